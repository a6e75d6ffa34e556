/*
 * Lets the texture manager hold an atlas page: the texture and its view are the page's render
 * target's color attachment. Closing it only lets go of them, because AtlasPage.close frees the
 * target's buffers.
 */
package com.dorlaro.signum.atlas;

import com.mojang.blaze3d.pipeline.TextureTarget;

import net.minecraft.client.renderer.texture.AbstractTexture;

/** The color attachment of a render target, registered as a texture. */
final class TargetTexture extends AbstractTexture {

    TargetTexture(TextureTarget target) {
        this.texture = target.getColorTexture();
        this.textureView = target.getColorTextureView();
    }

    @Override
    public void close() {
        // The target's buffers are destroyed by AtlasPage.close, not here.
        this.texture = null;
        this.textureView = null;
    }
}
