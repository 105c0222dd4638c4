// Stand-in for Minecraft's primitive topologies.
package com.mojang.renderpearl.api.pipeline;

public enum PrimitiveTopology { LINES, QUADS }
