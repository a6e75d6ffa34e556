/*
 * Stand-in for Minecraft's sign block: where it stands, the packed light there, and its front and
 * back text.
 */
package net.minecraft.world.level.block.entity;

public class SignBlockEntity {
    public final int x;
    public final int y;
    public final int z;
    public final int light;
    private final SignText frontText;
    private final SignText backText;

    public SignBlockEntity(int x, int y, int z, int light, SignText frontText, SignText backText) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.light = light;
        this.frontText = frontText;
        this.backText = backText;
    }

    public SignText getFrontText() {
        return frontText;
    }

    public SignText getBackText() {
        return backText;
    }
}
