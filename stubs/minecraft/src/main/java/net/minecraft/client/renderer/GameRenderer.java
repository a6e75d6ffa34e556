/*
 * Stand-in for Minecraft's game renderer. A frame submits every sign of the level, then renders
 * all features in one pass on the main target, cleared first, with the level's projection and fog.
 */
package net.minecraft.client.renderer;

import com.mojang.blaze3d.ProjectionType;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.renderpearl.api.buffers.GpuBufferSlice;
import com.mojang.renderpearl.api.commands.RenderPass;

import java.util.Optional;
import java.util.OptionalDouble;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.blockentity.SignRenderer;
import net.minecraft.client.renderer.feature.FeatureRenderDispatcher;
import net.minecraft.client.renderer.fog.FogRenderer;
import net.minecraft.world.level.block.entity.SignBlockEntity;

import org.joml.Vector4f;

/**
 * Unlike Minecraft's game renderer, which draws terrain, entities and the GUI each frame, render
 * here draws nothing but sign text, and no sign at all while the level is null.
 */
public class GameRenderer {
    private final Minecraft minecraft;
    private final FogRenderer fogRenderer = new FogRenderer();
    private final FeatureRenderDispatcher featureRenderDispatcher = new FeatureRenderDispatcher();
    private final SignRenderer signRenderer = new SignRenderer(new Font());
    private final GpuBufferSlice projection;

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
        Projection levelProjection = new Projection();
        levelProjection.setupOrtho(-1000f, 1000f, 854, 480, true);
        projection = new ProjectionMatrixBuffer("Level").getBuffer(levelProjection);
    }

    public FeatureRenderDispatcher featureRenderDispatcher() {
        return featureRenderDispatcher;
    }

    public void render() {
        RenderSystem.setProjectionMatrix(projection, ProjectionType.PERSPECTIVE);
        RenderSystem.setShaderFog(fogRenderer.getBuffer(FogRenderer.FogMode.WORLD));
        SubmitNodeStorage storage = new SubmitNodeStorage();
        if (minecraft.level != null) {
            for (SignBlockEntity sign : minecraft.level.signs) {
                signRenderer.submit(sign, storage, minecraft.player, minecraft.textFilteringEnabled);
            }
        }
        TextureTarget target = minecraft.getMainRenderTarget();
        try (FeatureRenderDispatcher.PreparedFrame frame = featureRenderDispatcher.prepareFrame(storage);
             RenderPass pass = RenderSystem.getDevice().createCommandEncoder().createRenderPass(() -> "Main",
                     target.getColorTextureView(), Optional.of(new Vector4f()), target.getDepthTextureView(), OptionalDouble.of(1.0))) {
            RenderSystem.bindDefaultUniforms(pass);
            FeatureRenderDispatcher.renderAllFeatures(pass, frame);
        }
    }
}
