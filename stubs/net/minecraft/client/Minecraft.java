// Stand-in for Minecraft's client: the level, the hit result, the models and the main render target.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.HitResult;

public final class Minecraft {
    public record GameRenderer(RenderTarget mainRenderTarget) {}

    public record BlockStateModel(List<BlockStateModelPart> parts) {
        /**
         * Ignores the random source and adds every part, where the game's weighted models pick a
         * variant by it.
         */
        public void collectParts(RandomSource random, List<BlockStateModelPart> out) { out.addAll(parts); }
    }

    public record ModelManager(Map<BlockState, BlockStateModel> models) {
        public ModelManager getBlockStateModelSet() { return this; }
        public BlockStateModel get(BlockState state) { return models.get(state); }
    }

    private static final Minecraft INSTANCE = new Minecraft();

    public Level level;
    public HitResult hitResult;
    public GameRenderer gameRenderer = new GameRenderer(new RenderTarget("main", 854, 480, "DEPTH32"));
    private final ModelManager modelManager = new ModelManager(new HashMap<>());

    public static Minecraft getInstance() { return INSTANCE; }
    public ModelManager getModelManager() { return modelManager; }
}
