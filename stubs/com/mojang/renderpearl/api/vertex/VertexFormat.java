// Stand-in for Minecraft's vertex format.
package com.mojang.renderpearl.api.vertex;

public record VertexFormat(String name) {}
