/*
 * Stand-in for Sodium's per-mod options: the mod's name and version, its pages, icon and theme.
 * The icon must exist as a resource.
 */
package net.caffeinemc.mods.sodium.api.config.structure;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

/**
 * Holds one mod's name, version, pages, icon and theme; setNonTintedIcon throws unless the
 * client's resource manager opens the icon, then stores it.
 */
public final class ModOptionsBuilder {
    public final String name;
    public final String version;
    public final List<OptionPageBuilder> pages = new ArrayList<>();
    public Identifier icon;
    public ColorThemeBuilder theme;

    ModOptionsBuilder(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public ModOptionsBuilder addPage(OptionPageBuilder page) {
        pages.add(page);
        return this;
    }

    public ModOptionsBuilder setNonTintedIcon(Identifier icon) {
        try (InputStream in = Minecraft.getInstance().getResourceManager().open(icon)) {
            if (in == null) {
                throw new IllegalArgumentException("No icon resource " + icon);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        this.icon = icon;
        return this;
    }

    public ModOptionsBuilder setColorTheme(ColorThemeBuilder theme) {
        this.theme = theme;
        return this;
    }
}
