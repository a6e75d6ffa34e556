/*
 * Stand-in for Minecraft's registry of F3 screen entries, in registration order.
 */
package net.minecraft.client.gui.components.debug;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

/**
 * Re-registering an id replaces its entry, keeping its first position.
 */
public final class DebugScreenEntries {
    private static final Map<Identifier, DebugScreenEntry> ENTRIES = new LinkedHashMap<>();

    private DebugScreenEntries() {}

    public static Identifier register(Identifier id, DebugScreenEntry entry) {
        ENTRIES.put(id, entry);
        return id;
    }

    public static Map<Identifier, DebugScreenEntry> allEntries() {
        return ENTRIES;
    }
}
