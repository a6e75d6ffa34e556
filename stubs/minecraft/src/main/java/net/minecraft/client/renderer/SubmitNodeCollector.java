/*
 * Stand-in for Minecraft's submit node collector: renderers submit text and custom geometry here,
 * to be drawn when the frame renders.
 */
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.util.FormattedCharSequence;

public interface SubmitNodeCollector {
    void submitText(PoseStack poseStack, float x, float y, FormattedCharSequence text, int light, int color, int outlineColor);

    void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer);

    @FunctionalInterface
    interface CustomGeometryRenderer {
        void render(PoseStack.Pose pose, VertexConsumer consumer);
    }
}
