/*
 * Stand-in for Minecraft's vertex consumer: it keeps the vertices it is given (position after the
 * pose, UV, colour and light) and describes the quad they make.
 */
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joml.Vector3f;

public final class VertexConsumer {
    private final List<float[]> vertices = new ArrayList<>();
    private float[] current;
    private int color;
    private int light;

    public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
        Vector3f p = pose.transform(x, y, z);
        current = new float[] {p.x, p.y, 0, 0};
        vertices.add(current);
        return this;
    }

    public VertexConsumer setColor(int r, int g, int b, int a) {
        color = a << 24 | r << 16 | g << 8 | b;
        return this;
    }

    public VertexConsumer setUv(float u, float v) {
        current[2] = u;
        current[3] = v;
        return this;
    }

    public VertexConsumer setLight(int light) {
        this.light = light;
        return this;
    }

    /** The centre of the vertices. */
    public float[] centre() {
        float x = 0;
        float y = 0;
        for (float[] v : vertices) {
            x += v[0] / vertices.size();
            y += v[1] / vertices.size();
        }
        return new float[] {x, y};
    }

    /** "uv u0,v0-u1,v1 light L color ARGB", UVs from the first and third vertex. */
    @Override
    public String toString() {
        float[] a = vertices.get(0);
        float[] c = vertices.get(2);
        return String.format(Locale.ROOT, "uv %.4f,%.4f-%.4f,%.4f light %d color %08X", a[2], a[3], c[2], c[3], light, color);
    }
}
