/*
 * Stand-in for a view of a GPU texture, the form in which render passes take their targets.
 */
package com.mojang.renderpearl.api.textures;

public record GpuTextureView(GpuTexture texture) {
}
