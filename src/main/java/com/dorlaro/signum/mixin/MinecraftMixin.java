/*
 * Hooks the client lifecycle. Once the client has loaded with its resource manager, Signum builds
 * its cache and its F3 line is registered with the debug screen's entries. Whenever a level is set
 * or cleared, the cache hears of the level change.
 */
package com.dorlaro.signum.mixin;

import com.dorlaro.signum.Signum;
import com.dorlaro.signum.SignumDebugEntry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.debug.DebugScreenEntries;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Minecraft.class)
public abstract class MinecraftMixin {

    @Inject(method = "onGameLoadFinished", at = @At("TAIL"))
    private void signum$clientStarted(CallbackInfo ci) {
        Signum.onClientStarted();
        DebugScreenEntries.register(SignumDebugEntry.ID, new SignumDebugEntry());
    }

    @Inject(method = "setLevel", at = @At("HEAD"))
    private void signum$levelChange(Level level, CallbackInfo ci) {
        Signum.onLevelChange();
    }
}
