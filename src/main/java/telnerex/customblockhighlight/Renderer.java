/*
 * Runs inside each block-outline event: finds the target, reuses or rebuilds its geometry, then
 * issues one fill draw and one line draw per shown layer, each bracketed by
 * RenderBackend.startDrawing and finishDraw with the same kind, depth mode and blend. The cached
 * geometry and its key are static, carry over between frames, and RenderBackend.featureSink is set
 * before any draw in the call.
 */
package telnerex.customblockhighlight;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

import telnerex.customblockhighlight.config.BlockHighlightConfig;
import telnerex.customblockhighlight.util.Quad;
import telnerex.customblockhighlight.util.ShapeGeometry;

/// draws the highlight of the targeted block: the fill, then each drawn line layer.
public final class Renderer {
    private Renderer() {
    }

    public static final Minecraft mc = Minecraft.getInstance();

    private static Object geometryKey;
    private static ShapeGeometry geometry;

    /**
     * A layer counts only with mod rendering on, the layer enabled and a positive width; a width
     * of 0 skips it.
     */
    static boolean isLayerDrawn(BlockHighlightConfig cfg, BlockHighlightConfig.LineConfig lc) {
        return cfg.enableModRendering && lc.lineEnabled && lc.lineWidth > 0;
    }

    /// returns true when the vanilla outline is to be drawn instead.
    static boolean drawHighlight(WorldRenderContext context) {
        final BlockHighlightConfig cfg = BlockHighlightConfig.getActiveInstance();
        final Target target = cfg.enableModRendering ? Target.current() : null;
        // No target means a miss, an empty shape or mod rendering off, and the vanilla outline is
        // kept.
        if (target == null) return true;
        // In Iris's shadow pass nothing is drawn, yet false still drops the vanilla outline.
        if (IrisCompat.isRenderingShadowPass()) return false;
        // with a shader pack the highlight goes through the world's buffer source, so pack shaders see it
        RenderBackend.featureSink = IrisCompat.isShaderPackInUse() ? context.consumers()::getBuffer : null;

        // the geometry is rebuilt unless the model, position and state are the same as last time
        final Object modelKey = ModelGeometry.modelKey(target);
        // A null model key gives a null key, and the null check then forces a rebuild on every
        // call for such targets.
        final Object key = modelKey == null ? null : List.of(modelKey, target.pos(), target.state());
        if (key == null || !key.equals(geometryKey)) geometry = ModelGeometry.buildModelGeometry(target);
        geometryKey = key;

        // Offsets the geometry by the shape's min corner minus the camera, e.g. min (10, 64, -3)
        // with camera (10.5, 65.6, -2.5) gives (-0.5, -1.6, -0.5).
        final Vec3 origin = target.shape().bounds().getMinPosition().subtract(context.camera().getPosition());
        if (cfg.fillEnabled) {
            VertexConsumer consumer = RenderBackend.startDrawing(false, cfg.fillDepthTest, cfg.fillBlendMode);
            for (Quad quad : geometry.quads()) {
                // Four corners per quad, so a cube's six faces give 24 fill vertices.
                for (Vec3 corner : quad.corners) vertex(consumer, corner.add(origin)).setColor(cfg.fillColor);
            }
            RenderBackend.finishDraw(false, cfg.fillDepthTest, cfg.fillBlendMode);
        }
        for (BlockHighlightConfig.LineConfig lc : cfg.lineConfigs()) {
            if (!isLayerDrawn(cfg, lc)) continue;
            VertexConsumer consumer = RenderBackend.startDrawing(true, lc.lineDepthTest, lc.lineBlendMode);
            for (Vec3[] edge : geometry.edges()) {
                // Both ends share the edge's direction as their normal, e.g. (0,0,0) to (0,1,0)
                // gives (0,1,0).
                Vec3 normal = edge[1].subtract(edge[0]).normalize();
                for (Vec3 end : edge) {
                    vertex(consumer, end.add(origin)).setColor(lc.lineColor)
                            .setNormal((float) normal.x, (float) normal.y, (float) normal.z).setLineWidth(lc.lineWidth);
                }
            }
            RenderBackend.finishDraw(true, lc.lineDepthTest, lc.lineBlendMode);
        }
        return false;
    }

    private static VertexConsumer vertex(VertexConsumer consumer, Vec3 pos) {
        return consumer.addVertex((float) pos.x, (float) pos.y, (float) pos.z);
    }
}
