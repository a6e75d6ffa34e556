/*
 * Draws sign text from a shared atlas instead of submitting it every frame. submit finds the
 * sign's SignHolder, and resolve measures the text, builds a TextKey, and either reuses a Cell
 * from the cells map or bakes one. bake reserves atlas space through allocate and replays vanilla
 * submission into that page with renderIntoCell. Bakes are limited by a token bucket and by a
 * backoff after allocation fails. Housekeeping runs from submit about once a second, and clearAll
 * bumps the epoch so every holder resets on next use.
 */
package com.dorlaro.signum.cache;

import com.dorlaro.signum.Signum;
import com.dorlaro.signum.SignumConfig;
import com.dorlaro.signum.atlas.AtlasPage;
import com.dorlaro.signum.atlas.ShelfPacker;
import com.dorlaro.signum.compat.Compat;
import com.dorlaro.signum.mixin.GameRendererAccessor;
import com.mojang.blaze3d.ProjectionType;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.renderpearl.api.buffers.GpuBufferSlice;
import com.mojang.renderpearl.api.commands.RenderPass;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.OptionalDouble;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.Projection;
import net.minecraft.client.renderer.ProjectionMatrixBuffer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.blockentity.state.SignRenderState;
import net.minecraft.client.renderer.feature.FeatureRenderDispatcher;
import net.minecraft.client.renderer.fog.FogRenderer;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.entity.SignText;

import org.joml.Matrix4fStack;

/**
 * The sign text cache. Sign text is baked once into shared {@link AtlasPage}s, keyed by {@link TextKey},
 * and each cached sign is then drawn as a single textured quad.
 *
 * <p>All methods are called on the render thread.
 */
public final class SignTextCache {
    /** Pixels of bake padding on each side of the text. */
    private static final int PADDING = 2;

    private static final long SECOND_NS = 1_000_000_000L;

    /** After the atlas runs out of room, stop baking for this long. */
    private static final long FULL_ATLAS_BACKOFF_NS = SECOND_NS;

    /** When no page has room, evict cells unused for at least this long. */
    private static final long PRESSURE_EVICT_NS = SECOND_NS;

    /** Packed light value for full brightness. */
    private static final int FULL_BRIGHT = 15728880;

    /**
     * Atlas pixels per text unit, used both for the bake pose and for the quad size.
     */
    private final int scale;
    private final int atlasSize;
    private final int maxPages;
    private final long idleNs;
    /**
     * Example: 20 bakes per second gives 2e-8 tokens per nanosecond.
     */
    private final double bakesPerNs;
    private final int bakeBurst;

    /** Lazily grown; null entries were released and their slot is reused. */
    private final AtlasPage[] pages;
    /**
     * One cell per distinct TextKey, shared by every holder whose key is equal.
     */
    private final HashMap<TextKey, Cell> cells = new HashMap<>();

    /** Orthographic projection over an atlas page; reused for every bake. */
    private GpuBufferSlice projection;

    /**
     * Holders start with epoch 0, so a new holder never matches and is reset on its first submit.
     */
    private int epoch = 1;

    /** Re-entrancy guard: bakes submit sign text and must not recursively hit the extract hook. */
    private boolean baking;

    /**
     * Fractional token count, capped at bakeBurst. The bucket starts full.
     */
    private double bakeTokens;
    private long lastRefill;
    /**
     * nanoTime deadlines are compared by subtraction, so wraparound does not break the checks.
     */
    private long nextHousekeeping;
    private long atlasFullUntil;

    /**
     * Swapped into the LastSecond fields by housekeeping for debugLine.
     */
    private int bakesThisSecond;
    private int bakesLastSecond;
    private int quadsThisSecond;
    private int quadsLastSecond;

    public SignTextCache(SignumConfig config) {
        this.scale = config.textureScale;
        this.atlasSize = config.atlasSize;
        this.maxPages = config.maxAtlasPages;
        this.idleNs = config.idleSeconds * SECOND_NS;
        this.bakesPerNs = config.bakesPerSecond / (double) SECOND_NS;
        this.bakeBurst = config.bakeBurst;
        this.pages = new AtlasPage[maxPages];
        this.bakeTokens = bakeBurst;
        this.lastRefill = System.nanoTime();
    }

    /** The extraction hook: true if the cache took the sign, false to let vanilla draw this frame. */
    public boolean submit(VanillaSignTextSubmitter vanilla, Font font, SignRenderState renderState, PoseStack poseStack, SubmitNodeCollector collector, SignText signText) {
        // While baking, vanilla replay re-enters this hook, and returning false lets it draw into
        // the atlas.
        if (baking || !Signum.config.enabled) return false;

        long now = System.nanoTime();
        if (Compat.useVanilla(now)) return false;

        if (now - nextHousekeeping >= 0) housekeeping(now);

        SignHolder holder = ((SignTextAccess) signText).signum$holder();
        boolean filtered = renderState.isTextFilteringEnabled;
        // A holder from before a clearAll, or built for the other filtering mode, has stale keys
        // and cells.
        if (holder.epoch != epoch || holder.filtered != filtered) {
            holder.reset(epoch, filtered);
        }
        if (holder.status == SignHolder.VANILLA) return false;

        boolean glowing = signText.hasGlowingText();
        // The outline variant exists only for glowing text, matching the outline flag stored in
        // the key.
        boolean outline = glowing && renderState.drawOutline;
        Cell cell = outline ? holder.outline : holder.plain;
        // A cell goes dead after eviction or clearAll, so the holder resolves again, possibly to a
        // newly baked shared cell.
        if (cell == null || !cell.alive) {
            cell = resolve(vanilla, font, renderState, signText, holder, glowing, outline, now);
            // Null covers vanilla-only text, a refused bake and a failed bake. In each case
            // vanilla draws this frame.
            if (cell == null) return false;
            if (outline) holder.outline = cell;
            else holder.plain = cell;
        }

        // Refreshing lastUsed keeps the cell out of idle and pressure eviction.
        cell.lastUsed = now;
        quadsThisSecond++;
        // Bakes are always lit at FULL_BRIGHT, so non-glowing signs get their own light from the
        // quad's light value.
        emitQuad(cell, glowing ? FULL_BRIGHT : renderState.lightCoords, poseStack, collector);
        return true;
    }

    /**
     * Emits one quad spanning plus and minus halfWidth and halfHeight around the pose origin.
     * Since the bake used scale pixels per text unit, the quad matches the size of vanilla's text.
     */
    private static void emitQuad(Cell cell, int light, PoseStack poseStack, SubmitNodeCollector collector) {
        float x0 = -cell.halfWidth;
        float x1 = cell.halfWidth;
        float y0 = -cell.halfHeight;
        float y1 = cell.halfHeight;
        float u0 = cell.u0;
        float u1 = cell.u1;
        float v0 = cell.v0;
        float v1 = cell.v1;
        collector.submitCustomGeometry(poseStack, cell.page.renderType, (pose, builder) -> {
            builder.addVertex(pose, x0, y1, 0f).setColor(255, 255, 255, 255).setUv(u0, v1).setLight(light);
            builder.addVertex(pose, x1, y1, 0f).setColor(255, 255, 255, 255).setUv(u1, v1).setLight(light);
            builder.addVertex(pose, x1, y0, 0f).setColor(255, 255, 255, 255).setUv(u1, v0).setLight(light);
            builder.addVertex(pose, x0, y0, 0f).setColor(255, 255, 255, 255).setUv(u0, v0).setLight(light);
        });
    }

    /** Returns the shared cell for this sign's text (baking it on the spot if needed), or null for vanilla. */
    private Cell resolve(VanillaSignTextSubmitter vanilla, Font font, SignRenderState renderState, SignText signText, SignHolder holder, boolean glowing, boolean outline, long now) {
        int maxLineWidth = renderState.maxTextLineWidth;

        FormattedCharSequence[] lines = null;
        if (holder.status == SignHolder.UNKNOWN) {
            lines = renderLines(font, signText, holder.filtered, maxLineWidth);
            int maxWidth = 0;
            boolean obfuscated = false;
            for (FormattedCharSequence line : lines) {
                maxWidth = Math.max(maxWidth, font.width(line));
                obfuscated |= !line.accept((i, style, codepoint) -> !style.isObfuscated());
            }
            holder.maxWidth = maxWidth;
            // Obfuscated text randomizes every frame by design; an empty bake has nothing to show.
            holder.status = obfuscated || maxWidth <= 0 ? SignHolder.VANILLA : SignHolder.CACHEABLE;
            if (holder.status == SignHolder.VANILLA) return null;
        }

        TextKey key = outline ? holder.outlineKey : holder.plainKey;
        if (key == null) {
            if (lines == null) lines = renderLines(font, signText, holder.filtered, maxLineWidth);
            key = TextKey.of(lines, signText.getColor(), glowing, outline, maxLineWidth, renderState.textLineHeight);
            if (outline) holder.outlineKey = key;
            else holder.plainKey = key;
        }

        // Signs with equal keys share the cell without baking.
        Cell shared = cells.get(key);
        if (shared != null) return shared;
        // A refused bake leaves the holder's cell null but keeps its key, so the next frame
        // retries only the lookup and the bake.
        if (!mayBake(now)) return null;

        Cell baked = bake(vanilla, renderState, signText, key, holder.maxWidth, outline, now);
        // Failed bakes are not stored, so later frames may try again.
        if (baked != null) cells.put(key, baked);
        return baked;
    }

    /**
     * Each message is wrapped to maxLineWidth and only its first wrapped line is kept. A message
     * that wraps to nothing becomes EMPTY.
     */
    private static FormattedCharSequence[] renderLines(Font font, SignText text, boolean filtering, int maxLineWidth) {
        return text.getRenderMessages(filtering, component -> {
            List<FormattedCharSequence> lines = font.split(component, maxLineWidth);
            return lines.isEmpty() ? FormattedCharSequence.EMPTY : lines.getFirst();
        });
    }

    /**
     * The backoff and darkness checks return before the refill, so no token is spent. Because
     * lastRefill is not moved, the idle time is credited later, up to the bakeBurst cap. Example:
     * at 2e-8 per nanosecond, 50 ms adds one token.
     */
    private boolean mayBake(long now) {
        if (now - atlasFullUntil < 0) return false;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null && mc.player.hasEffect(MobEffects.DARKNESS)) return false;

        bakeTokens = Math.min(bakeBurst, bakeTokens + (now - lastRefill) * bakesPerNs);
        lastRefill = now;
        if (bakeTokens < 1d) return false;
        bakeTokens -= 1d;
        return true;
    }

    /**
     * Example: scale 3, maxWidth 41 and line height 10 give width 42 and height 40. The cell is
     * then (42+4)*3 = 138 by (40+4)*3 = 132 pixels. The +4 leaves two text units of margin on each
     * side.
     */
    private Cell bake(VanillaSignTextSubmitter vanilla, SignRenderState renderState, SignText signText, TextKey key, int maxWidth, boolean outline, long now) {
        int textWidth = maxWidth;
        // An odd width at an odd scale is raised by one, so cellWidth is always even.
        if ((scale & 1) == 1 && (textWidth & 1) == 1) textWidth++;
        int textHeight = 4 * renderState.textLineHeight;
        int cellWidth = (textWidth + 4) * scale;
        int cellHeight = (textHeight + 4) * scale;

        ShelfPacker.Region region = null;
        // Paired with exitVanillaRendering in the finally block, so it is undone on every return
        // and exception.
        Compat.enterVanillaRendering();
        try {
            Placement placement = allocate(cellWidth, cellHeight, now);
            if (placement == null) {
                // Further bakes are refused for one second, but existing cells keep drawing.
                atlasFullUntil = now + FULL_ATLAS_BACKOFF_NS;
                Signum.LOGGER.debug("Sign atlas is full ({} cells); drawing vanilla for a while", cells.size());
                return null;
            }
            region = placement.region;
            // The region may reuse pixels freed by an evicted cell, so it is cleared before
            // drawing.
            placement.page.clearRegion(region);
            renderIntoCell(vanilla, renderState, signText, placement.page, region, outline);
            bakesThisSecond++;
            return new Cell(key, placement.page, region, scale, now);
        } catch (RuntimeException e) {
            if (region != null) region.free();
            Signum.LOGGER.error("Failed to bake sign text; Signum disables itself for this session", e);
            Signum.markBroken("bake failure: " + e);
            clearAll("bake failure");
            return null;
        } finally {
            Compat.exitVanillaRendering();
        }
    }

    /** Records one vanilla sign text pass into the atlas, replaying vanilla's own submit code. */
    private void renderIntoCell(VanillaSignTextSubmitter vanilla, SignRenderState renderState, SignText signText, AtlasPage page, ShelfPacker.Region region, boolean outline) {
        // Built once and reused, because atlasSize never changes for this cache.
        if (projection == null) {
            Projection ortho = new Projection();
            // x, y in atlas pixels.
            ortho.setupOrtho(-1000f, 1000f, atlasSize, atlasSize, true);
            projection = new ProjectionMatrixBuffer("Signum sign atlas").getBuffer(ortho);
        }

        Minecraft mc = Minecraft.getInstance();
        boolean savedOutline = renderState.drawOutline;
        int savedLight = renderState.lightCoords;
        GpuBufferSlice savedFog = RenderSystem.getShaderFog();
        Matrix4fStack modelView = RenderSystem.getModelViewStack();

        RenderSystem.backupProjectionMatrix();
        RenderSystem.setProjectionMatrix(projection, ProjectionType.ORTHOGRAPHIC);
        modelView.pushMatrix().identity();
        // Bakes are drawn without fog.
        RenderSystem.setShaderFog(((GameRendererAccessor) mc.gameRenderer).signum$fogRenderer().getBuffer(FogRenderer.FogMode.NONE));
        // This guard makes submit return false while vanilla's code runs, so the replay draws real
        // glyphs instead of a cached quad.
        baking = true;
        try {
            renderState.drawOutline = outline;
            renderState.lightCoords = FULL_BRIGHT;

            PoseStack bakePose = new PoseStack();
            // Centering at the region's middle matches emitQuad, which spans the quad
            // symmetrically around the sign's origin.
            bakePose.translate(region.x + region.width / 2f, region.y + region.height / 2f, 0f);
            // `scale` atlas pixels per text unit.
            bakePose.scale(scale, scale, 1f);

            // A fresh storage holds only this sign's nodes, so rendering it draws nothing else
            // into the page.
            SubmitNodeStorage storage = new SubmitNodeStorage();
            vanilla.signum$submitVanilla(renderState, bakePose, storage, signText);

            // The pass targets the page's color and depth views with empty clear values, leaving
            // the rest of the page intact. Both resources close before the state is restored.
            try (FeatureRenderDispatcher.PreparedFrame frame = mc.gameRenderer.featureRenderDispatcher().prepareFrame(storage);
                 RenderPass pass = RenderSystem.getDevice().createCommandEncoder().createRenderPass(
                     () -> "Signum sign bake", page.target().getColorTextureView(), Optional.empty(), page.target().getDepthTextureView(), OptionalDouble.empty())) {
                RenderSystem.bindDefaultUniforms(pass);
                FeatureRenderDispatcher.renderAllFeatures(pass, frame);
            }
        } finally {
            baking = false;
            renderState.drawOutline = savedOutline;
            renderState.lightCoords = savedLight;
            RenderSystem.setShaderFog(savedFog);
            modelView.popMatrix();
            RenderSystem.restoreProjectionMatrix();
        }
    }

    private record Placement(AtlasPage page, ShelfPacker.Region region) {
    }

    /** Allocates a region: a page with room, else a new page in a free slot, else evicting stale cells. */
    private Placement allocate(int width, int height, long now) {
        Placement placement = tryExistingPages(width, height);
        if (placement != null) return placement;

        for (int i = 0; i < pages.length; i++) {
            if (pages[i] != null) continue;
            pages[i] = new AtlasPage(i, atlasSize, now);
            ShelfPacker.Region region = pages[i].packer.allocate(width, height);
            return region == null ? null : new Placement(pages[i], region);
        }

        // Atlas full: evict whatever is older than a second and retry.
        evictOlderThan(now - PRESSURE_EVICT_NS);
        return tryExistingPages(width, height);
    }

    /**
     * First fit in slot order, so lower pages fill first.
     */
    private Placement tryExistingPages(int width, int height) {
        for (AtlasPage page : pages) {
            if (page == null) continue;
            ShelfPacker.Region region = page.packer.allocate(width, height);
            if (region != null) return new Placement(page, region);
        }
        return null;
    }

    private void housekeeping(long now) {
        // Scheduled one second ahead, so eviction and page closing run at most once a second.
        nextHousekeeping = now + SECOND_NS;

        bakesLastSecond = bakesThisSecond;
        quadsLastSecond = quadsThisSecond;
        bakesThisSecond = 0;
        quadsThisSecond = 0;

        evictOlderThan(now - idleNs);

        // Close pages, except the first, that have stayed empty for longer than the idle time.
        for (int i = 1; i < pages.length; i++) {
            AtlasPage page = pages[i];
            if (page == null) continue;
            if (!page.packer.isEmpty()) {
                page.emptySince = now;
            } else if (now - page.emptySince > idleNs) {
                page.close();
                pages[i] = null;
            }
        }
    }

    /**
     * Cells with lastUsed before the threshold are released and removed through the iterator.
     * Their holders still point at them, but alive is false, which sends the next submit back to
     * resolve.
     */
    private void evictOlderThan(long threshold) {
        Iterator<Cell> it = cells.values().iterator();
        while (it.hasNext()) {
            Cell cell = it.next();
            if (cell.lastUsed - threshold < 0) {
                cell.release();
                it.remove();
            }
        }
    }

    /** Drops every cell and page and invalidates all sign holders. */
    public void clearAll(String reason) {
        RenderSystem.assertOnRenderThread();
        for (Cell cell : cells.values()) cell.alive = false;
        cells.clear();
        epoch++;
        for (int i = 0; i < pages.length; i++) {
            if (pages[i] != null) {
                pages[i].close();
                pages[i] = null;
            }
        }
        atlasFullUntil = 0;
        Signum.LOGGER.debug("Sign atlas cleared ({})", reason);
    }

    /**
     * Counts come from the last completed housekeeping second.
     */
    public String debugLine() {
        int livePages = 0;
        for (AtlasPage page : pages) if (page != null) livePages++;
        return "Signum: " + cells.size() + " cells, " + livePages + "/" + maxPages + " pages "
            + atlasSize + "px x" + scale + ", " + quadsLastSecond + " quads/s, "
            + bakesLastSecond + " bakes/s" + Compat.shaderStatus();
    }
}
