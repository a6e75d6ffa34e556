/*
 * Stand-in for a GPU render pass: it draws into its color texture's record, and only once the
 * default uniforms (the projection) are bound and while it is open.
 */
package com.mojang.renderpearl.api.commands;

import com.mojang.renderpearl.api.buffers.GpuBufferSlice;
import com.mojang.renderpearl.api.textures.GpuTexture;

public final class RenderPass implements AutoCloseable {
    public final String label;
    private final GpuTexture color;
    private GpuBufferSlice projection;
    private boolean closed;

    RenderPass(String label, GpuTexture color) {
        this.label = label;
        this.color = color;
    }

    public void bindUniforms(GpuBufferSlice projection) {
        this.projection = projection;
    }

    public void draw(String what, float x, float y) {
        if (closed || projection == null) {
            throw new IllegalStateException("Render pass " + label + " is closed or has no projection bound");
        }
        color.draw(what, x, y);
    }

    @Override
    public void close() {
        closed = true;
    }
}
