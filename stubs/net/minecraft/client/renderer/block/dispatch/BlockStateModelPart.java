// Stand-in for Minecraft's baked model part.
package net.minecraft.client.renderer.block.dispatch;

import java.util.List;

import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.Direction;

public record BlockStateModelPart(List<BakedQuad> quads) {
    /**
     * Filters by facing, whereas in the game a null side yields the unculled quads.
     */
    public List<BakedQuad> getQuads(Direction side) { return quads.stream().filter(q -> q.direction() == side).toList(); }
}
