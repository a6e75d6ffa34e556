/*
 * Hard conflicts at start, with the Iris and ImmediatelyFast stand-ins on the class path:
 * ImmediatelyFast's sign text buffering or disableWithIris leave Signum unavailable, while a
 * missing, malformed or off ImmediatelyFast setting does not.
 */
package com.dorlaro.signum;

import static com.dorlaro.signum.TestClient.f3;
import static com.dorlaro.signum.TestClient.frame;
import static com.dorlaro.signum.TestClient.quads;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.options.VideoSettingsScreen;

import org.junit.jupiter.api.Test;

class ConflictCompatTest {
    @Test
    void conflictsLeaveSignumUnavailableWithTheirReason() throws Exception {
        // Starts with ImmediatelyFast's sign text buffering turned on in its config file, which
        // makes Signum unavailable at start.
        Minecraft minecraft = TestClient.start("immediatelyfast.json", "{\"experimental_sign_text_buffering\": true}");
        String reason = "ImmediatelyFast's experimental_sign_text_buffering is enabled";
        assertTrue(f3(minecraft).startsWith("Signum: unavailable (" + reason), f3(minecraft));
        TestClient.place(minecraft, TestClient.text("Hi"));
        // An unavailable Signum draws no quads.
        assertEquals(List.of(), quads(frame(minecraft)));
        minecraft.setScreen(new VideoSettingsScreen());
        // The video settings screen lists the same reason, indented under Signum's entry.
        assertTrue(minecraft.screen.lines().stream().anyMatch(l -> l.startsWith("      Unavailable: " + reason)));

        Path config = FabricLoader.getInstance().getConfigDir();
        // Malformed JSON, an array, a string where a boolean is expected, and a file without the
        // key each leave no reason set when the entrypoint runs again.
        for (String json : new String[] {"{", "[]", "{\"experimental_sign_text_buffering\": \"yes\"}", "{\"other\": true}"}) {
            Files.writeString(config.resolve("immediatelyfast.json"), json);
            new Signum().onInitializeClient();
            assertNull(Signum.unavailableReason, json);
        }
        Files.delete(config.resolve("immediatelyfast.json"));
        Files.writeString(config.resolve("signum.properties"), "disableWithIris=true");
        new Signum().onInitializeClient();
        assertEquals("Signum: unavailable (Iris is installed and disableWithIris=true)", f3(minecraft));
    }
}
