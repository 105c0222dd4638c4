// Stand-in for Minecraft's profiler access.
package net.minecraft.util.profiling;

public final class Profiler {
    private static final ProfilerFiller FILLER = new ProfilerFiller();

    public static ProfilerFiller get() { return FILLER; }
}
