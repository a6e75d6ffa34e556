/*
 * Stand-in for Minecraft's text component: literal, translatable or empty text with a style and
 * appended siblings.
 */
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

public interface Component {
    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }

    /** The text as a player reads it, translations resolved. */
    String getString();

    /** The text as styled characters, in reading order. */
    FormattedCharSequence getVisualOrderText();
}
