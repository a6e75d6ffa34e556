/*
 * Stand-in for Sodium's video settings screen, which takes the place of the vanilla one. When the
 * client starts, registerConfigs calls every mod's sodium:config_api_user entrypoint with a
 * builder. The screen lists each mod's pages and options as the player reads them, each value read
 * from its binding; a change takes effect on apply, which calls the binding's setter and then the
 * option's storage handler.
 */
package net.caffeinemc.mods.sodium.client.gui;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.caffeinemc.mods.sodium.api.config.ConfigEntryPoint;
import net.caffeinemc.mods.sodium.api.config.structure.BooleanOptionBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.ConfigBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.ModOptionsBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.OptionGroupBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.OptionPageBuilder;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.entrypoint.EntrypointContainer;
import net.minecraft.client.gui.screens.Screen;

/**
 * Keeps every registered mod's options in one static list, refilled by registerConfigs, and shows
 * them as plain text lines, with each value read through its getter. setOption finds the first
 * option whose shown name matches and queues the value, and applyChanges runs each queued setter
 * and then its storage handler. Sodium's real screen draws clickable widgets rather than returning
 * text lines.
 */
public final class SodiumOptionsScreen implements Screen {
    private static final List<ModOptionsBuilder> MODS = new ArrayList<>();

    private final Map<BooleanOptionBuilder, Boolean> pending = new LinkedHashMap<>();

    public static void registerConfigs() {
        MODS.clear();
        for (EntrypointContainer<ConfigEntryPoint> container
                : FabricLoader.getInstance().getEntrypointContainers("sodium:config_api_user", ConfigEntryPoint.class)) {
            container.getEntrypoint().registerConfigLate(new ConfigBuilder(container.getProvider().getMetadata(), MODS));
        }
    }

    private static List<BooleanOptionBuilder> options() {
        List<BooleanOptionBuilder> options = new ArrayList<>();
        for (ModOptionsBuilder mod : MODS) {
            for (OptionPageBuilder page : mod.pages) {
                page.groups.forEach(group -> options.addAll(group.options));
            }
        }
        return options;
    }

    @Override
    public List<String> lines() {
        List<String> lines = new ArrayList<>(List.of("Video Settings (Sodium)"));
        for (ModOptionsBuilder mod : MODS) {
            lines.add(mod.name + " " + mod.version + (mod.icon != null ? ", icon " + mod.icon : "")
                    + (mod.theme != null ? String.format(", theme #%06X", mod.theme.baseThemeRGB) : ""));
            for (OptionPageBuilder page : mod.pages) {
                lines.add("  Page: " + page.name.getString());
                for (OptionGroupBuilder group : page.groups) {
                    for (BooleanOptionBuilder option : group.options) {
                        boolean value = option.getter.get();
                        lines.add("    " + option.name.getString() + ": " + onOff(value)
                                + (value != option.defaultValue ? " (default " + onOff(option.defaultValue) + ")" : ""));
                        for (String line : option.tooltip.getString().split("\n")) {
                            if (!line.isBlank()) {
                                lines.add("      " + line);
                            }
                        }
                    }
                }
            }
        }
        return lines;
    }

    private static String onOff(boolean value) {
        return value ? "On" : "Off";
    }

    @Override
    public void setOption(String name, String value) {
        BooleanOptionBuilder option = options().stream().filter(o -> o.name.getString().equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No option " + name));
        pending.put(option, value.equalsIgnoreCase("on") || value.equalsIgnoreCase("true"));
    }

    @Override
    public void applyChanges() {
        pending.forEach((option, value) -> {
            option.setter.accept(value);
            option.storageHandler.run();
        });
        pending.clear();
    }
}
