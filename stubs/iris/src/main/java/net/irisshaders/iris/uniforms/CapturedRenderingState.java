/*
 * Stand-in for Iris's captured rendering state: ids of the entity, block entity and item being
 * drawn, which shader uniforms read.
 */
package net.irisshaders.iris.uniforms;

public final class CapturedRenderingState {
    public static final CapturedRenderingState INSTANCE = new CapturedRenderingState();

    private int entity;
    private int blockEntity;
    private int item;

    public int getCurrentRenderedEntity() {
        return entity;
    }

    public void setCurrentEntity(int id) {
        entity = id;
    }

    public int getCurrentRenderedBlockEntity() {
        return blockEntity;
    }

    public void setCurrentBlockEntity(int id) {
        blockEntity = id;
    }

    public int getCurrentRenderedItem() {
        return item;
    }

    public void setCurrentRenderedItem(int id) {
        item = id;
    }
}
