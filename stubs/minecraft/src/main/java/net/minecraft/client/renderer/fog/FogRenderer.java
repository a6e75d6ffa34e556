/*
 * Stand-in for Minecraft's fog renderer: the fog uniform for each mode.
 */
package net.minecraft.client.renderer.fog;

import com.mojang.renderpearl.api.buffers.GpuBufferSlice;

public class FogRenderer {
    public enum FogMode {
        NONE,
        WORLD
    }

    public GpuBufferSlice getBuffer(FogMode mode) {
        return new GpuBufferSlice("fog " + mode);
    }
}
