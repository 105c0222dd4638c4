// Stand-in for Minecraft's shape operations.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

public final class Shapes {
    public static VoxelShape empty() { return new VoxelShape(List.of()); }

    /**
     * Ignores op and only concatenates boxes, where the game merges the shapes.
     */
    public static VoxelShape join(VoxelShape a, VoxelShape b, BooleanOp op) {
        List<net.minecraft.world.phys.AABB> boxes = new ArrayList<>(a.toAabbs());
        boxes.addAll(b.toAabbs());
        return new VoxelShape(boxes);
    }
}
