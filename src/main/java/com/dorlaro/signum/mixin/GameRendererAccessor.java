/*
 * Mixin accessor: casting a GameRenderer to this interface gives read access to its private
 * fogRenderer field.
 */
package com.dorlaro.signum.mixin;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.fog.FogRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes the {@code fogRenderer} field of {@link GameRenderer}. */
@Mixin(GameRenderer.class)
public interface GameRendererAccessor {
    @Accessor("fogRenderer")
    FogRenderer signum$fogRenderer();
}
