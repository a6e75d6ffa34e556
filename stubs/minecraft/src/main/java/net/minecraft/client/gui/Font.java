/*
 * Stand-in for Minecraft's font: fixed glyph widths (narrow punctuation and spaces) and
 * splitting text into lines that fit a width, at spaces where it can.
 */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public int width(FormattedCharSequence text) {
        int[] width = {0};
        text.accept((i, style, codepoint) -> {
            width[0] += glyphWidth(codepoint);
            return true;
        });
        return width[0];
    }

    /**
     * Style plays no part here, so bold text is no wider, whereas Minecraft's font widens a bold
     * glyph's advance.
     */
    private static int glyphWidth(int codepoint) {
        return "!|.,:;'il".indexOf(codepoint) >= 0 ? 2 : codepoint == ' ' ? 4 : 6;
    }

    /** The text's lines, each at most maxWidth wide; empty text has none. */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<Style> styles = new ArrayList<>();
        List<Integer> codepoints = new ArrayList<>();
        List<Integer> widths = new ArrayList<>();
        text.getVisualOrderText().accept((i, style, codepoint) -> {
            styles.add(style);
            codepoints.add(codepoint);
            widths.add(glyphWidth(codepoint));
            return true;
        });
        List<FormattedCharSequence> lines = new ArrayList<>();
        int start = 0;
        while (start < codepoints.size()) {
            int end = start;
            int width = 0;
            int lastSpace = -1;
            // A newline is measured as an ordinary glyph and forces no break, unlike Minecraft's
            // splitter, which starts a new line there.
            while (end < codepoints.size() && width + widths.get(end) <= maxWidth) {
                width += widths.get(end);
                if (codepoints.get(end) == ' ') {
                    lastSpace = end;
                }
                end++;
            }
            if (end < codepoints.size() && lastSpace > start) {
                end = lastSpace + 1;
            }
            end = Math.max(end, start + 1);
            List<Style> lineStyles = List.copyOf(styles.subList(start, end));
            List<Integer> lineCodepoints = List.copyOf(codepoints.subList(start, end));
            lines.add(sink -> {
                for (int i = 0; i < lineCodepoints.size(); i++) {
                    if (!sink.accept(i, lineStyles.get(i), lineCodepoints.get(i))) {
                        return false;
                    }
                }
                return true;
            });
            start = end;
        }
        return lines;
    }
}
