// Stand-in for Minecraft's texture render target.
package com.mojang.blaze3d.pipeline;

public class TextureTarget extends RenderTarget {
    public TextureTarget(String label, int width, int height, String colorFormat, String depthFormat) {
        super(label, width, height, depthFormat);
    }
}
