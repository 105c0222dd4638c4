// Stand-in for Minecraft's redstone wire block.
package net.minecraft.world.level.block;

public class RedstoneWireBlock extends Block {}
