/*
 * Stand-in for Sodium's colour theme builder: the base colour of a mod's entry.
 */
package net.caffeinemc.mods.sodium.api.config.structure;

public final class ColorThemeBuilder {
    public int baseThemeRGB;

    public ColorThemeBuilder setBaseThemeRGB(int rgb) {
        this.baseThemeRGB = rgb;
        return this;
    }
}
