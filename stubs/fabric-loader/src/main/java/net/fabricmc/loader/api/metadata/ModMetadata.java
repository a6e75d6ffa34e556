/*
 * Stand-in for Fabric Loader's mod metadata, read from a fabric.mod.json: id, name, version,
 * entrypoints by key and mixin configs.
 */
package net.fabricmc.loader.api.metadata;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.Version;

/**
 * Reads the JSON on each call, so a missing id or version fails only when asked; Fabric Loader
 * rejects such a mod at load.
 */
public final class ModMetadata {
    private final JsonObject json;

    public ModMetadata(JsonObject json) {
        this.json = json;
    }

    public String getId() {
        return json.get("id").getAsString();
    }

    public String getName() {
        return json.has("name") ? json.get("name").getAsString() : getId();
    }

    public Version getVersion() {
        return new Version(json.get("version").getAsString());
    }

    public List<String> getEntrypoints(String key) {
        JsonObject entrypoints = json.getAsJsonObject("entrypoints");
        return entrypoints == null || !entrypoints.has(key) ? List.of() : strings(entrypoints.getAsJsonArray(key));
    }

    public List<String> getMixinConfigs() {
        return json.has("mixins") ? strings(json.getAsJsonArray("mixins")) : List.of();
    }

    private static List<String> strings(Iterable<JsonElement> array) {
        List<String> strings = new ArrayList<>();
        array.forEach(e -> strings.add(e.getAsString()));
        return strings;
    }
}
