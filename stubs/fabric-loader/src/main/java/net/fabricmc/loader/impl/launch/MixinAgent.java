/*
 * The java agent of the Fabric Loader stand-in. Before main, it starts the served Mixin with this
 * loader's service, adds every mod's mixin configs, enters the default phase on the client side,
 * and then has Mixin transform each class the application class loader defines. A class that
 * Mixin fails on stops the JVM with the error printed, as a failed mixin stops the game.
 */
package net.fabricmc.loader.impl.launch;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
    /** Handed over by Mixin through MixinService.offer. */
    static IMixinTransformer transformer;

    private MixinAgent() {}

    public static void premain(String args, Instrumentation instrumentation) throws ReflectiveOperationException {
        System.setProperty("mixin.service", MixinService.class.getName());
        MixinBootstrap.init();
        for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
            mod.getMetadata().getMixinConfigs().forEach(Mixins::addConfiguration);
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader != ClassLoader.getSystemClassLoader() || redefined != null || name.startsWith("org/spongepowered/")
                        || name.startsWith("org/objectweb/") || name.startsWith("com/google/")) {
                    return null;
                }
                try {
                    String className = name.replace('/', '.');
                    return transformer.transformClassBytes(className, className, bytes);
                } catch (Throwable t) {
                    System.err.println("Mixin could not transform " + name + "; stopping");
                    t.printStackTrace();
                    Runtime.getRuntime().halt(1);
                    return null;
                }
            }
        });
    }
}
