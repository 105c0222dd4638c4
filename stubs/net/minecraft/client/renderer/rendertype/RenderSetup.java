// Stand-in for Minecraft's render setup, which is its own builder here.
package net.minecraft.client.renderer.rendertype;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;

public record RenderSetup(RenderPipeline pipeline) {
    public static RenderSetup builder(RenderPipeline pipeline) { return new RenderSetup(pipeline); }
    public RenderSetup sortOnUpload() { return this; }
    public RenderSetup setLayeringTransform(LayeringTransform layering) { return this; }
    public RenderSetup createRenderSetup() { return this; }
}
