/*
 * Hooks the end of every server chunk tick while it is raining and spot-checks surface blocks for
 * bushes that have a snowy property. Each chunk tick makes up to randomTickSpeed attempts, each
 * one going ahead with 1-in-16 odds, picks a random column in the chunk and reads the top block
 * there. The block's own handlePrecipitation is called only when the precipitation would change
 * its state: snow on a bush that is not yet snowy, or rain on a snowy one.
 */
package com.renlanor.northeast_china_delight.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * While it is raining, samples random surface positions in each ticked chunk
 * and lets bushes with a snowy property handle the local precipitation:
 * becoming snowy where it snows, and losing snow where it rains.
 */
@Mixin(ServerLevel.class)
public abstract class ServerLevelPrecipitationMixin {
    @Inject(method = "tickChunk", at = @At("TAIL"))
    private void northeast_china_delight$precipitateOnSnowyBushes(
            LevelChunk chunk, int randomTickSpeed, CallbackInfo ci) {
        ServerLevel self = (ServerLevel) (Object) this;
        if (!self.isRaining()) return;

        ChunkPos chunkPos = chunk.getPos();
        int minX = chunkPos.getMinBlockX();
        int minZ = chunkPos.getMinBlockZ();
        // Clamped to the range 1..256: a speed of 3 gives 3 attempts, 0 still gives 1, and 1000
        // gives 256.
        int attempts = Math.max(1, Math.min(randomTickSpeed, 256));

        for (int i = 0; i < attempts; i++) {
            // Each attempt continues with chance 1/16, so a speed of 3 checks about 0.19 columns
            // per chunk tick.
            if (self.getRandom().nextInt(16) != 0) continue;

            // A mask of 15 keeps x and z inside this chunk's 16x16 area; the y value is replaced
            // by the heightmap below.
            BlockPos randomCol = self.getBlockRandomPos(minX, 0, minZ, 15);
            BlockPos surfacePos = self.getHeightmapPos(
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, randomCol);
            // Requires the position and its neighbours within 1 block to be loaded before the
            // block and biome are read.
            if (!self.isAreaLoaded(surfacePos, 1)) continue;

            BlockState state = self.getBlockState(surfacePos);
            if (!(state.getBlock() instanceof BushBlock)
                    || !state.hasProperty(BlockStateProperties.SNOWY)) continue;

            Biome.Precipitation precipitation = self.getBiome(surfacePos).value()
                    .getPrecipitationAt(surfacePos);
            // Snowing only applies when the snow-accumulation game rule is above 0 and block light
            // is under 10, so a bush near a torch stays bare.
            if (precipitation == Biome.Precipitation.SNOW
                    && !state.getValue(BlockStateProperties.SNOWY)
                    && self.getGameRules().getInt(GameRules.RULE_SNOW_ACCUMULATION_HEIGHT) > 0
                    && self.getBrightness(LightLayer.BLOCK, surfacePos) < 10) {
                state.getBlock().handlePrecipitation(
                        state, self, surfacePos, precipitation);
            } else if (precipitation == Biome.Precipitation.RAIN
                    && state.getValue(BlockStateProperties.SNOWY)) {
                state.getBlock().handlePrecipitation(
                        state, self, surfacePos, precipitation);
            }
        }
    }
}
