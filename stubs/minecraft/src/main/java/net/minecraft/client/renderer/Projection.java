/*
 * Stand-in for Minecraft's projection: the orthographic box it was set up with.
 */
package net.minecraft.client.renderer;

public class Projection {
    private String description = "none";

    public void setupOrtho(float near, float far, float width, float height, boolean invertY) {
        description = "ortho " + Math.round(width) + "x" + Math.round(height) + (invertY ? " y down" : " y up");
    }

    @Override
    public String toString() {
        return description;
    }
}
