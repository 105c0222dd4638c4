// Stand-in for Minecraft's vertex consumer: it keeps each vertex as text.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class VertexConsumer {
    public final List<String> vertices = new ArrayList<>();

    /**
     * Coordinates keep only three decimals here; Minecraft's consumers take the full float values.
     */
    public VertexConsumer addVertex(float x, float y, float z) { vertices.add(String.format("(%.3f %.3f %.3f)", x, y, z)); return this; }
    public VertexConsumer setColor(int argb) { return append(String.format(" #%08x", argb)); }
    public VertexConsumer setNormal(float x, float y, float z) { return append(String.format(" normal (%.2f %.2f %.2f)", x, y, z)); }
    public VertexConsumer setLineWidth(float width) { return append(" width " + width); }

    private VertexConsumer append(String s) {
        vertices.set(vertices.size() - 1, vertices.get(vertices.size() - 1) + s);
        return this;
    }
}
