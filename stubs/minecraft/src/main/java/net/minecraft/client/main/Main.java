/*
 * Stand-in for Minecraft's client main class, doing the host's part of a run and no more:
 *   Main --gameDir DIR [--set OPTION=VALUE]... [SIGN]...
 * It starts the client in DIR, joins a level with one sign per SIGN (its lines split at '|'),
 * renders three frames half a second apart and prints what each drew on the main target, prints
 * the F3 screen, opens the video settings and prints them, applies each --set there and prints
 * the screen and F3 again, then leaves the level and prints F3 once more.
 */
package net.minecraft.client.main;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.DebugScreenOverlay;
import net.minecraft.client.gui.screens.options.VideoSettingsScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;

public final class Main {
    private static final int SKY_LIGHT = 15 << 20;

    public static void main(String[] args) throws InterruptedException {
        File gameDir = new File(".");
        List<String> settings = new ArrayList<>();
        Level level = new Level();
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--gameDir" -> gameDir = new File(args[++i]);
                case "--set" -> settings.add(args[++i]);
                default -> level.signs.add(new SignBlockEntity(2 * level.signs.size(), 64, 2, SKY_LIGHT,
                        signText(args[i].split("\\|")), signText()));
            }
        }
        Minecraft minecraft = new Minecraft(gameDir);
        minecraft.setLevel(level);
        for (int frame = 1; frame <= 3; frame++) {
            minecraft.renderFrame();
            System.out.println("Frame " + frame + " drew on " + minecraft.getMainRenderTarget().getColorTexture().label + ":");
            minecraft.getMainRenderTarget().getColorTexture().drawn.forEach(d -> System.out.println("  " + d));
            Thread.sleep(500);
        }
        printF3(minecraft);
        minecraft.setScreen(new VideoSettingsScreen());
        minecraft.screen.lines().forEach(System.out::println);
        if (!settings.isEmpty()) {
            for (String setting : settings) {
                String[] nameValue = setting.split("=", 2);
                minecraft.screen.setOption(nameValue[0], nameValue[1]);
            }
            minecraft.screen.applyChanges();
            minecraft.screen.lines().forEach(System.out::println);
            minecraft.renderFrame();
            printF3(minecraft);
        }
        minecraft.setLevel(null);
        printF3(minecraft);
    }

    private static SignText signText(String... lines) {
        Component[] messages = new Component[4];
        Arrays.setAll(messages, i -> Component.literal(i < lines.length ? lines[i] : ""));
        return new SignText(messages, messages, DyeColor.BLACK, false);
    }

    private static void printF3(Minecraft minecraft) {
        System.out.println("F3:");
        DebugScreenOverlay.getLines(minecraft, false).forEach(line -> System.out.println("  " + line));
    }
}
