/*
 * Lets the cache call vanilla's sign text submission with its own pose stack and collector.
 * renderIntoCell uses it to draw text into an atlas page instead of the world.
 */
package com.dorlaro.signum.cache;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.state.SignRenderState;
import net.minecraft.world.level.block.entity.SignText;

/**
 * Lets the cache replay vanilla's sign text submission into the atlas with its own pose stack and
 * collector.
 */
public interface VanillaSignTextSubmitter {
    void signum$submitVanilla(SignRenderState renderState, PoseStack poseStack, SubmitNodeCollector collector, SignText text);
}
