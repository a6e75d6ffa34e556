/*
 * Stand-in for Minecraft's text style: bold and obfuscated.
 */
package net.minecraft.network.chat;

public record Style(boolean bold, boolean obfuscated) {
    public static final Style EMPTY = new Style(false, false);

    public Style withBold(boolean value) {
        return new Style(value, obfuscated);
    }

    public Style withObfuscated(boolean value) {
        return new Style(bold, value);
    }

    public boolean isObfuscated() {
        return obfuscated;
    }

    /** This style, with what the parent sets added. */
    Style applyTo(Style parent) {
        return new Style(bold || parent.bold, obfuscated || parent.obfuscated);
    }
}
