// Stand-in for Minecraft's depth compare operations.
package com.mojang.renderpearl.api.pipeline;

public enum CompareOp { ALWAYS_PASS, LESS_THAN, GREATER_THAN_OR_EQUAL }
