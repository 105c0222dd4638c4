// Stand-in for Minecraft's render pipeline.
package com.mojang.renderpearl.api.pipeline;

import net.minecraft.resources.Identifier;

public record RenderPipeline(Identifier location, Snippet snippet, ColorTargetState colorTarget, boolean cull,
                             DepthStencilState depthStencil) {
    public record Snippet(PrimitiveTopology topology) {}

    public static Builder builder(Snippet snippet) {
        return new Builder(snippet);
    }

    public static final class Builder {
        private final Snippet snippet;
        private Identifier location;
        private ColorTargetState colorTarget;
        private boolean cull = true;
        private DepthStencilState depthStencil;

        private Builder(Snippet snippet) { this.snippet = snippet; }
        public Builder withLocation(Identifier location) { this.location = location; return this; }
        public Builder withColorTargetState(ColorTargetState state) { colorTarget = state; return this; }
        public Builder withCull(boolean cull) { this.cull = cull; return this; }
        public Builder withDepthStencilState(DepthStencilState state) { depthStencil = state; return this; }
        /**
         * Builds without checks here; Minecraft's build throws when the location or other required
         * parts are unset.
         */
        public RenderPipeline build() { return new RenderPipeline(location, snippet, colorTarget, cull, depthStencil); }
    }
}
