package telnerex.customblockhighlight;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.RedstoneWireBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.RotationSegment;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import telnerex.customblockhighlight.util.Quad;
import telnerex.customblockhighlight.util.ShapeGeometry;

public final class ModelGeometry {

    private ModelGeometry() {}

    private static Vec3 unitVec3(Direction d) { return d.getUnitVec3(); }

    private static void addModelQuads(BlockState state, BlockPos pos, Vec3 offset, List<Vec3[]> out) {
        List<BlockStateModelPart> parts = new ArrayList<>();
        Renderer.mc.getModelManager().getBlockStateModelSet().get(state)
                .collectParts(RandomSource.create(state.getSeed(pos)), parts);
        for (BlockStateModelPart part : parts) {
            // the null side yields quads not bound to any face. the six sides plus null together
            // cover every quad of the part.
            for (Direction dir : SIDES_AND_NULL) {
                for (BakedQuad quad : part.getQuads(dir)) {
                    out.add(new Vec3[]{
                            new Vec3(quad.position0()).add(offset),
                            new Vec3(quad.position1()).add(offset),
                            new Vec3(quad.position2()).add(offset),
                            new Vec3(quad.position3()).add(offset)
                    });
                }
            }
        }
    }

    private static final Direction[] SIDES_AND_NULL = {
            Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH,
            Direction.WEST, Direction.EAST, null
    };

    /// the model geometry comes from the block's baked quads, so it is keyed on
    /// the state's resolved model; fluids and position-less targets have no key.
    static Object modelKey(Target t) {
        // these cases build plain shape geometry, not model quads, so there is nothing to key on.
        return t.pos() == null || t.fluid() ? null
                : Renderer.mc.getModelManager().getBlockStateModelSet().get(t.state());
    }

    static ShapeGeometry buildModelGeometry(Target t) {
        if (t.pos() == null || t.fluid()) return ShapeGeometry.ofShape(t.local());

        List<Vec3[]> quads = new ArrayList<>();
        BlockPos pos = t.pos();
        // the shape's min corner relative to the block origin. all offsets subtract it, so the
        // geometry is relative to that corner; e.g. min (10.5, 64, 3) at pos (10, 64, 3) gives lo
        // (0.5, 0, 0).
        Vec3 lo = t.shape().bounds().getMinPosition().subtract(Vec3.atLowerCornerOf(pos));
        // the connected neighbour is added first, then the block itself; blocks
        // without model quads are merged into one shape
        Direction conn = t.connected();
        VoxelShape merged = Shapes.empty();
        if (conn != null) {
            // the neighbour sits one unit along conn; e.g. EAST with lo zero gives offset (1, 0,
            // 0).
            merged = addBlockQuads(pos.relative(conn), unitVec3(conn).subtract(lo), quads, merged);
        }
        merged = addBlockQuads(pos, lo.reverse(), quads, merged);
        // shape-only blocks are turned into quads once, after both blocks, so their union forms
        // one outline.
        for (Quad c : ShapeGeometry.ofShape(merged).quads()) quads.add(c.corners);
        // drop quads hidden inside the combined geometry
        return ShapeGeometry.ofQuads(ShapeGeometry.cullBuried(quads));
    }

    /// adds the block's model quads translated by `offset`; when it has none,
    /// its shape is used instead, either as rotated quads or unioned into
    /// `merged`. returns the (possibly extended) merged shape.
    private static VoxelShape addBlockQuads(BlockPos pos, Vec3 offset, List<Vec3[]> out, VoxelShape merged) {
        // a model block that yields no quads falls back to its shape below.
        int before = out.size();
        BlockState state = modelState(pos);
        if (drawnFromModel(state) && !outlinedByShape(state)) {
            // includes the position-based offset the state applies to its model.
            addModelQuads(state, pos, offset.add(modelOffset(pos)), out);
        }
        if (out.size() > before) return merged;
        VoxelShape box = blockShape(pos).move(offset.x, offset.y, offset.z);
        // blocks with a 16-step rotation get their shape turned about the block's
        // center to match the rotation
        if (state.hasProperty(BlockStateProperties.ROTATION_16)
                && state.getValue(BlockStateProperties.ROTATION_16) != 0) {
            // the degrees are negated before rotating; e.g. rotation 4 is 90 degrees, giving rot
            // of -π/2.
            double rot = Math.toRadians(-RotationSegment.convertToDegrees(state.getValue(BlockStateProperties.ROTATION_16)));
            double cos = Math.cos(rot), sin = Math.sin(rot), ox = offset.x + .5, oz = offset.z + .5;
            for (Quad q : ShapeGeometry.ofShape(box).quads()) {
                Vec3[] c = new Vec3[4];
                for (int i = 0; i < 4; i++) {
                    double x = q.corners[i].x - ox, z = q.corners[i].z - oz;
                    // turns about the vertical axis through (ox, oz). y is unchanged.
                    c[i] = new Vec3(ox + x * cos + z * sin, q.corners[i].y, oz - x * sin + z * cos);
                }
                out.add(c);
            }
            // rotated quads can't be held in a VoxelShape, so they are kept out of merged.
            return merged;
        }
        return Shapes.join(merged, box, BooleanOp.OR);
    }

    static VoxelShape blockShape(BlockPos pos) {
        VoxelShape s = Renderer.mc.level.getBlockState(pos).getShape(Renderer.mc.level, pos, Target.shapeContext());
        // an empty block shape falls back to the fluid's shape at the same position.
        return s.isEmpty() ? Renderer.mc.level.getFluidState(pos).getShape(Renderer.mc.level, pos) : s;
    }

    private static BlockState modelState(BlockPos pos) { return Renderer.mc.level.getBlockState(pos); }

    private static boolean drawnFromModel(BlockState state) {
        return state.getRenderShape() == RenderShape.MODEL;
    }

    /// redstone wire and fire are model blocks, but are drawn from their shape
    /// instead of their model quads.
    private static boolean outlinedByShape(BlockState state) {
        return state.getBlock() instanceof RedstoneWireBlock
                || state.getBlock() instanceof BaseFireBlock;
    }

    private static Vec3 modelOffset(BlockPos pos) {
        return Renderer.mc.level.getBlockState(pos).getOffset(pos);
    }

}
