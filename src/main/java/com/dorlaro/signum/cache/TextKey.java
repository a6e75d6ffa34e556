/*
 * Flattens sign lines into one string plus the ordered list of style runs. Two signs with the same
 * text, styling, color, glow, outline and layout produce equal records and so share one baked
 * Cell.
 */
package com.dorlaro.signum.cache;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.DyeColor;

/**
 * Identity of a baked piece of sign text: the text, the styled segments and everything else
 * {@code bake()} reads. Structural record equality shares bakes between equal text objects.
 */
record TextKey(String text, List<Style> styles, DyeColor color, boolean glowing, boolean outline, int maxLineWidth, int lineHeight) {
    /**
     * A newline is appended after every line, and a NUL before every style change. This keeps line
     * splits and run boundaries distinct in the string.
     */
    private static final char LINE_BREAK = '\n';
    private static final char STYLE_CHANGE = '\0';

    static TextKey of(FormattedCharSequence[] lines, DyeColor color, boolean glowing, boolean outline, int maxLineWidth, int lineHeight) {
        StringBuilder text = new StringBuilder(64);
        List<Style> styles = new ArrayList<>(4);
        // Array so the lambda can update the current style.
        Style[] current = {null};
        for (FormattedCharSequence line : lines) {
            line.accept((index, style, codepoint) -> {
                // The reference check is a fast path. An equal style object does not start a new
                // run, and the current style carries across lines.
                if (style != current[0] && !style.equals(current[0])) {
                    current[0] = style;
                    styles.add(style);
                    text.append(STYLE_CHANGE);
                }
                text.appendCodePoint(codepoint);
                return true;
            });
            text.append(LINE_BREAK);
        }
        // Example: a plain "Hi" line then a bold "!" line gives text "\0Hi\n\0!\n" and styles
        // [plain, bold]. List.copyOf keeps the record's list immutable.
        return new TextKey(text.toString(), List.copyOf(styles), color, glowing, outline, maxLineWidth, lineHeight);
    }
}
