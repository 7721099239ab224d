// Stand-in for the client's world: placed blocks (air elsewhere), one light level, one biome and
// its dimension.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel {
    public final Map<BlockPos, BlockState> blocks = new HashMap<>();
    public int light;
    public Identifier biome;
    public Identifier dimension;

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, new BlockState(Block.AIR));
    }

    /**
     * Ignores pos and returns the single light field, unlike the game, where light differs from
     * block to block.
     */
    public int getMaxLocalRawBrightness(BlockPos pos) {
        return light;
    }

    /**
     * Ignores pos too, so every position reports the same biome.
     */
    public Holder getBiome(BlockPos pos) {
        return new Holder(biome == null ? null : new ResourceKey(biome));
    }

    public ResourceKey dimension() {
        return new ResourceKey(dimension);
    }
}
