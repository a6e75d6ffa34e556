/*
 * Stand-in for Minecraft's text style: whether the text is obfuscated.
 */
package net.minecraft.network.chat;

public record Style(boolean obfuscated) {
    public static final Style EMPTY = new Style(false);

    public Style withObfuscated(boolean value) {
        return new Style(value);
    }

    public boolean isObfuscated() {
        return obfuscated;
    }

    /** This style, with what the parent sets added. */
    Style applyTo(Style parent) {
        return new Style(obfuscated || parent.obfuscated);
    }
}
