/*
 * Stand-in for Minecraft's render type factory: the text type Signum draws with.
 */
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public final class RenderTypes {
    private RenderTypes() {}

    public static RenderType text(Identifier texture) {
        return new RenderType("text", texture);
    }
}
