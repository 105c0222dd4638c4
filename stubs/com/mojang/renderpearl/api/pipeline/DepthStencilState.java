// Stand-in for Minecraft's depth-stencil state.
package com.mojang.renderpearl.api.pipeline;

public record DepthStencilState(CompareOp compare, boolean writeDepth) {}
