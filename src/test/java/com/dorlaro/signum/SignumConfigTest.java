/*
 * The rules of SignumConfig.load: clamps, power-of-two rounding, unparsable values, configVersion
 * and the rewrite of the file.
 */
package com.dorlaro.signum;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SignumConfigTest {
    @TempDir
    Path dir;

    /**
     * Writes the text to config/signum.properties under a fresh temporary folder and loads it, so
     * each call sees only these lines.
     */
    private SignumConfig load(String text) throws Exception {
        Path file = dir.resolve("config/signum.properties");
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
        return SignumConfig.load(file);
    }

    @Test
    void loadClampsRoundsFallsBackAndRewritesTheFile() throws Exception {
        // Out of range values are clamped: scale 0 to 1, size 100000 to 8192, pages 99 to 64, idle
        // -5 to 1. "16px" is unparsable and falls back to 480, the spaces around 7 are trimmed,
        // and "yes" reads as false.
        SignumConfig c = load("textureScale=0\natlasSize=100000\nmaxAtlasPages=99\nidleSeconds=-5\n"
                + "bakesPerSecond=16px\nbakeBurst= 7 \nenabled=yes\n");
        assertEquals(1, c.textureScale);
        assertEquals(8192, c.atlasSize);
        assertEquals(64, c.maxAtlasPages);
        assertEquals(1, c.idleSeconds);
        assertEquals(480, c.bakesPerSecond);
        assertEquals(7, c.bakeBurst);
        assertFalse(c.enabled);
        // Sizes round up to a power of two, so 3000 becomes 4096, and 512 is the least.
        assertEquals(4096, load("atlasSize=3000").atlasSize);
        assertEquals(512, load("atlasSize=1").atlasSize);
        assertEquals(1024, load("atlasSize=1024").atlasSize);

        // Without configVersion the disableWithShaderPack line is not taken, while configVersion=2
        // keeps it.
        assertFalse(load("disableWithShaderPack=true\ndisableWithIris=true").disableWithShaderPack);
        assertTrue(load("configVersion=2\ndisableWithShaderPack=true").disableWithShaderPack);

        // Loading rewrites the file with configVersion=2 and the clamped scale, 9 down to 4.
        c = load("textureScale=9\n");
        Path file = dir.resolve("config/signum.properties");
        assertTrue(Files.readString(file).contains("configVersion=2"));
        assertTrue(Files.readString(file).contains("textureScale=4"));
        c.enabled = false;
        c.save();
        assertFalse(SignumConfig.load(file).enabled);
        // A missing file in a missing folder gives the defaults, and the file is created.
        assertTrue(SignumConfig.load(dir.resolve("new/signum.properties")).enabled);
        assertTrue(Files.exists(dir.resolve("new/signum.properties")));
    }
}
