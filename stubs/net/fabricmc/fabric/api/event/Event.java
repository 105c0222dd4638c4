// Stand-in for Fabric API's event.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class Event<T> {
    private final List<T> handlers = new ArrayList<>();
    private final Function<List<T>, T> invoker;

    public Event(Function<List<T>, T> invoker) { this.invoker = invoker; }
    public void register(T handler) { handlers.add(handler); }
    /**
     * Builds a fresh invoker on each call, unlike Fabric, which rebuilds it on register.
     */
    public T invoker() { return invoker.apply(handlers); }
}
