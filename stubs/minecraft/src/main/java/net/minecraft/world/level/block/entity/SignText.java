/*
 * Stand-in for Minecraft's text of one sign side: four messages, their filtered form, a dye
 * colour and whether the text glows.
 */
package net.minecraft.world.level.block.entity;

import java.util.function.Function;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.DyeColor;

public class SignText {
    private final Component[] messages;
    private final Component[] filteredMessages;
    private final DyeColor color;
    private final boolean hasGlowingText;

    public SignText(Component[] messages, Component[] filteredMessages, DyeColor color, boolean hasGlowingText) {
        this.messages = messages;
        this.filteredMessages = filteredMessages;
        this.color = color;
        this.hasGlowingText = hasGlowingText;
    }

    public boolean hasGlowingText() {
        return hasGlowingText;
    }

    public DyeColor getColor() {
        return color;
    }

    /** The four lines as drawn, each message turned into one line by the given function. */
    public FormattedCharSequence[] getRenderMessages(boolean filtering, Function<Component, FormattedCharSequence> toLine) {
        FormattedCharSequence[] lines = new FormattedCharSequence[4];
        for (int i = 0; i < 4; i++) {
            lines[i] = toLine.apply(filtering ? filteredMessages[i] : messages[i]);
        }
        return lines;
    }
}
