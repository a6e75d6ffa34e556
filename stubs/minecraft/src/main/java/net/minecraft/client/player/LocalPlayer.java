/*
 * Stand-in for Minecraft's local player: a position and the effects a run gives and takes away.
 */
package net.minecraft.client.player;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.effect.MobEffect;

public class LocalPlayer {
    public double x;
    public double y = 64;
    public double z;
    private final Set<MobEffect> effects = new HashSet<>();

    public boolean hasEffect(MobEffect effect) {
        return effects.contains(effect);
    }

    public void addEffect(MobEffect effect) {
        effects.add(effect);
    }

    public void removeEffect(MobEffect effect) {
        effects.remove(effect);
    }
}
