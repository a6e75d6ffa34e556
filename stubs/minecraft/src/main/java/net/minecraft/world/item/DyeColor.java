/*
 * Stand-in for Minecraft's dye colours, with the colour each gives sign text.
 */
package net.minecraft.world.item;

public enum DyeColor {
    WHITE(0xF0F0F0),
    RED(0xB02E26),
    BLUE(0x3C44AA),
    BLACK(0x000000);

    private final int textColor;

    DyeColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }
}
