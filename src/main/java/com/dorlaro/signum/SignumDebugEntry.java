/*
 * Adds one line to the F3 debug screen showing the Signum state, reading the static fields in
 * Signum each time the screen is drawn; the showDebugInfo setting hides the line.
 */
package com.dorlaro.signum;

import com.dorlaro.signum.cache.SignTextCache;

import java.util.List;

import net.minecraft.client.gui.components.debug.DebugScreenDisplayer;
import net.minecraft.client.gui.components.debug.DebugScreenEntry;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;

/** F3 screen line with the Signum state. */
public final class SignumDebugEntry implements DebugScreenEntry {

    public static final Identifier ID = Identifier.fromNamespaceAndPath(Signum.MOD_ID, "atlas");

    @Override
    public void display(DebugScreenDisplayer displayer, Level level, LevelChunk clientChunk, LevelChunk serverChunk) {
        if (!Signum.config.showDebugInfo) {
            return;
        }
        // Read once into a local, so the null check and the debugLine call see the same object.
        SignTextCache cache = Signum.cache;
        String line;
        // A missing cache is reported before the toggle, so an unavailable mod never appears as
        // merely switched off.
        if (cache == null) {
            line = "Signum: unavailable" + (Signum.unavailableReason != null ? " (" + Signum.unavailableReason + ")" : "");
        } else if (!Signum.config.enabled) {
            line = "Signum: optimization off";
        } else {
            line = cache.debugLine();
        }
        displayer.addToGroup(ID, List.of(line));
    }

    @Override
    public boolean isAllowed(boolean reducedDebugInfo) {
        // Returning true keeps the line visible even when reduced debug info is on.
        return true;
    }
}
