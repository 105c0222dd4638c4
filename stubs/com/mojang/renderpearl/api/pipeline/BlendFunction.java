// Stand-in for Minecraft's blend function.
package com.mojang.renderpearl.api.pipeline;

public record BlendFunction(BlendFactor srcColor, BlendFactor dstColor, BlendOp colorOp,
                            BlendFactor srcAlpha, BlendFactor dstAlpha, BlendOp alphaOp) {
    public static final BlendFunction TRANSLUCENT = new BlendFunction(
            BlendFactor.SRC_ALPHA, BlendFactor.ONE_MINUS_SRC_ALPHA, BlendFactor.ONE, BlendFactor.ONE_MINUS_SRC_ALPHA);

    public BlendFunction(BlendFactor srcColor, BlendFactor dstColor, BlendFactor srcAlpha, BlendFactor dstAlpha) {
        this(srcColor, dstColor, BlendOp.ADD, srcAlpha, dstAlpha, BlendOp.ADD);
    }
}
