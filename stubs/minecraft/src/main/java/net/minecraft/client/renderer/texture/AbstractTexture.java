/*
 * Stand-in for Minecraft's texture base: a GPU texture and its view, closed with the texture.
 */
package net.minecraft.client.renderer.texture;

import com.mojang.renderpearl.api.textures.GpuTexture;
import com.mojang.renderpearl.api.textures.GpuTextureView;

public abstract class AbstractTexture implements AutoCloseable {
    protected GpuTexture texture;
    protected GpuTextureView textureView;

    public GpuTexture getTexture() {
        return texture;
    }

    @Override
    public void close() {
        if (texture != null) {
            texture.close();
        }
        texture = null;
        textureView = null;
    }
}
