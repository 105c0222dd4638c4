// Stand-in for Minecraft's chest block.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.Property;

public class ChestBlock extends Block {
    public static final Property<ChestType> TYPE = new Property<>("type");

    public static Direction getConnectedDirection(BlockState state) {
        Direction clockWise = state.getValue(BlockStateProperties.HORIZONTAL_FACING).getClockWise();
        return state.getValue(TYPE) == ChestType.LEFT ? clockWise : clockWise.getClockWise().getClockWise();
    }
}
