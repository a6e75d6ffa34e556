/*
 * Stand-in for Minecraft's status effect type.
 */
package net.minecraft.world.effect;

public record MobEffect(String name) {
}
