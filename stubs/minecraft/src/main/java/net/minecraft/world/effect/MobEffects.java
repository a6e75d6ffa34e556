/*
 * Stand-in for Minecraft's status effects: the one Signum checks.
 */
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect DARKNESS = new MobEffect("darkness");

    private MobEffects() {}
}
