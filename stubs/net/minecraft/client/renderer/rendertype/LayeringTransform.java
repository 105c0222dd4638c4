// Stand-in for Minecraft's layering transforms.
package net.minecraft.client.renderer.rendertype;

public enum LayeringTransform { VIEW_OFFSET_Z_LAYERING }
