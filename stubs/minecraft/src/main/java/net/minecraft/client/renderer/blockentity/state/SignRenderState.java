/*
 * Stand-in for Minecraft's per-side sign render state, filled by the sign renderer each frame.
 */
package net.minecraft.client.renderer.blockentity.state;

public class SignRenderState {
    public boolean isTextFilteringEnabled;
    public boolean drawOutline;
    public int lightCoords;
    public int maxTextLineWidth;
    public int textLineHeight;
}
