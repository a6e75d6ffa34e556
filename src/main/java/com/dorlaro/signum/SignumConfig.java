/*
 * Reads the key/value settings file into a SignumConfig, forces every number into a fixed range,
 * and at once writes the file back, so it always holds the full set of normalized keys with their
 * explanations. load is the only place that sets file. An instance made with the plain constructor
 * keeps the defaults, and its save() does nothing. Missing or unparsable values fall back to the
 * field defaults declared here.
 */
package com.dorlaro.signum;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/** {@code config/signum.properties}: runtime toggle + rendering/atlas limits. */
public final class SignumConfig {

    /** Version written to the file as configVersion. */
    private static final int CONFIG_VERSION = 2;

    public boolean enabled = true;
    public boolean showDebugInfo = true;
    /**
     * Target of save(); null unless the instance came from load.
     */
    private Path file;
    /** Atlas pixels per font pixel (1 = cheapest, 2 = pixel-exact lines, 4 = smooth TTF fonts). */
    public int textureScale = 2;
    /** Side of one atlas page in pixels (a page costs size*size*8 bytes of VRAM: color + depth). */
    public int atlasSize = 1024;
    /** Upper limit of atlas pages. */
    public int maxAtlasPages = 16;
    /** A sign side that was not drawn for this many seconds releases its atlas cell. */
    public int idleSeconds = 30;
    /** New-cell bake budget per second and per burst (anti-stutter). */
    public int bakesPerSecond = 480;
    public int bakeBurst = 24;
    /** True = draw sign text the vanilla way while an Iris shader pack is active. */
    public boolean disableWithShaderPack = false;
    /** True = fully disable Signum whenever Iris is installed. */
    public boolean disableWithIris = false;

    public static SignumConfig load(Path file) {
        SignumConfig c = new SignumConfig();
        Properties p = new Properties();
        // A missing file is not an error: every key takes its default, and the save below creates
        // the file.
        if (Files.isRegularFile(file)) {
            try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                p.load(r);
            } catch (IOException | IllegalArgumentException e) {
                // IllegalArgumentException is caught as well because Properties.load throws it on
                // a malformed unicode escape.
                Signum.LOGGER.warn("Could not read {}, using defaults", file, e);
            }
        }
        c.file = file;
        c.enabled = bool(p, "enabled", c.enabled);
        c.showDebugInfo = bool(p, "showDebugInfo", c.showDebugInfo);
        c.textureScale = clamp(integer(p, "textureScale", c.textureScale), 1, 4);
        // Clamping runs before rounding, so the result is a power of two from 512 to 8192; for
        // example 3000 is kept by the clamp and rounded to 4096, while 100000 becomes 8192.
        c.atlasSize = powerOfTwo(clamp(integer(p, "atlasSize", c.atlasSize), 512, 8192));
        c.maxAtlasPages = clamp(integer(p, "maxAtlasPages", c.maxAtlasPages), 1, 64);
        c.idleSeconds = clamp(integer(p, "idleSeconds", c.idleSeconds), 1, 3600);
        c.bakesPerSecond = clamp(integer(p, "bakesPerSecond", c.bakesPerSecond), 1, 100_000);
        c.bakeBurst = clamp(integer(p, "bakeBurst", c.bakeBurst), 1, 10_000);
        // A file without a configVersion key counts as version 1.
        int fileVersion = integer(p, "configVersion", 1);
        if (fileVersion >= 2) {
            // disableWithShaderPack is only read from files of version 2 or newer
            c.disableWithShaderPack = bool(p, "disableWithShaderPack", c.disableWithShaderPack);
        }
        c.disableWithIris = bool(p, "disableWithIris", c.disableWithIris);
        // Runs on every load, so textureScale=9 is written back as 4 and configVersion becomes 2.
        c.save(); // rewrite the file with the normalized values
        return c;
    }

    public void save() {
        if (file == null) {
            return;
        }
        String text = """
                # Signum - sign text atlas
                # Restart the game after editing.
                configVersion=%d

                # Sign text optimization (can also be toggled in-game: Mod Menu or Sodium video settings).
                enabled=%s

                # Show the Signum line on the F3 debug screen.
                showDebugInfo=%s

                # Atlas pixels per font pixel (1..4). Even values (2, 4) keep lines with odd width pixel-exact.
                # 1 = least VRAM, 2 = recommended, 4 = sharpest with smooth/TTF fonts.
                textureScale=%d

                # Side of one atlas page in pixels (power of two). One page costs size*size*8 bytes of VRAM
                # (color + depth): 1024 -> 8 MiB, 2048 -> 32 MiB.
                atlasSize=%d

                # Upper limit of atlas pages. Pages are created only when the previous ones are full.
                maxAtlasPages=%d

                # A sign side that was not drawn for this many seconds releases its atlas cell.
                idleSeconds=%d

                # Limit of new cells baked per second and per burst; signs over the limit are drawn
                # the vanilla way for a few frames. Prevents a stutter when a world with many signs loads.
                bakesPerSecond=%d
                bakeBurst=%d

                # Iris shader packs are supported: atlas cells are baked with vanilla shaders and the finished
                # quads go through the shader pack like normal sign text. Set to true to draw sign text the
                # vanilla way while a shader pack is active.
                disableWithShaderPack=%s

                # Turn Signum off completely whenever Iris is installed.
                disableWithIris=%s
                """.formatted(CONFIG_VERSION, enabled, showDebugInfo, textureScale, atlasSize, maxAtlasPages,
                idleSeconds, bakesPerSecond, bakeBurst, disableWithShaderPack, disableWithIris);
        try {
            // Creates the config folder on first run; a failure here or while writing is only
            // logged, and the in-memory values stay as they are.
            Files.createDirectories(file.getParent());
            try (Writer w = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                w.write(text);
            }
        } catch (IOException e) {
            Signum.LOGGER.warn("Could not write {}", file, e);
        }
    }

    private static boolean bool(Properties p, String key, boolean def) {
        String v = p.getProperty(key);
        // Anything but a case-insensitive "true" parses as false, so a value such as "yes" turns a
        // default-true option off.
        return v == null ? def : Boolean.parseBoolean(v.trim());
    }

    private static int integer(Properties p, String key, int def) {
        String v = p.getProperty(key);
        if (v == null) {
            return def;
        }
        try {
            // Trimming lets "16 " parse; text such as "16px" or a number beyond int range throws
            // and yields the default.
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static int clamp(int v, int min, int max) {
        // Gives min when v is below it and max when v is above it; callers always pass min no
        // greater than max.
        return Math.max(min, Math.min(max, v));
    }

    /** Rounds up to a power of two (600 -> 1024). */
    private static int powerOfTwo(int v) {
        // Works for v of at least 2: 600 -> highestOneBit(599)=512 -> 1024, and an exact power
        // such as 1024 -> highestOneBit(1023)=512 -> 1024 stays unchanged.
        return Integer.highestOneBit(v - 1) << 1;
    }
}
