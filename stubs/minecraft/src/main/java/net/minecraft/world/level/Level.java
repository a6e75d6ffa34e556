/*
 * Stand-in for Minecraft's level: the signs placed in it and its chunks.
 */
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;

public class Level {
    public final List<SignBlockEntity> signs = new ArrayList<>();

    public LevelChunk getChunk(int blockX, int blockZ) {
        return new LevelChunk(blockX >> 4, blockZ >> 4);
    }
}
