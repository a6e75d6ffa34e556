/*
 * Holds the translation keys used by the settings page. It also builds the optimize option's
 * tooltip, which reads Signum.unavailableReason at each call, so it reflects the current value.
 * When a reason is set, the tooltip gains a blank line followed by the unavailable message with
 * that reason filled in.
 */
package com.dorlaro.signum.settings;

import com.dorlaro.signum.Signum;

import net.minecraft.network.chat.Component;

/** Translation keys for the settings page. */
public final class SettingsKeys {

    public static final String PAGE                 = "signum.options.page";
    public static final String OPTIMIZE             = "signum.option.optimize";
    public static final String OPTIMIZE_TOOLTIP     = "signum.option.optimize.tooltip";
    public static final String UNAVAILABLE          = "signum.option.unavailable";
    public static final String DEBUG_INFO           = "signum.option.debug_info";
    public static final String DEBUG_INFO_TOOLTIP   = "signum.option.debug_info.tooltip";

    private SettingsKeys() {}

    /** The optimize option's tooltip, with the unavailable reason appended when there is one. */
    public static Component optimizeTooltip() {
        Component tooltip = Component.translatable(OPTIMIZE_TOOLTIP);
        // A null reason means the option is available, so only the plain tooltip is returned.
        if (Signum.unavailableReason == null) return tooltip;

        // An empty parent component joins the tooltip, two newlines and the message, and the
        // reason becomes the translation argument of UNAVAILABLE.
        return Component.empty().append(tooltip).append("\n\n")
                .append(Component.translatable(UNAVAILABLE, Signum.unavailableReason));
    }
}
