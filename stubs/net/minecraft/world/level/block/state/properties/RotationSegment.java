// Stand-in for Minecraft's 16-step rotation.
package net.minecraft.world.level.block.state.properties;

public final class RotationSegment {
    public static float convertToDegrees(int segment) { return segment * 22.5F; }
}
