/*
 * Signum's page in Sodium's video settings shows its options, and applying a change goes
 * through Signum's setters and saves the config file.
 */
package com.dorlaro.signum;

import static com.dorlaro.signum.TestClient.f3;
import static com.dorlaro.signum.TestClient.frame;
import static com.dorlaro.signum.TestClient.quads;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.options.VideoSettingsScreen;

import org.junit.jupiter.api.Test;

class SodiumTest {
    @Test
    void optionsPageTurnsOptimizationAndDebugInfoOffAndSaves() throws Exception {
        Minecraft minecraft = TestClient.start();
        TestClient.place(minecraft, TestClient.text("Hi"));
        frame(minecraft);
        minecraft.setScreen(new VideoSettingsScreen());
        List<String> lines = minecraft.screen.lines();
        // Signum's entry in the video settings shows its version, icon and theme color, with its
        // page and both options on.
        assertTrue(lines.contains("Signum " + Signum.version + ", icon signum:textures/gui/sodium_icon.png, theme #1BFF00"), lines.toString());
        assertTrue(lines.containsAll(List.of("  Page: Signum", "    Optimize: On", "    Debug info: On")), lines.toString());
        // No Unavailable line appears while nothing conflicts.
        assertFalse(String.join("\n", lines).contains("Unavailable"));

        // The option takes effect only on applyChanges, which calls Signum's setters. F3 then
        // shows optimization off, no quads are drawn and enabled=false is saved.
        minecraft.screen.setOption("Optimize", "off");
        minecraft.screen.applyChanges();
        assertFalse(Signum.config.enabled);
        assertEquals("Signum: optimization off", f3(minecraft));
        assertEquals(List.of(), quads(frame(minecraft)));
        String file = Files.readString(FabricLoader.getInstance().getConfigDir().resolve("signum.properties"));
        assertTrue(file.contains("enabled=false"));
        // A changed option shows its default beside it.
        assertTrue(minecraft.screen.lines().contains("    Optimize: Off (default On)"));

        minecraft.screen.setOption("Optimize", "on");
        // Both changes go in one apply, and with debug info off the F3 line is empty.
        minecraft.screen.setOption("Debug info", "off");
        minecraft.screen.applyChanges();
        assertEquals("", f3(minecraft));
        // Showing debug info again reveals that the earlier switch off emptied the cache of the Hi
        // cell.
        Signum.setDebugInfoShown(true);
        assertTrue(f3(minecraft).startsWith("Signum: 0 cells"), "turning off emptied the cache");
    }
}
