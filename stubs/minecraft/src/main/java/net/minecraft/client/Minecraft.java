/*
 * Stand-in for Minecraft's client. Constructing it starts the client: the render thread, the
 * renderers and managers, then onGameLoadFinished once resources are loaded, the point where the
 * loader and mods hook in. A run then sets or clears the level, renders frames, reloads resources
 * and opens screens.
 */
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.renderpearl.api.GpuFormat;

import java.io.File;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.server.packs.resources.ReloadableResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.Level;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Minecraft {
    private static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");
    private static Minecraft instance;

    public final File gameDirectory;
    public final GameRenderer gameRenderer;
    public Level level;
    public LocalPlayer player;
    public Screen screen;
    public boolean textFilteringEnabled;
    private final ReloadableResourceManager resourceManager = new ReloadableResourceManager();
    private final TextureManager textureManager = new TextureManager();
    private final TextureTarget mainRenderTarget = new TextureTarget("Main", 854, 480, GpuFormat.RGBA8_UNORM, GpuFormat.D32_FLOAT);

    public Minecraft(File gameDirectory) {
        instance = this;
        this.gameDirectory = gameDirectory;
        RenderSystem.initRenderThread();
        gameRenderer = new GameRenderer(this);
        onGameLoadFinished();
    }

    public static Minecraft getInstance() {
        return instance;
    }

    private void onGameLoadFinished() {
        resourceManager.reload();
        LOGGER.info("Client started in {}", gameDirectory);
    }

    /** Joins the given level with a new player, or leaves the current one with null. */
    public void setLevel(Level level) {
        this.level = level;
        this.player = level == null ? null : new LocalPlayer();
    }

    public void renderFrame() {
        gameRenderer.render();
    }

    public void reloadResourcePacks() {
        resourceManager.reload();
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public TextureTarget getMainRenderTarget() {
        return mainRenderTarget;
    }
}
