// Stand-in for Minecraft's fire block.
package net.minecraft.world.level.block;

public class BaseFireBlock extends Block {}
