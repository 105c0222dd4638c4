// Stand-in for Minecraft's voxel shape: a list of boxes.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.world.phys.AABB;

public record VoxelShape(List<AABB> toAabbs) {
    public boolean isEmpty() { return toAabbs.isEmpty(); }
    public VoxelShape move(double x, double y, double z) { return new VoxelShape(toAabbs.stream().map(b -> b.move(x, y, z)).toList()); }

    public AABB bounds() { return toAabbs.stream().reduce(AABB::minmax).orElseThrow(); }
}
