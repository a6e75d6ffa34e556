/*
 * Stand-in for Fabric Loader. Every fabric.mod.json on the class path is a mod. It answers for
 * mods and their metadata, the config folder under the game folder, and each mod's entrypoints by
 * key. startClient, called by the loader's own hook in the client, runs the client entrypoints
 * once.
 */
package net.fabricmc.loader.api;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.entrypoint.EntrypointContainer;
import net.fabricmc.loader.api.metadata.ModMetadata;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private final Map<String, ModContainer> mods = new LinkedHashMap<>();
    private Path gameDir = Path.of("");
    private boolean clientStarted;

    private FabricLoader() {
        try {
            for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
                try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    ModMetadata metadata = new ModMetadata(JsonParser.parseReader(r).getAsJsonObject());
                    mods.put(metadata.getId(), new ModContainer(metadata));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    public boolean isModLoaded(String id) {
        return mods.containsKey(id);
    }

    public Collection<ModContainer> getAllMods() {
        return mods.values();
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    /** A new instance of each class that a mod names under key, with its mod, in mod order. */
    public <T> List<EntrypointContainer<T>> getEntrypointContainers(String key, Class<T> type) {
        List<EntrypointContainer<T>> entrypoints = new ArrayList<>();
        for (ModContainer mod : mods.values()) {
            for (String className : mod.getMetadata().getEntrypoints(key)) {
                try {
                    T entrypoint = type.cast(Class.forName(className).getDeclaredConstructor().newInstance());
                    entrypoints.add(new EntrypointContainer<>(entrypoint, mod));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Could not create entrypoint " + className + " of " + mod.getMetadata().getId(), e);
                }
            }
        }
        return entrypoints;
    }

    /** Takes the game folder and runs every client entrypoint, the first time only. */
    public void startClient(Path gameDir) {
        if (clientStarted) {
            return;
        }
        clientStarted = true;
        this.gameDir = gameDir;
        getEntrypointContainers("client", ClientModInitializer.class).forEach(e -> e.getEntrypoint().onInitializeClient());
    }
}
