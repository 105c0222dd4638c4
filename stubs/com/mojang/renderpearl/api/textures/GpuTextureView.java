// Stand-in for Minecraft's GPU texture view.
package com.mojang.renderpearl.api.textures;

public record GpuTextureView(String label) {}
