// Stand-in for Minecraft's render pass: it records each draw for the game main to print.
package com.mojang.renderpearl.api.commands;

import com.mojang.renderpearl.api.buffers.GpuBufferSlice;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import com.mojang.renderpearl.api.textures.GpuTextureView;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.StagedVertexBuffer;

public final class RenderPass implements AutoCloseable {
    public record Drawn(String name, String depth, List<String> vertices) {}

    public static final List<Drawn> DRAWN = new ArrayList<>();

    private final GpuTextureView depth;
    private RenderPipeline pipeline;
    private GpuBufferSlice vertices;

    public RenderPass(GpuTextureView depth) { this.depth = depth; }
    public void setPipeline(RenderPipeline pipeline) { this.pipeline = pipeline; }
    public void setUniform(String name, GpuBufferSlice value) {}
    public void setVertexBuffer(int slot, GpuBufferSlice vertices) { this.vertices = vertices; }
    public void setIndexBuffer(StagedVertexBuffer.GpuBuffer buffer, StagedVertexBuffer.IndexType type) {}

    /**
     * Ignores the index range and instance counts and records the whole vertex slice, unlike
     * Minecraft, which draws only the given indices.
     */
    public void drawIndexed(int indexCount, int instances, int firstIndex, int baseVertex, int firstInstance) {
        DRAWN.add(new Drawn(pipeline.location().toString(), depth.label(), vertices.vertices()));
    }

    @Override
    public void close() {}
}
