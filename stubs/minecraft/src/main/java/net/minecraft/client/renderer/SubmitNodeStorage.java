/*
 * Stand-in for Minecraft's node storage: each submitted node keeps a copy of its pose and draws
 * into a render pass later. Text with no characters draws nothing; custom geometry binds its
 * render type's texture from the texture manager.
 */
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.renderpearl.api.commands.RenderPass;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Vector3f;

public class SubmitNodeStorage implements SubmitNodeCollector {
    private final List<Consumer<RenderPass>> nodes = new ArrayList<>();

    /** The nodes submitted so far; the storage is empty afterwards. */
    public List<Consumer<RenderPass>> takeNodes() {
        List<Consumer<RenderPass>> taken = new ArrayList<>(nodes);
        nodes.clear();
        return taken;
    }

    @Override
    public void submitText(PoseStack poseStack, float x, float y, FormattedCharSequence text, int light, int color, int outlineColor) {
        PoseStack.Pose pose = poseStack.last().copy();
        nodes.add(pass -> {
            StringBuilder string = new StringBuilder();
            text.accept((i, style, codepoint) -> {
                string.appendCodePoint(codepoint);
                return true;
            });
            if (!string.isEmpty()) {
                Vector3f at = pose.transform(x, y, 0);
                pass.draw(String.format("text \"%s\" color %06X outline %06X light %d", string, color, outlineColor, light), at.x, at.y);
            }
        });
    }

    @Override
    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
        PoseStack.Pose pose = poseStack.last().copy();
        nodes.add(pass -> {
            Minecraft.getInstance().getTextureManager().getTexture(renderType.texture());
            VertexConsumer consumer = new VertexConsumer();
            renderer.render(pose, consumer);
            float[] centre = consumer.centre();
            pass.draw("quad " + renderType + " " + consumer, centre[0], centre[1]);
        });
    }
}
