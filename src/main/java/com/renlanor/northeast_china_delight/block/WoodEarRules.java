/*
 * Works out the wild wood ear chance for one log state at one position. Each call reads two
 * chances from NortheastChinaConfig. The biome is looked up only for dark oak and birch, so oak
 * and unknown blocks never query the level.
 */
package com.renlanor.northeast_china_delight.block;

import com.renlanor.northeast_china_delight.NortheastChinaConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** 野生木耳生态规则：深色橡木/白桦按 Biome 区分概率，橡木使用配置概率，其余为 0。 */
public final class WoodEarRules {
    private WoodEarRules() {}

    /** 返回给定原木状态在该位置长出野生木耳的概率。 */
    public static float wildChance(LevelReader level, BlockPos pos, BlockState logState) {
        float inForest = NortheastChinaConfig.wildWoodEarForestChance();
        float normal = NortheastChinaConfig.wildWoodEarOakChance();

        if (logState.is(Blocks.DARK_OAK_LOG) || logState.is(Blocks.DARK_OAK_WOOD)) {
            // For example, a dark oak log in plains returns 0.0.
            Holder<Biome> biome = level.getBiome(pos);
            return biome.is(Biomes.DARK_FOREST) ? inForest : 0.0F;
        }
        if (logState.is(Blocks.BIRCH_LOG) || logState.is(Blocks.BIRCH_WOOD)) {
            Holder<Biome> biome = level.getBiome(pos);
            return (biome.is(Biomes.BIRCH_FOREST) || biome.is(Biomes.OLD_GROWTH_BIRCH_FOREST))
                    ? inForest : 0.0F;
        }
        // Oak uses the configured oak chance in any biome.
        if (logState.is(Blocks.OAK_LOG) || logState.is(Blocks.OAK_WOOD)) {
            return normal;
        }
        // This also covers stripped logs, since they are separate blocks.
        return 0.0F;
    }
}
