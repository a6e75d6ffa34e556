/*
 * Stand-in for Minecraft's simple reload listener, told each time resources reload.
 */
package net.minecraft.server.packs.resources;

@FunctionalInterface
public interface ResourceManagerReloadListener {
    void onResourceManagerReload(ResourceManager manager);
}
