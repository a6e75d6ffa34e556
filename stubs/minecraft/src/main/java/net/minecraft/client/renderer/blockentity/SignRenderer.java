/*
 * Stand-in for Minecraft's standing sign renderer. Each frame it fills a render state for each side
 * of a sign and submits its text. The pose puts the player's block at the centre of the 854x480
 * main target with 100 units to a block, the back side one unit behind the front, and glowing text
 * gets an outline while the player is within 16 blocks.
 */
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.state.SignRenderState;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;

public class SignRenderer extends AbstractSignRenderer {
    public SignRenderer(Font font) {
        super(font);
    }

    public void submit(SignBlockEntity sign, SubmitNodeCollector collector, LocalPlayer player, boolean filtering) {
        double dx = sign.x - player.x;
        double dy = sign.y - player.y;
        double dz = sign.z - player.z;
        PoseStack poseStack = new PoseStack();
        poseStack.translate(427 + (float) dx * 100, 240 - (float) dy * 100, (float) dz * 100);
        boolean near = dx * dx + dy * dy + dz * dz < 16 * 16;
        for (SignText text : new SignText[] {sign.getFrontText(), sign.getBackText()}) {
            SignRenderState state = new SignRenderState();
            state.isTextFilteringEnabled = filtering;
            state.drawOutline = text.hasGlowingText() && near;
            state.lightCoords = sign.light;
            state.maxTextLineWidth = 90;
            state.textLineHeight = 10;
            submitSignText(state, poseStack, collector, text);
            poseStack.translate(0, 0, -1);
        }
    }
}
