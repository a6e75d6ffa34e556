/*
 * Stand-in for Sodium's option page builder: a name and groups in the order added.
 */
package net.caffeinemc.mods.sodium.api.config.structure;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public final class OptionPageBuilder {
    public Component name;
    public final List<OptionGroupBuilder> groups = new ArrayList<>();

    public OptionPageBuilder setName(Component name) {
        this.name = name;
        return this;
    }

    public OptionPageBuilder addOptionGroup(OptionGroupBuilder group) {
        groups.add(group);
        return this;
    }
}
