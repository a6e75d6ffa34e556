/*
 * Stand-in for Fabric Loader's entrypoint container: an entrypoint and the mod that provides it.
 */
package net.fabricmc.loader.api.entrypoint;

import net.fabricmc.loader.api.ModContainer;

public record EntrypointContainer<T>(T getEntrypoint, ModContainer getProvider) {
}
