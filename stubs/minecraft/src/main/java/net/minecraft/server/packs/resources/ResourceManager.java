/*
 * Stand-in for Minecraft's resource manager: resources are read from the class path.
 */
package net.minecraft.server.packs.resources;

import java.io.InputStream;

public interface ResourceManager {
    /** The resource at assets/namespace/path, or null. */
    InputStream open(net.minecraft.resources.Identifier id);
}
