/*
 * Stand-in for Iris's immediate-rendering state: the flags that tell Iris what is being drawn.
 */
package net.irisshaders.iris.vertices;

public final class ImmediateState {
    public static boolean bypass;
    public static boolean isRenderingLevel;
    public static boolean isRenderingBEs;
    public static final ThreadLocal<Boolean> skipExtension = ThreadLocal.withInitial(() -> false);

    private ImmediateState() {}
}
