/*
 * Iris, with its stand-in on the class path: bakes switch Iris to vanilla rendering and back,
 * and the shadow pass or disableWithShaderPack draw vanilla.
 */
package com.dorlaro.signum;

import static com.dorlaro.signum.TestClient.f3;
import static com.dorlaro.signum.TestClient.frame;
import static com.dorlaro.signum.TestClient.quads;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.irisshaders.iris.api.v0.IrisApi;
import net.irisshaders.iris.uniforms.CapturedRenderingState;
import net.irisshaders.iris.vertices.ImmediateState;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;

import org.junit.jupiter.api.Test;

class IrisCompatTest {
    @Test
    void shaderPackBakesRestoreIrisStateAndShadowPassDrawsVanilla() throws Exception {
        Minecraft minecraft = TestClient.start();
        IrisApi iris = IrisApi.getInstance();
        // Shaders start off, as the end of the F3 line shows.
        assertTrue(f3(minecraft).endsWith(", shaders off"));
        iris.setShadersEnabledAndApply(true);
        // Compat asks Iris at most four times a second.
        Thread.sleep(300);
        // Iris state is set before the frame so the checks after it can tell the bake put every
        // value back. Those values are rendering level on, block entity 7, no bypass and no
        // skipped extension.
        ImmediateState.isRenderingLevel = true;
        CapturedRenderingState.INSTANCE.setCurrentBlockEntity(7);
        List<Boolean> bypassSeen = new ArrayList<>();
        // Records Iris's bypass flag each time the text is laid out, including the layout inside
        // the bake.
        Component spy = TestClient.spy("Spy", () -> bypassSeen.add(ImmediateState.bypass));
        TestClient.place(minecraft, TestClient.text(DyeColor.BLACK, false, spy));
        assertEquals(1, quads(frame(minecraft)).size());
        assertTrue(bypassSeen.contains(true), "the bake ran with Iris switched to vanilla rendering");
        assertFalse(ImmediateState.bypass);
        assertFalse(ImmediateState.skipExtension.get());
        assertTrue(ImmediateState.isRenderingLevel);
        assertEquals(7, CapturedRenderingState.INSTANCE.getCurrentRenderedBlockEntity());
        assertTrue(f3(minecraft).endsWith(", shaders on"), f3(minecraft));

        // During the shadow pass the sign is drawn as vanilla text and no quad is drawn.
        iris.setRenderingShadowPass(true);
        List<String> drawn = frame(minecraft);
        assertEquals(List.of(), quads(drawn));
        assertTrue(drawn.get(0).startsWith("text \"Spy\""));
        iris.setRenderingShadowPass(false);

        // disableWithShaderPack is read from the live config on each frame. Setting it falls back
        // to vanilla while a shader pack is on, and clearing it brings the quad back with no
        // restart.
        Signum.config.disableWithShaderPack = true;
        assertEquals(List.of(), quads(frame(minecraft)));
        assertTrue(f3(minecraft).endsWith(", shaders on (vanilla fallback)"));
        Signum.config.disableWithShaderPack = false;
        assertEquals(1, quads(frame(minecraft)).size());
    }
}
