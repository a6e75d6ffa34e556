/*
 * Stand-in for Minecraft's sign renderer base. submitSignText is the vanilla path: each of the
 * four lines, cut to the widest line a sign takes, goes to the collector as centred text; glowing
 * text is full bright and keeps its dye colour, other text is darkened and lit by the sign's light.
 */
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.state.SignRenderState;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.level.block.entity.SignText;

public abstract class AbstractSignRenderer {
    private static final int FULL_BRIGHT = 15728880;

    private final Font font;

    protected AbstractSignRenderer(Font font) {
        this.font = font;
    }

    protected void submitSignText(SignRenderState renderState, PoseStack poseStack, SubmitNodeCollector collector, SignText signText) {
        FormattedCharSequence[] lines = signText.getRenderMessages(renderState.isTextFilteringEnabled, message -> {
            List<FormattedCharSequence> split = font.split(message, renderState.maxTextLineWidth);
            return split.isEmpty() ? FormattedCharSequence.EMPTY : split.getFirst();
        });
        int dye = signText.getColor().getTextColor();
        int color = signText.hasGlowingText() ? dye : darken(dye);
        int outline = renderState.drawOutline ? (dye == 0 ? 0xF0EBCC : darken(dye)) : 0;
        int light = signText.hasGlowingText() ? FULL_BRIGHT : renderState.lightCoords;
        for (int i = 0; i < lines.length; i++) {
            float y = (i - lines.length / 2f) * renderState.textLineHeight;
            collector.submitText(poseStack, -font.width(lines[i]) / 2f, y, lines[i], light, color, outline);
        }
    }

    private static int darken(int rgb) {
        return (int) ((rgb >> 16 & 255) * 0.4) << 16 | (int) ((rgb >> 8 & 255) * 0.4) << 8 | (int) ((rgb & 255) * 0.4);
    }
}
