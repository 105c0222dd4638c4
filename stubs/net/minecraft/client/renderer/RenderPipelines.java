// Stand-in for Minecraft's pipeline registry.
package net.minecraft.client.renderer;

import com.mojang.renderpearl.api.pipeline.CompareOp;
import com.mojang.renderpearl.api.pipeline.DepthStencilState;
import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

public final class RenderPipelines {
    /**
     * Starts with only the one pipeline built below; the game's registry holds many.
     */
    public static final List<RenderPipeline> REGISTERED = new ArrayList<>();
    public static final RenderPipeline.Snippet LINES_SNIPPET = new RenderPipeline.Snippet(PrimitiveTopology.LINES);
    public static final RenderPipeline.Snippet DEBUG_FILLED_SNIPPET = new RenderPipeline.Snippet(PrimitiveTopology.QUADS);
    public static final RenderPipeline LINES_TRANSLUCENT = register(RenderPipeline.builder(LINES_SNIPPET)
            .withLocation(Identifier.fromNamespaceAndPath("minecraft", "pipeline/lines_translucent"))
            .withDepthStencilState(new DepthStencilState(CompareOp.GREATER_THAN_OR_EQUAL, false)).build());

    public static RenderPipeline register(RenderPipeline pipeline) {
        REGISTERED.add(pipeline);
        return pipeline;
    }
}
