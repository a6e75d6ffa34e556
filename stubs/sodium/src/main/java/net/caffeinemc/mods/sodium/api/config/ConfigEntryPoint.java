/*
 * Stand-in for Sodium's config entrypoint (sodium:config_api_user): a mod registers its options
 * with the builder it is given when the client starts.
 */
package net.caffeinemc.mods.sodium.api.config;

import net.caffeinemc.mods.sodium.api.config.structure.ConfigBuilder;

public interface ConfigEntryPoint {
    void registerConfigLate(ConfigBuilder builder);
}
