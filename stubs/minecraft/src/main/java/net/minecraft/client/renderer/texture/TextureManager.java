/*
 * Stand-in for Minecraft's texture manager: textures by id; releasing or replacing one closes it.
 */
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class TextureManager {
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

    /** The texture registered under id; a missing one is an error, as drawing with it would be. */
    public AbstractTexture getTexture(Identifier id) {
        AbstractTexture texture = textures.get(id);
        if (texture == null) {
            throw new IllegalStateException("No texture registered as " + id);
        }
        return texture;
    }
}
