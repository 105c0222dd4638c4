// Stand-in for Minecraft's render target.
package com.mojang.blaze3d.pipeline;

import com.mojang.renderpearl.api.textures.GpuTextureView;

public class RenderTarget {
    public record DepthTexture(String format) { public String getFormat() { return format; } }

    public int width;
    public int height;
    private final String label;
    private final String depthFormat;

    public RenderTarget(String label, int width, int height, String depthFormat) {
        this.label = label;
        this.width = width;
        this.height = height;
        this.depthFormat = depthFormat;
    }

    public DepthTexture getDepthTexture() { return new DepthTexture(depthFormat); }
    public GpuTextureView getColorTextureView() { return new GpuTextureView(label + " colour"); }
    public GpuTextureView getDepthTextureView() { return new GpuTextureView(label); }
    /**
     * Copies nothing in this stub; Minecraft's copies the other target's depth into this one.
     */
    public void copyDepthFrom(RenderTarget other) {}
    public void resize(int width, int height) { this.width = width; this.height = height; }
}
