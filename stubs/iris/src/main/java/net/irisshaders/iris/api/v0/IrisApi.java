/*
 * Stand-in for Iris's public API: whether a shader pack is in use and whether the shadow pass is
 * being drawn. A player's choice of shader pack starts from enableShaders in config/iris.properties
 * and can be switched at run time; Iris's pipeline switches the shadow pass around its drawing.
 */
package net.irisshaders.iris.api.v0;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

public final class IrisApi {
    private static IrisApi instance;

    private boolean shadersEnabled;
    private boolean renderingShadowPass;

    private IrisApi() {
        Path file = FabricLoader.getInstance().getConfigDir().resolve("iris.properties");
        Properties properties = new Properties();
        if (Files.isRegularFile(file)) {
            try (Reader r = Files.newBufferedReader(file)) {
                properties.load(r);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        shadersEnabled = Boolean.parseBoolean(properties.getProperty("enableShaders"));
    }

    public static synchronized IrisApi getInstance() {
        if (instance == null) {
            instance = new IrisApi();
        }
        return instance;
    }

    public boolean isShaderPackInUse() {
        return shadersEnabled;
    }

    public boolean isRenderingShadowPass() {
        return renderingShadowPass;
    }

    public void setShadersEnabledAndApply(boolean enabled) {
        shadersEnabled = enabled;
    }

    public void setRenderingShadowPass(boolean rendering) {
        renderingShadowPass = rendering;
    }
}
