// Stand-in for Minecraft's collision context.
package net.minecraft.world.phys.shapes;

public enum CollisionContext { EMPTY; public static CollisionContext empty() { return EMPTY; } }
