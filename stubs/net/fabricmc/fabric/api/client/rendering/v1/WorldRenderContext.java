// Stand-in for Fabric API's world render context: the world's buffer source and the camera.
package net.fabricmc.fabric.api.client.rendering.v1;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.world.phys.Vec3;

public record WorldRenderContext(BufferSource consumers, Camera camera) {
    public interface BufferSource { VertexConsumer getBuffer(RenderType type); }

    public record Camera(Vec3 position) { public Vec3 getPosition() { return position; } }
}
