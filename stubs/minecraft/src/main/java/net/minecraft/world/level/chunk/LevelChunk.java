/*
 * Stand-in for Minecraft's chunk: just its position.
 */
package net.minecraft.world.level.chunk;

public record LevelChunk(int x, int z) {
}
