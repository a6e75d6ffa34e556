/*
 * Stand-in for Minecraft's texture render target: a color and a depth texture with their views.
 */
package com.mojang.blaze3d.pipeline;

import com.mojang.renderpearl.api.GpuFormat;
import com.mojang.renderpearl.api.textures.GpuTexture;
import com.mojang.renderpearl.api.textures.GpuTextureView;

public class TextureTarget {
    private final GpuTexture colorTexture;
    private final GpuTexture depthTexture;
    private final GpuTextureView colorTextureView;
    private final GpuTextureView depthTextureView;

    public TextureTarget(String label, int width, int height, GpuFormat colorFormat, GpuFormat depthFormat) {
        colorTexture = new GpuTexture(label + " / Color", colorFormat, width, height);
        depthTexture = new GpuTexture(label + " / Depth", depthFormat, width, height);
        colorTextureView = new GpuTextureView(colorTexture);
        depthTextureView = new GpuTextureView(depthTexture);
    }

    public GpuTexture getColorTexture() {
        return colorTexture;
    }

    public GpuTexture getDepthTexture() {
        return depthTexture;
    }

    public GpuTextureView getColorTextureView() {
        return colorTextureView;
    }

    public GpuTextureView getDepthTextureView() {
        return depthTextureView;
    }

    /**
     * Only the two textures are closed, and the getters still return them; Minecraft's render
     * target also closes both views and drops its references.
     */
    public void destroyBuffers() {
        colorTexture.close();
        depthTexture.close();
    }
}
