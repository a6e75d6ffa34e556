/*
 * Through the mod as the loader and agent join it: signs drawn from the atlas, the
 * bake budget and Darkness, a full atlas, housekeeping, clearing, and the F3 line.
 */
package com.dorlaro.signum;

import static com.dorlaro.signum.TestClient.f3;
import static com.dorlaro.signum.TestClient.frame;
import static com.dorlaro.signum.TestClient.page;
import static com.dorlaro.signum.TestClient.place;
import static com.dorlaro.signum.TestClient.quads;
import static com.dorlaro.signum.TestClient.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorlaro.signum.cache.SignTextCache;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * All tests share one client, started once, and the static Signum config and cache. A test that
 * swaps either one puts the defaults or the saved cache back before it ends.
 */
class AtlasTest {
    static Minecraft minecraft;

    @BeforeAll
    static void start() throws Exception {
        minecraft = TestClient.start();
    }

    @BeforeEach
    void newLevel() {
        // Setting a level reaches Signum.onLevelChange through the mixin, which empties the cache.
        // So every test begins with no cells, and the F3 checks below count on that.
        minecraft.setLevel(new Level());
    }

    /** A new cache with config changed by the test, as one built at start with that file. */
    private static void restart(SignumConfig config) {
        // Takes the config object as it stands rather than loading a file. The cache that was in
        // place is replaced, not closed, here.
        Signum.config = config;
        Signum.cache = new SignTextCache(config);
    }

    private static String uv(String quad) {
        // Cuts a quad's description down to its texture coordinates, from "uv " up to " light", so
        // two quads can be compared by the atlas region they sample. A string lacking either
        // marker makes substring throw.
        return quad.substring(quad.indexOf("uv "), quad.indexOf(" light"));
    }

    @Test
    void equalTextIsBakedOnceAndEachSideDrawnAsOneQuad() {
        place(minecraft, text("Hello", "World"));
        place(minecraft, text("Hello", "World"));
        place(minecraft, text("Shop", "Iron", "5"));
        List<String> drawn = frame(minecraft);
        List<String> quads = quads(drawn);
        // Three signs give three quads and nothing more: each front is one quad, and the empty
        // backs draw nothing.
        assertEquals(3, quads.size(), drawn.toString());
        assertEquals(3, drawn.size(), "nothing else is drawn: " + drawn);
        // The two Hello/World quads sample the same region, and Shop/Iron/5 samples another.
        assertEquals(uv(quads.get(0)), uv(quads.get(1)));
        assertNotEquals(uv(quads.get(0)), uv(quads.get(2)));
        quads.forEach(q -> assertTrue(q.contains("light " + TestClient.SIGN_LIGHT), q));
        // Two bakes land on page 0: Hello, World is two lines and Shop, Iron, 5 is three, so five
        // draws in all.
        assertEquals(5, page(minecraft, 0).size(), "two bakes of five lines: " + page(minecraft, 0));
        // Two distinct texts make two cells on one of sixteen pages with the default config.
        assertTrue(f3(minecraft).startsWith("Signum: 2 cells, 1/16 pages 1024px x2"), f3(minecraft));
        // A second frame bakes nothing new and draws the same quads from the cells.
        assertEquals(quads, quads(frame(minecraft)));
    }

    @Test
    void glowingOutlineFilteredObfuscatedAndEmptyText() {
        SignText glowing = text(DyeColor.RED, true, Component.literal("Glow"));
        place(minecraft, glowing);
        // The same glowing text at x 40, far from the first sign at x 0, samples a different
        // region than the near one.
        minecraft.level.signs.add(new SignBlockEntity(40, 64, 2, TestClient.SIGN_LIGHT, glowing, text()));
        List<String> quads = quads(frame(minecraft));
        assertEquals(2, quads.size());
        // Glowing text is drawn at FULL_BRIGHT, not at the sign's own light.
        quads.forEach(q -> assertTrue(q.contains("light " + TestClient.FULL_BRIGHT), q));
        assertNotEquals(uv(quads.get(0)), uv(quads.get(1)), "the near sign uses the outline variant");
        // Among the bakes is one of Glow without the black outline.
        assertTrue(page(minecraft, 0).stream().anyMatch(d -> d.contains("\"Glow\"") && !d.contains("outline 000000")));

        minecraft.setLevel(new Level());
        Component[] shown = {Component.literal("Bad"), Component.empty(), Component.empty(), Component.empty()};
        Component[] filtered = {Component.literal("***"), Component.empty(), Component.empty(), Component.empty()};
        place(minecraft, new SignText(shown, filtered, DyeColor.BLACK, false));
        // Filtering is on for this one frame only. The checks afterwards read what was baked: the
        // filtered "***" went into the atlas and "Bad" never did.
        minecraft.textFilteringEnabled = true;
        frame(minecraft);
        minecraft.textFilteringEnabled = false;
        assertTrue(page(minecraft, 0).stream().anyMatch(d -> d.contains("\"***\"")));
        assertFalse(page(minecraft, 0).stream().anyMatch(d -> d.contains("\"Bad\"")));

        minecraft.setLevel(new Level());
        place(minecraft, text(DyeColor.BLACK, false, Component.literal("Secret").withStyle(Style.EMPTY.withObfuscated(true))));
        place(minecraft, text());
        List<String> drawn = frame(minecraft);
        assertEquals(List.of(), quads(drawn));
        assertEquals(1, drawn.size());
        assertTrue(drawn.get(0).startsWith("text \"Secret\""));
        assertTrue(f3(minecraft).startsWith("Signum: 0 cells"));
    }

    @Test
    void bakeBudgetAndDarknessLeaveSignsToVanilla() throws Exception {
        SignumConfig config = new SignumConfig();
        // One bake a second with a burst of one: One takes the only token, and Two falls back to
        // vanilla text this frame.
        config.bakesPerSecond = 1;
        config.bakeBurst = 1;
        restart(config);
        place(minecraft, text("One"));
        place(minecraft, text("Two"));
        List<String> drawn = frame(minecraft);
        assertEquals(1, quads(drawn).size());
        assertTrue(drawn.stream().anyMatch(d -> d.startsWith("text \"Two\"")));
        // After more than a second the budget has room again, yet with Darkness on there is still
        // one quad. Once Darkness is removed, Two is baked too and both are quads.
        minecraft.player.addEffect(MobEffects.DARKNESS);
        Thread.sleep(1100);
        assertEquals(1, quads(frame(minecraft)).size());
        minecraft.player.removeEffect(MobEffects.DARKNESS);
        assertEquals(2, quads(frame(minecraft)).size());
        // Puts a default config and a fresh cache back for the tests after this one.
        restart(new SignumConfig());
    }

    @Test
    void fullAtlasBacksOffEvictsAndIdlePagesClose() throws Exception {
        SignumConfig config = new SignumConfig();
        // 512px pages at scale 4, at most two pages, idle after one second. With these settings
        // four of the five long one-line signs get cells, two per page, and E is left to vanilla.
        config.atlasSize = 512;
        config.textureScale = 4;
        config.maxAtlasPages = 2;
        config.idleSeconds = 1;
        restart(config);
        for (char c = 'A'; c <= 'E'; c++) {
            place(minecraft, text("MMMMMMMMMMMMMM" + c));
        }
        List<String> drawn = frame(minecraft);
        // Page 1 is drawn from twice, so each of the two pages holds two of the drawn cells.
        assertEquals(2, drawn.stream().filter(d -> d.contains("signum:atlas/1")).count());
        assertEquals(4, quads(drawn).size());
        assertTrue(drawn.stream().anyMatch(d -> d.startsWith("text \"MMMMMMMMMMMMMME\"")));
        assertTrue(f3(minecraft).startsWith("Signum: 4 cells, 2/2 pages 512px x4"), f3(minecraft));

        // Only E is left. After more than the one idle second, the next frame draws E as a quad
        // even though both pages were full.
        minecraft.level.signs.subList(0, 4).clear();
        Thread.sleep(1100);
        assertEquals(1, quads(frame(minecraft)).size());
        // About 2.5 seconds of frames lets the page E does not use close. That leaves one cell on
        // one page, and no bakes counted in the last second.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(100);
            frame(minecraft);
        }
        assertTrue(f3(minecraft).startsWith("Signum: 1 cells, 1/2 pages"), f3(minecraft));
        assertTrue(f3(minecraft).endsWith(", 0 bakes/s"), f3(minecraft));
        restart(new SignumConfig());
    }

    @Test
    void levelChangeReloadAndTurningOffEmptyTheCache() {
        // A level change and a resource reload each empty the cache, and the F3 line shows zero
        // cells right after, before any frame.
        place(minecraft, text("Keep"));
        frame(minecraft);
        minecraft.setLevel(new Level());
        assertTrue(f3(minecraft).startsWith("Signum: 0 cells"));
        place(minecraft, text("Keep"));
        frame(minecraft);
        minecraft.reloadResourcePacks();
        assertTrue(f3(minecraft).startsWith("Signum: 0 cells"));
        frame(minecraft);
        // Turning optimization off changes the F3 line and leaves every sign to vanilla. Turning
        // it back on starts from an empty cache.
        Signum.setOptimizationEnabled(false);
        assertEquals("Signum: optimization off", f3(minecraft));
        assertEquals(List.of(), quads(frame(minecraft)));
        Signum.setOptimizationEnabled(true);
        assertTrue(f3(minecraft).startsWith("Signum: 0 cells"));
    }

    @Test
    void failedBakeTurnsSignumOffAndF3ShowsWhyOrNothingWhenHidden() {
        // Kept so the end of the test can put Signum back for the other tests, because the failure
        // sets Signum.cache to null.
        SignTextCache cache = Signum.cache;
        // An array so the lambda can count layouts: the first read is the measure, and the second,
        // inside the bake, throws.
        int[] reads = {0};
        // A sign drawn from the atlas, then in the same frame one laid out once to measure and
        // again inside the bake, where it fails and the atlas is closed under the first one's quad.
        place(minecraft, text("Hello", "World"));
        place(minecraft, text(DyeColor.BLACK, false, TestClient.spy("Boom", () -> {
            if (++reads[0] == 2) {
                throw new IllegalStateException("test");
            }
        })));
        List<String> drawn = frame(minecraft);
        // Hello/World still shows as its quad, Boom is drawn by vanilla as text, and afterwards
        // the cache is gone.
        assertEquals(2, drawn.size(), drawn.toString());
        assertEquals(1, quads(drawn).size(), drawn.toString());
        assertTrue(drawn.get(1).startsWith("text \"Boom\""), drawn.toString());
        assertNull(Signum.cache);
        drawn = frame(minecraft);
        assertTrue(quads(drawn).isEmpty() && drawn.size() == 3, "all vanilla: " + drawn);
        // The reason on the F3 line names the exception class and its message.
        assertEquals("Signum: unavailable (bake failure: java.lang.IllegalStateException: test)", f3(minecraft));
        Signum.setDebugInfoShown(false);
        // Hiding debug info empties the F3 line even while Signum is unavailable.
        assertEquals("", f3(minecraft));
        Signum.setDebugInfoShown(true);
        // Restores the working cache and clears the reason so later tests in this class draw from
        // the atlas again.
        Signum.cache = cache;
        Signum.unavailableReason = null;
    }
}
