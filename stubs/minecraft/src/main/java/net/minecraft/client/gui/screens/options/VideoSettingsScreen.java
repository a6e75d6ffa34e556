/*
 * Stand-in for Minecraft's video settings screen: its own options are not modelled, so it shows its
 * title only and has nothing to change.
 */
package net.minecraft.client.gui.screens.options;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;

public class VideoSettingsScreen implements Screen {
    @Override
    public List<String> lines() {
        return List.of("Video Settings");
    }

    @Override
    public void setOption(String name, String value) {
        throw new IllegalArgumentException("No option " + name);
    }

    @Override
    public void applyChanges() {
        throw new IllegalStateException("Nothing to apply");
    }
}
