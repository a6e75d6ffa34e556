/*
 * Stand-in for Fabric's client entrypoint: the loader calls it once when the client starts.
 */
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
