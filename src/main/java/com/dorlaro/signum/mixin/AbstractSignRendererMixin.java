/*
 * Hooks sign text submission in AbstractSignRenderer. At the head of submitSignText, the global
 * SignTextCache gets the first chance to submit the text. The vanilla body is skipped only when
 * the cache reports that it handled the text. The renderer passes itself to the cache as a
 * VanillaSignTextSubmitter, so the cache can fall back to vanilla drawing through
 * signum$submitVanilla.
 */
package com.dorlaro.signum.mixin;

import com.dorlaro.signum.Signum;
import com.dorlaro.signum.cache.SignTextCache;
import com.dorlaro.signum.cache.VanillaSignTextSubmitter;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.AbstractSignRenderer;
import net.minecraft.client.renderer.blockentity.state.SignRenderState;
import net.minecraft.world.level.block.entity.SignText;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets the sign text cache submit sign text in place of {@code AbstractSignRenderer.submitSignText},
 * and exposes the vanilla path for when the cache hands the text back.
 */
@Mixin(AbstractSignRenderer.class)
public abstract class AbstractSignRendererMixin implements VanillaSignTextSubmitter {

    /**
     * The renderer's own font, handed to the cache so it works with the same font the vanilla path
     * would use.
     */
    @Shadow @Final
    private Font font;

    @Shadow
    protected abstract void submitSignText(
            SignRenderState renderState,
            PoseStack poseStack,
            SubmitNodeCollector collector,
            SignText signText
    );

    @Inject(
            method = "submitSignText",
            at = @At("HEAD"),
            cancellable = true
    )
    private void signum$submitFromAtlas(
            SignRenderState renderState,
            PoseStack poseStack,
            SubmitNodeCollector collector,
            SignText signText,
            CallbackInfo ci
    ) {
        // A null cache means nothing intercepts, and returning without cancelling lets vanilla
        // render as usual.
        SignTextCache cache = Signum.cache;
        if (cache == null) {
            return;
        }

        // Cancelling happens only on a true result, so a false result still runs the vanilla body
        // after this hook.
        if (cache.submit(this, this.font, renderState, poseStack, collector, signText)) {
            ci.cancel();
        }
    }

    @Override
    public void signum$submitVanilla(
            SignRenderState renderState,
            PoseStack poseStack,
            SubmitNodeCollector collector,
            SignText signText
    ) {
        // This call goes through the shadowed method, so it passes through the head injection
        // above again before reaching the vanilla body.
        submitSignText(renderState, poseStack, collector, signText);
    }
}
