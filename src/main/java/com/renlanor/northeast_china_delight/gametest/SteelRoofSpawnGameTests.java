/*
 * Checks that the red, blue and green steel roof slabs, in every SlabType including double, report
 * a zombie as an invalid natural spawn at one spot in an empty test structure. Each of the nine
 * states is asserted separately.
 */
package com.renlanor.northeast_china_delight.gametest;

import com.renlanor.northeast_china_delight.block.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * 彩钢瓦平屋顶台阶的各种形态都不允许自然刷怪。
 */
@GameTestHolder("northeast_china_delight")
@PrefixGameTestTemplate(false)
public final class SteelRoofSpawnGameTests {
    private SteelRoofSpawnGameTests() {
    }

    @GameTest(template = "empty")
    public static void steelRoofSlabsRejectNaturalSpawns(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        // Test-local coordinates are converted to world coordinates before querying the level.
        BlockPos pos = helper.absolutePos(new BlockPos(4, 3, 4));
        BlockState[] slabs = {
                ModBlocks.RED_STEEL_ROOF_SLAB.get().defaultBlockState(),
                ModBlocks.BLUE_STEEL_ROOF_SLAB.get().defaultBlockState(),
                ModBlocks.GREEN_STEEL_ROOF_SLAB.get().defaultBlockState()
        };
        for (BlockState slab : slabs) {
            for (SlabType type : SlabType.values()) {
                // Each state is derived from the block's default state, so only the slab type
                // varies between checks.
                BlockState state = slab.setValue(SlabBlock.TYPE, type);
                helper.assertTrue(!state.isValidSpawn(level, pos, EntityType.ZOMBIE),
                        "彩钢瓦平屋顶不应允许自然刷怪：" + type);
            }
        }
        helper.succeed();
    }
}
