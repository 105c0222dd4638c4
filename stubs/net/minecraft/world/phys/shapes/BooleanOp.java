// Stand-in for Minecraft's shape operations.
package net.minecraft.world.phys.shapes;

public enum BooleanOp { OR }
