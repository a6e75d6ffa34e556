/*
 * Start: the loader starts Signum with its version and normalized config, and the client
 * start builds the cache once and registers the reload listener and the F3 line.
 */
package com.dorlaro.signum;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorlaro.signum.cache.SignTextCache;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StartTest {
    static Minecraft minecraft;

    @BeforeAll
    static void start() throws Exception {
        // Starts with an out of range scale and a size that is not a power of two, 9 and 600, to
        // check they are normalized to 4 and 1024.
        minecraft = TestClient.start("signum.properties", "textureScale=9\natlasSize=600\n");
    }

    @Test
    void startReadsVersionAndNormalizesConfig() throws Exception {
        // The expected version comes from the fabric.mod.json on the class path, the file the
        // loader reads its mods from.
        String version = JsonParser.parseReader(new InputStreamReader(ClassLoader.getSystemResourceAsStream("fabric.mod.json")))
                .getAsJsonObject().get("version").getAsString();
        assertEquals(version, Signum.version);
        assertEquals(4, Signum.config.textureScale);
        assertEquals(1024, Signum.config.atlasSize);
        assertNull(Signum.unavailableReason);
        String file = Files.readString(FabricLoader.getInstance().getConfigDir().resolve("signum.properties"));
        // Start rewrites the file with every key, the defaults beside the normalized values, and
        // the explanatory comments.
        for (String key : new String[] {"configVersion=2", "enabled=true", "showDebugInfo=true", "textureScale=4", "atlasSize=1024",
                "maxAtlasPages=16", "idleSeconds=30", "bakesPerSecond=480", "bakeBurst=24", "disableWithShaderPack=false",
                "disableWithIris=false", "# Side of one atlas page"}) {
            assertTrue(file.contains(key), key);
        }
    }

    @Test
    void clientStartBuildsTheCacheOnceAndRegistersListenerAndF3() throws Exception {
        SignTextCache cache = Signum.cache;
        assertNotNull(cache);
        // The cache built at start is empty, with the normalized 1024px pages at x4 and the
        // default limit of sixteen pages.
        assertTrue(TestClient.f3(minecraft).startsWith("Signum: 0 cells, 0/16 pages 1024px x4"));
        TestClient.place(minecraft, TestClient.text("Hi"));
        TestClient.frame(minecraft);
        assertTrue(TestClient.f3(minecraft).startsWith("Signum: 1 cells"));
        // The resource reload empties the cache, which shows the reload listener was registered.
        minecraft.reloadResourcePacks();
        assertTrue(TestClient.f3(minecraft).startsWith("Signum: 0 cells"));

        // A second client in another folder does not build the cache again. The cache is the same
        // object, and the config is not read from the new folder, since FabricLoader.startClient
        // runs the entrypoints only the first time.
        Minecraft again = new Minecraft(Path.of("elsewhere").toFile());
        assertSame(cache, Signum.cache);
        assertEquals(1024, Signum.config.atlasSize);
        assertTrue(TestClient.f3(again).startsWith("Signum: 0 cells"));
    }
}
