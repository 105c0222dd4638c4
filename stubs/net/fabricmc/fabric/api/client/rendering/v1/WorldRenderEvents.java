// Stand-in for Fabric API's world render events.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;

public final class WorldRenderEvents {
    public interface BeforeTranslucent { void beforeTranslucent(WorldRenderContext context); }
    public interface BlockOutline { boolean onBlockOutline(WorldRenderContext context); }
    public interface Last { void onLast(WorldRenderContext context); }

    public static final Event<BeforeTranslucent> BEFORE_TRANSLUCENT = new Event<>(hs -> c -> hs.forEach(h -> h.beforeTranslucent(c)));
    // a handler that returns false cancels the vanilla outline and the handlers after it
    public static final Event<BlockOutline> BLOCK_OUTLINE = new Event<>(hs -> c -> hs.stream().allMatch(h -> h.onBlockOutline(c)));
    public static final Event<Last> LAST = new Event<>(hs -> c -> hs.forEach(h -> h.onLast(c)));
}
