// Stand-in for Minecraft's render system.
package com.mojang.blaze3d.systems;

import com.mojang.renderpearl.api.buffers.GpuBufferSlice;
import com.mojang.renderpearl.api.commands.RenderPass;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import com.mojang.renderpearl.api.textures.GpuTextureView;

import java.util.List;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.function.Supplier;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

public final class RenderSystem {
    public static final class Gpu {
        public Gpu createCommandEncoder() { return this; }
        public String vertexSorting() { return "by distance"; }
        public GpuBufferSlice writeTransform(Matrix4f modelView, Vector4f color, Vector3f offset, Matrix4f texture) { return new GpuBufferSlice(List.of()); }

        public RenderPass createRenderPass(Supplier<String> label, GpuTextureView color, Optional<Integer> clearColor, GpuTextureView depth, OptionalDouble clearDepth) {
            return new RenderPass(depth);
        }
    }

    public static Gpu getDynamicUniforms() { return new Gpu(); }
    public static Gpu getProjectionType() { return new Gpu(); }
    public static Gpu getDevice() { return new Gpu(); }
    public static Matrix4f getModelViewMatrixCopy() { return new Matrix4f(); }
    public static RenderPipeline getCompiledPipeline(RenderPipeline pipeline) { return pipeline; }
    /**
     * Binds nothing in this stub; Minecraft's binds the pass's default uniforms.
     */
    public static void bindDefaultUniforms(RenderPass pass) {}
}
