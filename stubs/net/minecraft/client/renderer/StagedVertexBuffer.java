// Stand-in for Minecraft's staged vertex buffer: it keeps each draw's vertices.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.renderpearl.api.buffers.GpuBufferSlice;
import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;
import com.mojang.renderpearl.api.vertex.VertexFormat;

import java.util.List;
import java.util.function.Supplier;

public final class StagedVertexBuffer {
    public record Draw(VertexConsumer vertices) {}
    public record GpuBuffer(List<String> vertices) { public GpuBufferSlice slice() { return new GpuBufferSlice(vertices); } }
    public enum IndexType { INT }
    public record ExecuteInfo(GpuBuffer vertexBuffer, GpuBuffer indexBuffer, IndexType indexType, int indexCount,
                              int firstIndex, int baseVertex) {}

    public StagedVertexBuffer(Supplier<String> label, int size) {}

    public Draw appendDraw(VertexFormat format, PrimitiveTopology topology) { return new Draw(new VertexConsumer()); }
    public Draw appendDraw(VertexFormat format, PrimitiveTopology topology, String sorting) { return appendDraw(format, topology); }
    public VertexConsumer getVertexBuilder(Draw draw) { return draw.vertices(); }
    public void upload() {}
    public void endFrame() {}

    public ExecuteInfo getExecuteInfo(Draw draw) {
        GpuBuffer buffer = new GpuBuffer(draw.vertices().vertices);
        return buffer.vertices().isEmpty() ? null : new ExecuteInfo(buffer, buffer, IndexType.INT, buffer.vertices().size(), 0, 0);
    }
}
