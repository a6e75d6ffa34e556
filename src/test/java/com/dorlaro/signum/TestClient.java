/*
 * Test helper: starts the client stand-in in a new game folder, as a run does (the loader's agent
 * runs the entrypoints and applies the mixins), places signs and reads what frames drew.
 */
package com.dorlaro.signum;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.DebugScreenOverlay;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;

final class TestClient {
    static final int SIGN_LIGHT = 7 << 4 | 15 << 20;
    static final int FULL_BRIGHT = 15728880;

    private TestClient() {}

    /** Starts the client in a new game folder holding the given config files (name, text, ...). */
    static Minecraft start(String... configFiles) throws IOException {
        Path gameDir = Files.createTempDirectory("signum");
        Files.createDirectories(gameDir.resolve("config"));
        for (int i = 0; i < configFiles.length; i += 2) {
            Files.writeString(gameDir.resolve("config").resolve(configFiles[i]), configFiles[i + 1]);
        }
        Minecraft minecraft = new Minecraft(gameDir.toFile());
        minecraft.setLevel(new Level());
        return minecraft;
    }

    static SignText text(DyeColor color, boolean glowing, Component... lines) {
        Component[] messages = Arrays.copyOf(lines, 4);
        Arrays.setAll(messages, i -> messages[i] != null ? messages[i] : Component.empty());
        return new SignText(messages, messages, color, glowing);
    }

    static SignText text(String... lines) {
        return text(DyeColor.BLACK, false, Arrays.stream(lines).map(Component::literal).toArray(Component[]::new));
    }

    /** Places a sign with the given front text and an empty back, two blocks right of the last. */
    static void place(Minecraft minecraft, SignText front) {
        minecraft.level.signs.add(new SignBlockEntity(2 * minecraft.level.signs.size(), 64, 2, SIGN_LIGHT, front, text()));
    }

    /** Text that runs onRead each time it is laid out, then reads as text. */
    static Component spy(String text, Runnable onRead) {
        return new Component() {
            @Override
            public String getString() {
                return text;
            }

            @Override
            public FormattedCharSequence getVisualOrderText() {
                onRead.run();
                return Component.literal(text).getVisualOrderText();
            }
        };
    }

    /** Renders a frame and returns what it drew on the main target. */
    static List<String> frame(Minecraft minecraft) {
        minecraft.renderFrame();
        return minecraft.getMainRenderTarget().getColorTexture().drawn.stream().map(Object::toString).toList();
    }

    static List<String> quads(List<String> drawn) {
        return drawn.stream().filter(d -> d.startsWith("quad text(signum:atlas/")).toList();
    }

    /** What has been baked into an atlas page. */
    static List<String> page(Minecraft minecraft, int index) {
        return minecraft.getTextureManager().getTexture(Identifier.fromNamespaceAndPath("signum", "atlas/" + index))
                .getTexture().drawn.stream().map(Object::toString).toList();
    }

    static String f3(Minecraft minecraft) {
        return String.join("\n", DebugScreenOverlay.getLines(minecraft, false));
    }
}
