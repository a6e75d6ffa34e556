/*
 * Stand-in for Minecraft's reloadable resource manager: a reload tells every registered listener.
 */
package net.minecraft.server.packs.resources;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

public class ReloadableResourceManager implements ResourceManager {
    private final List<ResourceManagerReloadListener> listeners = new ArrayList<>();

    public void registerReloadListener(ResourceManagerReloadListener listener) {
        listeners.add(listener);
    }

    /**
     * Runs each listener at once and in order, whereas Minecraft's reload is asynchronous.
     */
    public void reload() {
        listeners.forEach(l -> l.onResourceManagerReload(this));
    }

    @Override
    public InputStream open(Identifier id) {
        return ClassLoader.getSystemResourceAsStream("assets/" + id.namespace() + "/" + id.path());
    }
}
