/*
 * Stand-in for Sodium's config builder, one for each mod that uses the config API: it creates the
 * option, group, page and theme builders and registers the mod's options.
 */
package net.caffeinemc.mods.sodium.api.config.structure;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.metadata.ModMetadata;
import net.minecraft.resources.Identifier;

public final class ConfigBuilder {
    private final ModMetadata mod;
    private final List<ModOptionsBuilder> registered;

    /** Builds for mod; what it registers is added to registered. */
    public ConfigBuilder(ModMetadata mod, List<ModOptionsBuilder> registered) {
        this.mod = mod;
        this.registered = registered;
    }

    public BooleanOptionBuilder createBooleanOption(Identifier id) {
        return new BooleanOptionBuilder(id);
    }

    public OptionGroupBuilder createOptionGroup() {
        return new OptionGroupBuilder();
    }

    public OptionPageBuilder createOptionPage() {
        return new OptionPageBuilder();
    }

    public ColorThemeBuilder createColorTheme() {
        return new ColorThemeBuilder();
    }

    public ModOptionsBuilder registerOwnModOptions() {
        ModOptionsBuilder options = new ModOptionsBuilder(mod.getName(), mod.getVersion().getFriendlyString());
        registered.add(options);
        return options;
    }
}
