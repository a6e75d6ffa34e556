/*
 * Stand-in for a slice of a GPU uniform buffer: it carries a label saying what the buffer holds
 * (a projection or a fog setting), which a render pass binds and reports.
 */
package com.mojang.renderpearl.api.buffers;

public record GpuBufferSlice(String label) {
}
