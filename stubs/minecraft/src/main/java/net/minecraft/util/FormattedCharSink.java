/*
 * Stand-in for Minecraft's receiver of styled characters.
 */
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSink {
    /** False stops the walk. */
    boolean accept(int index, Style style, int codepoint);
}
