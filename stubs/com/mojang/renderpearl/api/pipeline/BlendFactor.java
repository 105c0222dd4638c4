// Stand-in for Minecraft's blend factors.
package com.mojang.renderpearl.api.pipeline;

public enum BlendFactor { SRC_ALPHA, ONE, ONE_MINUS_SRC_ALPHA, ZERO, SRC_COLOR, ONE_MINUS_SRC_COLOR, ONE_MINUS_DST_COLOR }
