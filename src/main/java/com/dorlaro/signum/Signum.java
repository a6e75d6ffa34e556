/*
 * Connects the mod to the Fabric client lifecycle and holds the static state the other classes
 * read: the loaded config, the single sign text cache and the reason the mod cannot run.
 * onInitializeClient runs first and only reads the version, loads settings and checks for
 * conflicts. onClientStarted must follow to build the cache, because that needs the running client
 * and its resource manager. Level changes, resource reloads and turning the optimization off all
 * empty the cache, while markBroken drops it so later callers find null.
 */
package com.dorlaro.signum;

import com.dorlaro.signum.cache.SignTextCache;
import com.dorlaro.signum.compat.Compat;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.resources.ReloadableResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Signum — sign text atlas.
 *
 * <p>Mod entry point: {@link #onInitializeClient()} picks up the config and the
 * incompatibility check; {@link #onClientStarted()} creates the GPU side.
 */
public final class Signum implements ClientModInitializer {

    public static final String MOD_ID = "signum";
    public static final Logger LOGGER = LoggerFactory.getLogger("Signum");

    /**
     * Stays "?" when no mod container with MOD_ID is found.
     */
    public static String version = "?";
    public static SignumConfig config = new SignumConfig();
    public static SignTextCache cache;
    /** Why Signum is unavailable, null while it may run. */
    public static String unavailableReason;

    private static boolean started;

    @Override
    public void onInitializeClient() {
        version = FabricLoader.getInstance().getModContainer(MOD_ID)
                .map(c -> c.getMetadata().getVersion().getFriendlyString()).orElse("?");
        config = SignumConfig.load(FabricLoader.getInstance().getConfigDir().resolve("signum.properties"));
        unavailableReason = Compat.findHardConflict();
        if (unavailableReason != null) {
            LOGGER.warn("Signum {} unavailable: {}", version, unavailableReason);
        }
    }

    /** Creates the sign text cache once; later calls do nothing. */
    public static void onClientStarted() {
        if (started) {
            return;
        }
        // Set before the availability check, so a start that was blocked is never retried by a
        // later call.
        started = true;
        if (unavailableReason != null) {
            return;
        }
        cache = new SignTextCache(config);
        // The listener checks cache for null on every reload because markBroken can drop the cache
        // after the listener is registered.
        ResourceManagerReloadListener reloadListener = manager -> {
            if (cache != null) {
                cache.clearAll("resource reload");
            }
        };
        // Without a reloadable resource manager no listener is added, and resource reloads then
        // leave the cache untouched.
        if (Minecraft.getInstance().getResourceManager() instanceof ReloadableResourceManager reloadable) {
            reloadable.registerReloadListener(reloadListener);
        }
        LOGGER.info("Signum {} ready: optimization {}, atlas {}x{} px, text scale x{}, up to {} page(s)",
                version, config.enabled ? "on" : "off", config.atlasSize, config.atlasSize,
                config.textureScale, config.maxAtlasPages);
    }

    /** Called when a level appears or disappears. */
    public static void onLevelChange() {
        if (cache != null) {
            cache.clearAll("level change");
        }
    }

    /** Runtime toggle; turning it off clears the cache. */
    public static void setOptimizationEnabled(boolean enabled) {
        // An unchanged value returns early, so setting off again does not clear the cache a second
        // time.
        if (config.enabled == enabled) {
            return;
        }
        config.enabled = enabled;
        if (!enabled && cache != null) {
            cache.clearAll("optimization turned off");
        }
    }

    public static void setDebugInfoShown(boolean shown) {
        config.showDebugInfo = shown;
    }

    /** Disables Signum after a self-detected failure. */
    public static void markBroken(String reason) {
        // With cache null, level changes and reloads do nothing, and the F3 line shows this
        // reason.
        unavailableReason = reason;
        cache = null;
    }
}
