/*
 * Stand-in for Minecraft's texture manager: textures by id; releasing or replacing one closes it.
 * Asked for an id with nothing registered, it logs a warning and registers a blank placeholder
 * texture under that id, which records what is drawn into it as the others do, and returns it.
 */
package net.minecraft.client.renderer.texture;

import com.mojang.renderpearl.api.GpuFormat;
import com.mojang.renderpearl.api.textures.GpuTexture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TextureManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("TextureManager");
    private final Map<Identifier, AbstractTexture> textures = new HashMap<>();

    public void register(Identifier id, AbstractTexture texture) {
        AbstractTexture old = textures.put(id, texture);
        if (old != null && old != texture) {
            old.close();
        }
    }

    public void release(Identifier id) {
        AbstractTexture texture = textures.remove(id);
        if (texture != null) {
            texture.close();
        }
    }

    /** The texture registered under id; a missing one is replaced by a placeholder. */
    public AbstractTexture getTexture(Identifier id) {
        AbstractTexture texture = textures.get(id);
        if (texture == null) {
            LOGGER.warn("No texture registered as {}, using a placeholder", id);
            texture = new AbstractTexture() {};
            texture.texture = new GpuTexture("Missing " + id, GpuFormat.RGBA8_UNORM, 16, 16);
            textures.put(id, texture);
        }
        return texture;
    }
}
