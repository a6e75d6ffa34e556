/*
 * Stand-in for Minecraft's F3 screen entry: it adds its lines when the screen is drawn.
 */
package net.minecraft.client.gui.components.debug;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;

public interface DebugScreenEntry {
    void display(DebugScreenDisplayer displayer, Level level, LevelChunk clientChunk, LevelChunk serverChunk);

    boolean isAllowed(boolean reducedDebugInfo);
}
