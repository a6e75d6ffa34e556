/*
 * Owns the GPU resources of one atlas page: a render target with color and depth textures, its
 * registration under a mod texture id, a text render type that samples it, and a ShelfPacker that
 * hands out cells in the same pixel space. The constructor clears the whole page so unused cells
 * are transparent. clearRegion wipes one cell before it is reused, and close releases the texture
 * id and the buffers, after which the page must not be drawn.
 */
package com.dorlaro.signum.atlas;

import com.dorlaro.signum.Signum;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.renderpearl.api.GpuFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

import org.joml.Vector4f;

/**
 * One atlas page: a square RGBA8 color attachment with its own depth buffer,
 * registered as a texture, and an exposed {@code renderType} for drawing from it.
 */
public final class AtlasPage implements AutoCloseable {

    private static final Vector4f TRANSPARENT = new Vector4f(0.0f);

    public final int index;
    public final int size;
    public final Identifier textureId;
    public final RenderType renderType;
    public final ShelfPacker packer;

    private final TextureTarget target;
    /** Time since which the page is considered empty; starts at the creation time. */
    public long emptySince;

    public AtlasPage(int index, int size, long now) {
        this.index = index;
        this.size = size;
        this.target = new TextureTarget(
                "Signum sign atlas #" + index,
                size, size,
                GpuFormat.RGBA8_UNORM,
                GpuFormat.D32_FLOAT
        );
        // The index keeps ids distinct per page; index 3 gives signum:atlas/3.
        this.textureId = Identifier.fromNamespaceAndPath(Signum.MOD_ID, "atlas/" + index);
        Minecraft.getInstance().getTextureManager().register(this.textureId, new TargetTexture(this.target));
        // Text render type that samples this page.
        this.renderType = RenderTypes.text(this.textureId);
        this.packer = new ShelfPacker(size, size);
        this.emptySince = now;
        RenderSystem.getDevice().createCommandEncoder()
                .clearColorAndDepthTextures(this.target.getColorTexture(), TRANSPARENT, this.target.getDepthTexture(), 0.0);
    }

    public TextureTarget target() {
        return target;
    }

    /** Clears a region to transparent color and depth 0; the texture's y axis is flipped against the packer's. */
    public void clearRegion(ShelfPacker.Region r) {
        RenderSystem.getDevice().createCommandEncoder()
                .clearColorAndDepthTextures(target.getColorTexture(), TRANSPARENT, target.getDepthTexture(), 0.0,
                        r.x, size - r.y - r.height, r.width, r.height, 0);
    }

    @Override
    public void close() {
        // Both steps are needed: the id is released from the texture manager, and the target's GPU
        // buffers are freed.
        Minecraft.getInstance().getTextureManager().release(this.textureId);
        this.target.destroyBuffers();
    }
}
