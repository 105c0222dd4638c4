/*
 * Turns the client's crosshair hit into a world-space shape for the highlight: the block's own
 * shape, or its fluid's when the block has none, moved to the block's position and joined with the
 * other half of a double chest or a two-high block. Renderer calls current() once per outline
 * event and then reads pos, state and the joined shape, while local() gives the same shape with
 * its min corner at zero.
 */
package telnerex.customblockhighlight;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/// the targeted block; shape is in world coordinates and joins the connected half, if any.
public record Target(BlockPos pos, BlockState state, VoxelShape shape, boolean fluid, Direction connected) {

    public static HitResult getHitResult() {
        return Renderer.mc.hitResult;
    }

    public static CollisionContext shapeContext() {
        return CollisionContext.empty();
    }

    /// the targeted block, or null when no block with a shape is targeted.
    public static Target current() {
        // Misses and entity hits give null, which Renderer takes as keeping the vanilla outline.
        if (!(getHitResult() instanceof BlockHitResult hit) || hit.getType() != HitResult.Type.BLOCK) return null;
        BlockPos pos = hit.getBlockPos();
        BlockState state = Renderer.mc.level.getBlockState(pos);
        VoxelShape shape = state.getShape(Renderer.mc.level, pos, shapeContext());
        // an empty block shape falls back to the fluid's shape, as ModelGeometry.blockShape does
        boolean fluid = shape.isEmpty();
        if (fluid) shape = Renderer.mc.level.getFluidState(pos).getShape(Renderer.mc.level, pos);
        if (shape.isEmpty()) return null;
        Direction connected = null;
        // A double chest joins the chest it connects to; any block with a lower or upper half
        // joins the other half, lower looking up and upper looking down.
        if (state.getBlock() instanceof ChestBlock && state.getValue(ChestBlock.TYPE) != ChestType.SINGLE) {
            connected = ChestBlock.getConnectedDirection(state);
        } else if (state.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)) {
            connected = state.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF) == DoubleBlockHalf.LOWER ? Direction.UP : Direction.DOWN;
        }
        shape = atPos(shape, pos);
        if (connected != null) {
            BlockPos other = pos.relative(connected);
            // The neighbour's shape is moved to its own position before the OR join, so the result
            // spans both blocks, e.g. a door's lower half at y 64 gives bounds from 64 to 66.
            shape = Shapes.join(shape, atPos(ModelGeometry.blockShape(other), other), BooleanOp.OR);
        }
        return new Target(pos, state, shape, fluid, connected);
    }

    /// the shape moved so that its min corner is at the origin.
    public VoxelShape local() {
        Vec3 min = shape.bounds().getMinPosition();
        // e.g. a min corner of (5, 64, 7.8125) moves the whole shape by (-5, -64, -7.8125).
        return shape.move(-min.x, -min.y, -min.z);
    }

    private static VoxelShape atPos(VoxelShape shape, BlockPos pos) {
        Vec3 corner = Vec3.atLowerCornerOf(pos);
        return shape.move(corner.x, corner.y, corner.z);
    }
}
