/*
 * Holds one baked piece of sign text. It records the page and packer region holding the pixels,
 * the UV rectangle of that region, and the half size of the quad that shows it. lastUsed drives
 * eviction, and alive tells holders to re-resolve.
 */
package com.dorlaro.signum.cache;

import com.dorlaro.signum.atlas.AtlasPage;
import com.dorlaro.signum.atlas.ShelfPacker;

/**
 * One baked piece of sign text: where it sits in the atlas and how big it appears in the world. Shared
 * between every sign whose {@link TextKey} rendered identically (think copy-pasted shop panels).
 */
public final class Cell {
    final TextKey key;
    final AtlasPage page;
    final ShelfPacker.Region region;

    /** UV rectangle in the page; v0 is the top of the glyphs (the y axis is flipped in the atlas). */
    final float u0;
    final float u1;
    final float v0;
    final float v1;

    /** Half width/height of the quad including padding, in the sign's text units, measured from its center. */
    final float halfWidth;
    final float halfHeight;

    /** {@link System#nanoTime()} of the most recent frame the cell was drawn in. */
    long lastUsed;

    boolean alive = true;

    /**
     * Example: page size 1024 and a region at x 256, y 0, 138 by 132 at scale 3 give u0 0.25, u1
     * about 0.385, v0 1, v1 about 0.871, and halfWidth 23, halfHeight 22.
     */
    Cell(TextKey key, AtlasPage page, ShelfPacker.Region region, int scale, long now) {
        this.key = key;
        this.page = page;
        this.region = region;

        float size = page.size;
        this.u0 = region.x / size;
        this.u1 = (region.x + region.width) / size;
        // V is taken from 1 so region.y 0 maps to v 1.
        this.v0 = 1f - region.y / size;
        this.v1 = 1f - (region.y + region.height) / size;

        // The region is baked at `scale` pixels per text unit.
        this.halfWidth = region.width / (2f * scale);
        this.halfHeight = region.height / (2f * scale);

        this.lastUsed = now;
    }

    /**
     * The alive check frees the region at most once. clearAll only sets alive to false, because it
     * closes the pages instead.
     */
    void release() {
        if (alive) {
            alive = false;
            region.free();
        }
    }
}
