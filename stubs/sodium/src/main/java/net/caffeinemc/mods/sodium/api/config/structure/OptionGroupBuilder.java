/*
 * Stand-in for Sodium's option group builder: options in the order added.
 */
package net.caffeinemc.mods.sodium.api.config.structure;

import java.util.ArrayList;
import java.util.List;

public final class OptionGroupBuilder {
    public final List<BooleanOptionBuilder> options = new ArrayList<>();

    public OptionGroupBuilder addOption(BooleanOptionBuilder option) {
        options.add(option);
        return this;
    }
}
