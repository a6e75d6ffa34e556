/*
 * Stand-in for Minecraft's F3 line collector: it gathers the lines each entry adds, by group.
 */
package net.minecraft.client.gui.components.debug;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.resources.Identifier;

public final class DebugScreenDisplayer {
    private final List<String> lines = new ArrayList<>();

    public void addToGroup(Identifier group, Collection<String> groupLines) {
        lines.addAll(groupLines);
    }

    public List<String> lines() {
        return lines;
    }
}
