// Stand-in for Minecraft's profiler.
package net.minecraft.util.profiling;

public final class ProfilerFiller {
    public void push(String name) {}
    public void pop() {}
}
