// Stand-in for Minecraft's random source.
package net.minecraft.util;

public record RandomSource(long seed) {
    public static RandomSource create(long seed) { return new RandomSource(seed); }
}
