// Stand-in for Minecraft's block state properties.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
    /**
     * Only names; Minecraft's properties also hold values.
     */
    public static final Property<Integer> ROTATION_16 = new Property<>("rotation");
    public static final Property<DoubleBlockHalf> DOUBLE_BLOCK_HALF = new Property<>("half");
    public static final Property<Direction> HORIZONTAL_FACING = new Property<>("facing");
}
