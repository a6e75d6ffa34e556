/*
 * Answers two questions for the rest of Signum: whether another mod or a setting keeps it off
 * entirely, and whether the text being drawn right now should take the vanilla path.
 * findHardConflict checks the Iris setting and ImmediatelyFast's JSON config file.
 * shaderPackActive asks Iris through IrisBridge at most four times a second and keeps the verdict
 * in static fields, which useVanilla and shaderStatus then read. enterVanillaRendering and
 * exitVanillaRendering must be called as a pair around each vanilla-path submission.
 */
package com.dorlaro.signum.compat;

import com.dorlaro.signum.Signum;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/** Decides when sign text is drawn the vanilla way, and whether another mod keeps Signum off. */
public final class Compat {
    /**
     * One second divided by four: 250,000,000 ns between Iris polls.
     */
    private static final long IRIS_POLL_NS = 1_000_000_000L / 4;
    /**
     * Checked once, when the class loads; every later Iris check reads this flag.
     */
    private static final boolean IRIS = FabricLoader.getInstance().isModLoaded("iris");

    /** Last poll's verdict; Iris is asked at most once every {@link #IRIS_POLL_NS}. */
    private static boolean shaderPackActive;
    /**
     * Deadline for the next poll, on the same clock as the now argument that callers pass in.
     */
    private static long nextIrisPoll;

    private Compat() {}

    /**
     * Reason Signum has to stay off because of another mod or the Iris setting, or null when nothing clashes.
     */
    public static String findHardConflict() {
        FabricLoader loader = FabricLoader.getInstance();
        if (Signum.config.disableWithIris && IRIS) {
            return "Iris is installed and disableWithIris=true";
        }
        // The mod check comes first, so the JSON file is only read when ImmediatelyFast is loaded;
        // the file is read again on every call, with no caching.
        if (loader.isModLoaded("immediatelyfast") && immediatelyFastBuffersSigns(loader.getConfigDir())) {
            return "ImmediatelyFast's experimental_sign_text_buffering is enabled (it does the same job; turn one of them off)";
        }
        return null;
    }

    /** Reads ImmediatelyFast's config file instead of touching its classes; a missing or unreadable
     * file counts as the feature being off. */
    private static boolean immediatelyFastBuffersSigns(Path configDir) {
        Path file = configDir.resolve("immediatelyfast.json");
        if (!Files.isRegularFile(file)) {
            return false;
        }
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            JsonElement root = JsonParser.parseReader(r);
            // obj.get returns null for an absent key, and null fails the instanceof, so the method
            // falls through to false.
            if (root instanceof JsonObject obj && obj.get("experimental_sign_text_buffering") instanceof JsonElement e) {
                // an absent toggle means off, and so does a value that isn't a boolean primitive
                return e.isJsonPrimitive() && e.getAsBoolean();
            }
        } catch (Exception e) {
            // Both parse errors and IO errors end up here and count as the feature being off.
            Signum.LOGGER.debug("Could not read {}", file, e);
        }
        return false;
    }

    /** Is a shader pack active at this moment? Iris itself answers; answers are cached for {@link #IRIS_POLL_NS}. */
    public static boolean shaderPackActive(long now) {
        if (!IRIS) {
            return false;
        }
        // The comparison subtracts instead of using now >= nextIrisPoll, so it stays correct if
        // the nanosecond clock wraps. For example, with now = 1,000 and nextIrisPoll = 1,000, Iris
        // is polled and the deadline moves to 250,001,000.
        if (now - nextIrisPoll >= 0L) {
            nextIrisPoll = now + IRIS_POLL_NS;
            // without a working bridge we assume a pack is on, so text stays on the vanilla path
            shaderPackActive = IrisBridge.READY ? IrisBridge.isShaderPackInUse() : true;
        }
        return shaderPackActive;
    }

    /** Whether the text being drawn right now should be drawn the vanilla way: with a pack active that is
     * always the case when disableWithShaderPack is set or the bridge isn't ready, otherwise only during
     * Iris's shadow pass. */
    public static boolean useVanilla(long now) {
        if (!shaderPackActive(now)) {
            return false;
        }
        // With a working bridge and disableWithShaderPack off, the normal path stays in use except
        // during Iris's shadow pass.
        if (!Signum.config.disableWithShaderPack && IrisBridge.READY) {
            return IrisBridge.isRenderingShadowPass();
        }
        return true;
    }

    /** Bracket a vanilla-path submission with Iris's state switched over. No-op without a working Iris bridge. */
    public static void enterVanillaRendering() {
        if (IRIS && IrisBridge.READY) {
            IrisBridge.enterVanilla();
        }
    }

    /**
     * Same guard as enterVanillaRendering, so every enter is matched by an exit that does the same
     * thing.
     */
    public static void exitVanillaRendering() {
        if (IRIS && IrisBridge.READY) {
            IrisBridge.exitVanilla();
        }
    }

    /** Shader state appended to the stats line, built from the cached poll result. */
    public static String shaderStatus() {
        if (!IRIS) {
            return "";
        }
        // Reads the cached field without polling, so the status can lag Iris by up to one poll
        // interval, and it reads false before the first poll.
        if (!shaderPackActive) {
            return ", shaders off";
        }
        return !Signum.config.disableWithShaderPack && IrisBridge.READY
                ? ", shaders on" : ", shaders on (vanilla fallback)";
    }
}
