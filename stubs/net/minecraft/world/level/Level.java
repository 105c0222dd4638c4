// Stand-in for Minecraft's client level: block and fluid states by position.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.Shapes;

public final class Level {
    public static final BlockState AIR = new BlockState(new Block(), RenderShape.INVISIBLE, Shapes.empty(), Map.of());

    public final Map<BlockPos, BlockState> blocks = new HashMap<>();
    public final Map<BlockPos, FluidState> fluids = new HashMap<>();

    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, AIR); }
    /**
     * A new empty fluid on each call, not the game's one shared empty state, so identity checks
     * fail.
     */
    public FluidState getFluidState(BlockPos pos) { return fluids.getOrDefault(pos, new FluidState(Shapes.empty())); }
}
