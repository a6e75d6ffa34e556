/*
 * Stand-in for Sodium's on/off option builder: it keeps what the mod gives it, the binding that
 * reads and writes the value, and the storage handler that runs after a change is applied.
 */
package net.caffeinemc.mods.sodium.api.config.structure;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class BooleanOptionBuilder {
    public final Identifier id;
    public Component name;
    public Component tooltip;
    public Runnable storageHandler;
    public Boolean defaultValue;
    public Consumer<Boolean> setter;
    public Supplier<Boolean> getter;

    BooleanOptionBuilder(Identifier id) {
        this.id = id;
    }

    public BooleanOptionBuilder setName(Component name) {
        this.name = name;
        return this;
    }

    public BooleanOptionBuilder setTooltip(Component tooltip) {
        this.tooltip = tooltip;
        return this;
    }

    public BooleanOptionBuilder setStorageHandler(Runnable storageHandler) {
        this.storageHandler = storageHandler;
        return this;
    }

    public BooleanOptionBuilder setDefaultValue(Boolean defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public BooleanOptionBuilder setBinding(Consumer<Boolean> setter, Supplier<Boolean> getter) {
        this.setter = setter;
        this.getter = getter;
        return this;
    }
}
