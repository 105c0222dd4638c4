// Stand-in for Minecraft's block state.
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public record BlockState(Block block, RenderShape renderShape, VoxelShape shape, Map<Property<?>, Object> values) {
    public Block getBlock() { return block; }
    public RenderShape getRenderShape() { return renderShape; }
    public VoxelShape getShape(Level level, BlockPos pos, CollisionContext context) { return shape; }
    public long getSeed(BlockPos pos) { return pos.hashCode(); }
    public Vec3 getOffset(BlockPos pos) { return new Vec3(0, 0, 0); }
    public boolean hasProperty(Property<?> property) { return values.containsKey(property); }

    /**
     * A missing property gives null here, where the game throws IllegalArgumentException.
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Property<T> property) { return (T) values.get(property); }
}
