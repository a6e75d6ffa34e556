/*
 * Stand-in for Minecraft's styled character sequence: it hands each character with its style to a
 * sink until the sink says stop.
 */
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
    FormattedCharSequence EMPTY = sink -> true;

    /** False when the sink stopped the walk. */
    boolean accept(FormattedCharSink sink);
}
