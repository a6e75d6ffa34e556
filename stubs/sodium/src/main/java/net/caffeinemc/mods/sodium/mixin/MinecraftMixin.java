/*
 * The Sodium stand-in's hooks in the client: mods register their options once the client has
 * loaded, and Sodium's video settings screen takes the place of the vanilla one.
 */
package net.caffeinemc.mods.sodium.mixin;

import net.caffeinemc.mods.sodium.client.gui.SodiumOptionsScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.VideoSettingsScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Minecraft.class)
public abstract class MinecraftMixin {
    @Inject(method = "onGameLoadFinished", at = @At("TAIL"))
    private void sodium$registerConfigs(CallbackInfo ci) {
        SodiumOptionsScreen.registerConfigs();
    }

    @ModifyVariable(method = "setScreen", at = @At("HEAD"), argsOnly = true)
    private Screen sodium$replaceVideoSettings(Screen screen) {
        return screen instanceof VideoSettingsScreen ? new SodiumOptionsScreen() : screen;
    }
}
