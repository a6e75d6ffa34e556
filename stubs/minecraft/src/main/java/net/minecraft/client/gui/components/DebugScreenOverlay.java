/*
 * Stand-in for Minecraft's F3 screen: the lines of every registered entry that is allowed.
 */
package net.minecraft.client.gui.components;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.debug.DebugScreenDisplayer;
import net.minecraft.client.gui.components.debug.DebugScreenEntries;
import net.minecraft.client.gui.components.debug.DebugScreenEntry;
import net.minecraft.world.level.chunk.LevelChunk;

public final class DebugScreenOverlay {
    public static List<String> getLines(Minecraft minecraft, boolean reducedDebugInfo) {
        DebugScreenDisplayer displayer = new DebugScreenDisplayer();
        LevelChunk chunk = minecraft.level == null ? null
                : minecraft.level.getChunk((int) minecraft.player.x, (int) minecraft.player.z);
        for (DebugScreenEntry entry : DebugScreenEntries.allEntries().values()) {
            if (entry.isAllowed(reducedDebugInfo)) {
                // The same chunk fills both chunk arguments, where Minecraft takes the second from
                // the integrated server.
                entry.display(displayer, minecraft.level, chunk, chunk);
            }
        }
        return displayer.lines();
    }
}
