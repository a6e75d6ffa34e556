/*
 * Sodium calls registerConfigLate through its config entry point. The method builds two boolean
 * options bound to Signum's config, groups them on one page, and registers that page under
 * Signum's own mod entry. Building the page is wrapped in a catch-all, so an incompatible Sodium
 * config API only logs a warning and leaves no page. The icon and theme are set in a separate try,
 * so if Sodium lacks them the page is still kept.
 */
package com.dorlaro.signum.integration;

import com.dorlaro.signum.Signum;
import com.dorlaro.signum.settings.SettingsKeys;

import net.caffeinemc.mods.sodium.api.config.ConfigEntryPoint;
import net.caffeinemc.mods.sodium.api.config.structure.BooleanOptionBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.ConfigBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.ModOptionsBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.OptionGroupBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.OptionPageBuilder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/** Puts Signum's settings on a page in Sodium's video settings. */
public final class SignumSodiumConfig implements ConfigEntryPoint {
    /** Icon shown next to Signum's entry in Sodium's settings. */
    private static final Identifier ICON = Identifier.fromNamespaceAndPath(Signum.MOD_ID, "textures/gui/sodium_icon.png");

    /** Base colour of the page theme, in the 0xRRGGBB form Sodium wants. */
    private static final int THEME_RGB = 0x1BFF00;

    @Override
    public void registerConfigLate(ConfigBuilder builder) {
        OptionPageBuilder page;
        try {
            // Writes go through Signum.setOptimizationEnabled, not straight into config.enabled,
            // and reads come from the field. The storage handler persists the whole config through
            // save().
            BooleanOptionBuilder optimize = builder.createBooleanOption(Identifier.fromNamespaceAndPath(Signum.MOD_ID, "optimize"))
                    .setName(Component.translatable(SettingsKeys.OPTIMIZE))
                    .setTooltip(SettingsKeys.optimizeTooltip())
                    .setStorageHandler(() -> Signum.config.save())
                    .setDefaultValue(Boolean.TRUE)
                    .setBinding(value -> Signum.setOptimizationEnabled(value), () -> Signum.config.enabled);
            // Same wiring as optimize: writes go through Signum.setDebugInfoShown, reads come from
            // showDebugInfo, and the default is also true.
            BooleanOptionBuilder debugInfo = builder.createBooleanOption(Identifier.fromNamespaceAndPath(Signum.MOD_ID, "debug_info"))
                    .setName(Component.translatable(SettingsKeys.DEBUG_INFO))
                    .setTooltip(Component.translatable(SettingsKeys.DEBUG_INFO_TOOLTIP))
                    .setStorageHandler(() -> Signum.config.save())
                    .setDefaultValue(Boolean.TRUE)
                    .setBinding(value -> Signum.setDebugInfoShown(value), () -> Signum.config.showDebugInfo);

            // Both options go into a single group, with optimize first and debug info second.
            OptionGroupBuilder group = builder.createOptionGroup().addOption(optimize).addOption(debugInfo);
            page = builder.createOptionPage()
                    .setName(Component.translatable(SettingsKeys.PAGE))
                    .addOptionGroup(group);
        } catch (Throwable t) {
            Signum.LOGGER.warn("Could not build the Signum page for Sodium's video settings"
                    + " (incompatible Sodium config API); use config/signum.properties", t);
            // Returns without registering anything, so the settings can only be changed in
            // config/signum.properties.
            return;
        }

        // page is definitely assigned here, because the catch above returns.
        ModOptionsBuilder options = builder.registerOwnModOptions().addPage(page);
        try {
            options.setNonTintedIcon(ICON);
            // THEME_RGB is passed as the base colour of a theme created by Sodium's own builder.
            options.setColorTheme(builder.createColorTheme().setBaseThemeRGB(THEME_RGB));
        } catch (Throwable t) {
            // icon and theme are optional; the page is already registered
            Signum.LOGGER.debug("Sodium does not support mod icons/themes here", t);
        }
    }
}
