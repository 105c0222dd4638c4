// Stand-in for Minecraft's blend operations.
package com.mojang.renderpearl.api.pipeline;

public enum BlendOp { ADD, REVERSE_SUBTRACT, MAX, MIN }
