/*
 * Stand-in for Minecraft's screen: what it shows as lines of text, and the options a player can
 * change on it and apply.
 */
package net.minecraft.client.gui.screens;

import java.util.List;

public interface Screen {
    List<String> lines();

    /** Changes the option the player reads as name; it takes effect on apply. */
    void setOption(String name, String value);

    void applyChanges();
}
