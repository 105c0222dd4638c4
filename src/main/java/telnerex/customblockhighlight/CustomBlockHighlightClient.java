package telnerex.customblockhighlight;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;

import telnerex.customblockhighlight.config.BlockHighlightConfig;

/// the mod's client entrypoint: loads the config and hooks the highlight into each frame.
public final class CustomBlockHighlightClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        BlockHighlightConfig.load();
        WorldRenderEvents.BEFORE_TRANSLUCENT.register(context -> RenderBackend.copyOpaqueDepth());
        // false cancels the vanilla outline
        WorldRenderEvents.BLOCK_OUTLINE.register(Renderer::drawHighlight);
        WorldRenderEvents.LAST.register(context -> RenderBackend.flushDraws());
    }
}
