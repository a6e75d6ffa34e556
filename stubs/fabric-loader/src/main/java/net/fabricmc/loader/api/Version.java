/*
 * Stand-in for Fabric Loader's mod version, as fabric.mod.json gives it.
 */
package net.fabricmc.loader.api;

public record Version(String getFriendlyString) {
}
