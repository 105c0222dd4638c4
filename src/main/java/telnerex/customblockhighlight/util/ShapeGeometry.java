package telnerex.customblockhighlight.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/// the faces a highlight fills and the edges its line layers draw, built once per target.
public record ShapeGeometry(List<Quad> quads, List<Vec3[]> edges) {

    // model quads come from floats, so corners this close are the same corner
    private static final double EPSILON_SQR = 1e-8;

    /// the six faces of each box of the shape, in the shape's own coordinates.
    public static ShapeGeometry ofShape(VoxelShape shape) {
        List<Vec3[]> faces = new ArrayList<>();
        for (AABB box : shape.toAabbs()) {
            double[] lo = {box.minX, box.minY, box.minZ}, hi = {box.maxX, box.maxY, box.maxZ};
            for (int axis = 0; axis < 3; axis++) {
                for (double[] side : new double[][]{lo, hi}) {
                    // the face lies at side[axis]; its corners walk the other two axes u and v
                    int u = (axis + 1) % 3, v = (axis + 2) % 3;
                    Vec3[] face = new Vec3[4];
                    for (int i = 0; i < 4; i++) {
                        double[] p = new double[3];
                        p[axis] = side[axis];
                        p[u] = (i == 1 || i == 2 ? hi : lo)[u];
                        p[v] = (i >= 2 ? hi : lo)[v];
                        face[i] = new Vec3(p[0], p[1], p[2]);
                    }
                    faces.add(face);
                }
            }
        }
        return ofQuads(faces);
    }

    /// each quad's four edges become line edges; an edge shared by several quads is kept once,
    /// so no blend mode draws it twice.
    public static ShapeGeometry ofQuads(List<Vec3[]> faces) {
        List<Quad> quads = new ArrayList<>();
        List<Vec3[]> edges = new ArrayList<>();
        for (Vec3[] face : faces) {
            quads.add(new Quad(face));
            for (int i = 0; i < 4; i++) {
                Vec3 a = face[i], b = face[(i + 1) % 4];
                if (edges.stream().noneMatch(e -> same(e[0], a) && same(e[1], b) || same(e[0], b) && same(e[1], a))) {
                    edges.add(new Vec3[]{a, b});
                }
            }
        }
        return new ShapeGeometry(quads, edges);
    }

    /// two quads with the same corners, in any order, are faces pressed together where two
    /// halves or boxes meet; both are dropped, and the rest keep their order.
    public static List<Vec3[]> cullBuried(List<Vec3[]> quads) {
        List<Vec3[]> kept = new ArrayList<>();
        for (Vec3[] quad : quads) {
            if (quads.stream().noneMatch(other -> other != quad && covers(quad, other) && covers(other, quad))) kept.add(quad);
        }
        return kept;
    }

    private static boolean covers(Vec3[] a, Vec3[] b) {
        return Arrays.stream(b).allMatch(c -> Arrays.stream(a).anyMatch(d -> same(c, d)));
    }

    private static boolean same(Vec3 a, Vec3 b) {
        return a.distanceToSqr(b) < EPSILON_SQR;
    }
}
