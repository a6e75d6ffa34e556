/*
 * The Fabric Loader stand-in's hook in the client: once the client has loaded, before its first
 * frame, the loader takes the game folder and runs the client entrypoints.
 */
package net.fabricmc.loader.impl.mixin;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Minecraft.class)
public abstract class MinecraftMixin {
    @Inject(method = "onGameLoadFinished", at = @At("HEAD"))
    private void fabricloader$startClient(CallbackInfo ci) {
        FabricLoader.getInstance().startClient(((Minecraft) (Object) this).gameDirectory.toPath());
    }
}
