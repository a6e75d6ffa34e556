/*
 * Stand-in for Minecraft's projection uniform buffer.
 */
package net.minecraft.client.renderer;

import com.mojang.renderpearl.api.buffers.GpuBufferSlice;

public class ProjectionMatrixBuffer {
    private final String name;

    public ProjectionMatrixBuffer(String name) {
        this.name = name;
    }

    /**
     * Unlike Minecraft, this writes no matrix, only a label.
     */
    public GpuBufferSlice getBuffer(Projection projection) {
        return new GpuBufferSlice(name + ": " + projection);
    }
}
