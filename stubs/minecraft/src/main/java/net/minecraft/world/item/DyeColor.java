/*
 * Stand-in for Minecraft's dye colours, with the colour each gives sign text.
 */
package net.minecraft.world.item;

public enum DyeColor {
    RED(0xB02E26),
    BLACK(0x000000);

    private final int textColor;

    DyeColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }
}
