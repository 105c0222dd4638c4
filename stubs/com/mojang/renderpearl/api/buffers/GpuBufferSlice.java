// Stand-in for Minecraft's GPU buffer slice: here the vertices it holds.
package com.mojang.renderpearl.api.buffers;

import java.util.List;

public record GpuBufferSlice(List<String> vertices) {}
