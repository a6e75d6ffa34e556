/*
 * Stand-in for Minecraft's GPU command encoder: clears and render passes act on the textures'
 * records of what was drawn.
 */
package com.mojang.renderpearl.api.commands;

import com.mojang.renderpearl.api.textures.GpuTexture;
import com.mojang.renderpearl.api.textures.GpuTextureView;

import java.util.Optional;
import java.util.OptionalDouble;
import java.util.function.Supplier;

import org.joml.Vector4f;

public final class CommandEncoder {
    public void clearColorAndDepthTextures(GpuTexture color, Vector4f clearColor, GpuTexture depth, double clearDepth) {
        clearColorAndDepthTextures(color, clearColor, depth, clearDepth, 0, 0, color.width, color.height, 0);
    }

    /**
     * Clear color, clear depth and mip level are ignored; both textures just drop what was drawn
     * in the rectangle.
     */
    public void clearColorAndDepthTextures(GpuTexture color, Vector4f clearColor, GpuTexture depth, double clearDepth,
                                           int x, int y, int width, int height, int mipLevel) {
        color.clear(x, y, width, height);
        depth.clear(x, y, width, height);
    }

    /**
     * The depth view and clear depth are ignored.
     */
    public RenderPass createRenderPass(Supplier<String> label, GpuTextureView color, Optional<Vector4f> clearColor,
                                       GpuTextureView depth, OptionalDouble clearDepth) {
        GpuTexture texture = color.texture();
        clearColor.ifPresent(c -> texture.clear(0, 0, texture.width, texture.height));
        return new RenderPass(label.get(), texture);
    }
}
