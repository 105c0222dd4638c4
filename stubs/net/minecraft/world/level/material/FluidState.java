// Stand-in for Minecraft's fluid state.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.shapes.VoxelShape;

public record FluidState(VoxelShape shape) {
    /**
     * Ignores both arguments, unlike Minecraft's.
     */
    public VoxelShape getShape(Level level, BlockPos pos) { return shape; }
}
