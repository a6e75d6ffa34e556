/*
 * Stand-in for a GPU texture. It holds no pixels: it keeps a list of what was drawn into it, each
 * with the point where the pose put it, so a run can show it. Clears remove what lies in the
 * cleared rectangle, whose y axis is flipped against the drawing space (y = 0 is the bottom row);
 * clearing the whole texture removes everything, also what was drawn outside it.
 * A closed texture refuses to be drawn into.
 */
package com.mojang.renderpearl.api.textures;

import com.mojang.renderpearl.api.GpuFormat;

import java.util.ArrayList;
import java.util.List;

public final class GpuTexture implements AutoCloseable {
    public final String label;
    public final GpuFormat format;
    public final int width;
    public final int height;
    /** What was drawn, oldest first. */
    public final List<Drawn> drawn = new ArrayList<>();
    private boolean closed;

    public record Drawn(String what, float x, float y) {
        @Override
        public String toString() {
            return what + " at " + Math.round(x) + "," + Math.round(y);
        }
    }

    public GpuTexture(String label, GpuFormat format, int width, int height) {
        this.label = label;
        this.format = format;
        this.width = width;
        this.height = height;
    }

    public void draw(String what, float x, float y) {
        if (closed) {
            throw new IllegalStateException("Texture " + label + " is closed");
        }
        drawn.add(new Drawn(what, x, y));
    }

    public void clear(int x, int y, int w, int h) {
        if (x <= 0 && y <= 0 && x + w >= width && y + h >= height) {
            drawn.clear();
        } else {
            drawn.removeIf(d -> d.x >= x && d.x < x + w && height - d.y >= y && height - d.y < y + h);
        }
    }

    @Override
    public void close() {
        closed = true;
        drawn.clear();
    }
}
