/*
 * Resolves method handles into Iris once, in the static initializer: its public API, the statics
 * of ImmediateState, and the CapturedRenderingState singleton. READY is set only if every lookup
 * succeeds; otherwise all handles stay null and a warning is logged. Compat checks READY before
 * calling anything here. enterVanilla saves Iris's immediate-rendering flags and captured entity,
 * block-entity and item ids, then overrides the flags. exitVanilla puts the saved values back. A
 * depth counter makes nested pairs touch state only at the outermost level. The saved values are
 * one set of static fields shared by every caller, whereas skipExtension holds a separate value
 * per thread.
 */
package com.dorlaro.signum.compat;

import com.dorlaro.signum.Signum;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

/** Every reflective call into Iris lives here, so Iris never becomes a hard dependency. */
final class IrisBridge {
    /**
     * True only when every handle and the skipExtension ThreadLocal were resolved; no handle may
     * be invoked otherwise, because they are all null.
     */
    static final boolean READY;

    private static final MethodHandle IS_PACK_IN_USE;
    private static final MethodHandle IS_SHADOW_PASS;
    private static final MethodHandle GET_BYPASS;
    private static final MethodHandle SET_BYPASS;
    private static final MethodHandle GET_LEVEL;
    private static final MethodHandle SET_LEVEL;
    private static final MethodHandle GET_BES;
    private static final MethodHandle SET_BES;
    /** Iris's per-thread skipExtension flag, set while we draw. Null when the bridge isn't ready. */
    private static final ThreadLocal<Boolean> SKIP_EXTENSION;
    private static final MethodHandle GET_ENTITY;
    private static final MethodHandle SET_ENTITY;
    private static final MethodHandle GET_BLOCK_ENTITY;
    private static final MethodHandle SET_BLOCK_ENTITY;
    private static final MethodHandle GET_ITEM;
    private static final MethodHandle SET_ITEM;

    static {
        // Locals let each static final be assigned exactly once after the try, no matter which
        // lookup fails.
        MethodHandle packInUse = null;
        MethodHandle shadowPass = null;
        MethodHandle getBypass = null;
        MethodHandle setBypass = null;
        MethodHandle getLevel = null;
        MethodHandle setLevel = null;
        MethodHandle getBes = null;
        MethodHandle setBes = null;
        MethodHandle getEntity = null;
        MethodHandle setEntity = null;
        MethodHandle getBe = null;
        MethodHandle setBe = null;
        MethodHandle getItem = null;
        MethodHandle setItem = null;
        ThreadLocal<Boolean> skipExtension = null;
        boolean ready = false;
        try {
            // A public lookup only finds public members of public classes, so any Iris member that
            // is not public makes the whole bridge unavailable.
            MethodHandles.Lookup lookup = MethodHandles.publicLookup();

            Class<?> api = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
            Object apiInstance = api.getMethod("getInstance").invoke(null);
            // bindTo fixes the receiver, which leaves a handle of type ()boolean; this matches the
            // exact casts used with invokeExact later.
            packInUse = lookup.findVirtual(api, "isShaderPackInUse", MethodType.methodType(boolean.class))
                    .bindTo(apiInstance);
            shadowPass = lookup.findVirtual(api, "isRenderingShadowPass", MethodType.methodType(boolean.class))
                    .bindTo(apiInstance);

            Class<?> state = Class.forName("net.irisshaders.iris.vertices.ImmediateState");
            // Static field getters and setters; the field type must be exactly boolean, or the
            // lookup throws and READY stays false.
            getBypass = lookup.findStaticGetter(state, "bypass", boolean.class);
            setBypass = lookup.findStaticSetter(state, "bypass", boolean.class);
            getLevel = lookup.findStaticGetter(state, "isRenderingLevel", boolean.class);
            setLevel = lookup.findStaticSetter(state, "isRenderingLevel", boolean.class);
            getBes = lookup.findStaticGetter(state, "isRenderingBEs", boolean.class);
            setBes = lookup.findStaticSetter(state, "isRenderingBEs", boolean.class);
            // the ThreadLocal itself is fetched once; its value is read and written per call
            @SuppressWarnings("unchecked") ThreadLocal<Boolean> skip =
                    (ThreadLocal<Boolean>) lookup.findStaticGetter(state, "skipExtension", ThreadLocal.class).invoke();
            skipExtension = skip;

            Class<?> captured = Class.forName("net.irisshaders.iris.uniforms.CapturedRenderingState");
            // A static getter with no receiver: invoke() returns the singleton that the instance
            // handles below are bound to.
            Object capturedInstance = lookup.findStaticGetter(captured, "INSTANCE", captured).invoke();
            MethodType getter = MethodType.methodType(int.class);
            MethodType setter = MethodType.methodType(void.class, int.class);
            getEntity = lookup.findVirtual(captured, "getCurrentRenderedEntity", getter).bindTo(capturedInstance);
            setEntity = lookup.findVirtual(captured, "setCurrentEntity", setter).bindTo(capturedInstance);
            getBe = lookup.findVirtual(captured, "getCurrentRenderedBlockEntity", getter).bindTo(capturedInstance);
            setBe = lookup.findVirtual(captured, "setCurrentBlockEntity", setter).bindTo(capturedInstance);
            getItem = lookup.findVirtual(captured, "getCurrentRenderedItem", getter).bindTo(capturedInstance);
            setItem = lookup.findVirtual(captured, "setCurrentRenderedItem", setter).bindTo(capturedInstance);
            // Reached only when every lookup above has succeeded.
            ready = true;
        } catch (Throwable t) {
            Signum.LOGGER.warn("Signum could not hook into this Iris version; sign text will be drawn the"
                    + " vanilla way while a shader pack is active", t);
        }
        // These assignments sit outside the try so that the finals are definitely assigned on both
        // the success path and the failure path.
        READY = ready;
        IS_PACK_IN_USE = packInUse;
        IS_SHADOW_PASS = shadowPass;
        GET_BYPASS = getBypass;
        SET_BYPASS = setBypass;
        GET_LEVEL = getLevel;
        SET_LEVEL = setLevel;
        GET_BES = getBes;
        SET_BES = setBes;
        SKIP_EXTENSION = skipExtension;
        GET_ENTITY = getEntity;
        SET_ENTITY = setEntity;
        GET_BLOCK_ENTITY = getBe;
        SET_BLOCK_ENTITY = setBe;
        GET_ITEM = getItem;
        SET_ITEM = setItem;
    }

    private IrisBridge() {}

    static boolean isShaderPackInUse() {
        try {
            // invokeExact needs the cast to match the handle's boolean return type. On failure the
            // method answers true, so Compat treats a pack as active and uses the vanilla path.
            return (boolean) IS_PACK_IN_USE.invokeExact();
        } catch (Throwable t) {
            return true;
        }
    }

    static boolean isRenderingShadowPass() {
        try {
            return (boolean) IS_SHADOW_PASS.invokeExact();
        } catch (Throwable t) {
            // A failure counts as being in the shadow pass, which makes useVanilla choose the
            // vanilla path.
            return true;
        }
    }

    /** Nesting depth of enterVanilla, and the Iris state saved by the outermost call. */
    private static int depth;
    /**
     * Meaningful only between the outermost enterVanilla and its matching exitVanilla.
     */
    private static boolean savedBypass;
    private static boolean savedLevel;
    private static boolean savedBes;
    private static boolean savedSkip;
    private static int savedEntity;
    private static int savedBlockEntity;
    private static int savedItem;

    /**
     * Saves Iris's immediate-rendering state and the currently rendered entity, block entity and item ids,
     * then turns bypass on, clears isRenderingLevel and isRenderingBEs, and sets skipExtension.
     *
     * Nests: only the outermost enter/exit pair touches the state.
     */
    static void enterVanilla() {
        // Post-increment: depth 0 becomes 1 and the state is switched; depth 1 becomes 2 and the
        // call returns early. For enter, enter, exit, exit, depth goes 1, 2, 1, 0, and only the
        // last exit restores.
        if (depth++ > 0) {
            return;
        }
        try {
            savedBypass = (boolean) GET_BYPASS.invokeExact();
            savedLevel = (boolean) GET_LEVEL.invokeExact();
            savedBes = (boolean) GET_BES.invokeExact();
            savedSkip = SKIP_EXTENSION.get();
            // The three ids are saved but not changed here; exitVanilla writes them back, which
            // undoes whatever the vanilla draw set them to.
            savedEntity = (int) GET_ENTITY.invokeExact();
            savedBlockEntity = (int) GET_BLOCK_ENTITY.invokeExact();
            savedItem = (int) GET_ITEM.invokeExact();
            // All reads come before any write, so the saved values hold Iris's state from before
            // the switch.
            SET_BYPASS.invokeExact(true);
            SET_LEVEL.invokeExact(false);
            SET_BES.invokeExact(false);
            SKIP_EXTENSION.set(Boolean.TRUE);
        } catch (Throwable t) {
            // restore the saved state and reset the nesting before reporting the failure
            try {
                // exitVanilla brings depth back to 0 and writes the saved fields back. If that
                // also fails, its IllegalStateException is caught here and depth is forced to 0,
                // so the next enterVanilla starts from the top.
                exitVanilla();
            } catch (RuntimeException ignored) {
                depth = 0;
            }
            throw new IllegalStateException("Could not switch Iris to vanilla rendering", t);
        }
    }

    static void exitVanilla() {
        // Pre-decrement: depth 2 becomes 1 and the call returns; depth 1 becomes 0 and the saved
        // state is written back.
        if (--depth > 0) {
            return;
        }
        try {
            SET_BYPASS.invokeExact(savedBypass);
            SET_LEVEL.invokeExact(savedLevel);
            SET_BES.invokeExact(savedBes);
            // Restores this thread's previous flag value; the saved boolean is autoboxed.
            SKIP_EXTENSION.set(savedSkip);
            SET_ENTITY.invokeExact(savedEntity);
            SET_BLOCK_ENTITY.invokeExact(savedBlockEntity);
            SET_ITEM.invokeExact(savedItem);
        } catch (Throwable t) {
            throw new IllegalStateException("Could not restore Iris rendering state", t);
        }
    }
}
