/*
 * Runs in-world game tests for the bellflower and wood ear crops and for the courtyard granary
 * chest loot table. The crop tests place blocks in an empty template and grow the crop by calling
 * randomTick in a loop with a fixed-seed RandomSource. They then harvest by destroying or using
 * the block, and count the resulting item entities with dropped. The chest test swaps the
 * chest-loot allow list in NortheastChinaConfig while it rolls. It puts the previous list back in
 * a finally block, so a failed assertion does not leave the changed config behind for later tests.
 */
package com.renlanor.northeast_china_delight.gametest;

import com.renlanor.northeast_china_delight.NortheastChinaConfig;
import com.renlanor.northeast_china_delight.block.ModBlocks;
import com.renlanor.northeast_china_delight.block.WoodEarCropBlock;
import com.renlanor.northeast_china_delight.item.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.util.FakePlayerFactory;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/** 桔梗和木耳随机刻长成、收获；开着战利品修改器掷箱子只出配置允许的物品。 */
@PrefixGameTestTemplate(false)
@GameTestHolder("northeast_china_delight")
public final class CropHarvestGameTests {
    /**
     * Only static test methods live here, so the constructor is private and no instance is ever
     * made.
     */
    private CropHarvestGameTests() {
    }

    /**
     * Sums stack counts, not the number of entities. It covers every item entity holding the item
     * inside the block's unit box grown by 2 on each side, a 5 by 5 by 5 region centred on pos.
     * pos must be absolute because it is used directly against the level. For example, two seed
     * entities of 1 and 2 give 3.
     */
    private static int dropped(GameTestHelper helper, BlockPos pos, Item item) {
        return helper.getLevel().getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(2.0),
                entity -> entity.getItem().is(item)).stream().mapToInt(entity -> entity.getItem().getCount()).sum();
    }

    /**
     * Plants seeds by using the item on farmland, grows the crop with random ticks, breaks it with
     * drops on and checks what falls out.
     */
    @GameTest(template = "empty")
    public static void bellflowerGrowsOnFarmlandAndDropsRoot(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        // soil is kept absolute because the hit result and level calls need world coordinates,
        // while helper.setBlock takes the relative position.
        BlockPos soil = helper.absolutePos(new BlockPos(1, 1, 1));
        helper.setBlock(new BlockPos(1, 1, 1), Blocks.FARMLAND);
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.BELLFLOWER_SEEDS.get()));
        // Clicking the UP face of the farmland should put the crop one block higher, at
        // soil.above().
        player.getMainHandItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(soil), Direction.UP, soil, false)));
        BlockPos crop = soil.above();
        helper.assertTrue(level.getBlockState(crop).is(ModBlocks.BELLFLOWER_CROP.get()), "桔梗种子应种在耕地上");

        // A fixed seed makes the tick sequence the same on every run, so growth within the cap is
        // repeatable.
        RandomSource random = RandomSource.create(5L);
        // Stops as soon as the crop reaches max age. The 2000-tick cap only bounds a crop that
        // never matures, and the assertion after the loop reports that case.
        for (int tick = 0; tick < 2000 && !ModBlocks.BELLFLOWER_CROP.get().isMaxAge(level.getBlockState(crop)); tick++) {
            level.getBlockState(crop).randomTick(level, crop, random);
        }
        helper.assertTrue(ModBlocks.BELLFLOWER_CROP.get().isMaxAge(level.getBlockState(crop)), "桔梗应靠随机刻长到成熟");
        // Passing true drops the block's loot as item entities for dropped to count: exactly one
        // root and at least one seed are expected.
        level.destroyBlock(crop, true);
        helper.assertTrue(level.getBlockState(crop).isAir() && dropped(helper, crop, ModItems.BELLFLOWER_ROOT.get()) == 1
                && dropped(helper, crop, ModItems.BELLFLOWER_SEEDS.get()) >= 1, "成熟桔梗收获应掉桔梗根和种子");
        helper.succeed();
    }

    /** A survival player breaking a ripe bellflower (ServerPlayerGameMode#destroyBlock) gets its loot. */
    @GameTest(template = "empty")
    public static void playerBreakingRipeCropGetsItsDrops(GameTestHelper helper) {
        BlockPos crop = helper.absolutePos(new BlockPos(1, 2, 1));
        helper.setBlock(new BlockPos(1, 1, 1), Blocks.FARMLAND);
        // The ripe state is set directly at age 7 with farmland beneath it, so no growth ticks are
        // needed.
        helper.setBlock(new BlockPos(1, 2, 1), ModBlocks.BELLFLOWER_CROP.get().getStateForAge(7));
        // Unlike the test above, which calls level.destroyBlock, this breaks through the fake
        // player's game mode, so loot comes by the player-break path.
        FakePlayerFactory.getMinecraft(helper.getLevel()).gameMode.destroyBlock(crop);
        helper.assertTrue(helper.getLevel().getBlockState(crop).isAir()
                && dropped(helper, crop, ModItems.BELLFLOWER_ROOT.get()) == 1, "玩家拆成熟桔梗应掉桔梗根");
        helper.succeed();
    }

    /**
     * Grows a wood ear on the side of a birch log by random ticks, then harvests it by using the
     * block with an empty-handed player.
     */
    @GameTest(template = "empty")
    public static void woodEarGrowsOnLogAndHarvests(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        helper.setBlock(new BlockPos(1, 2, 1), Blocks.BIRCH_LOG);
        // The ear sits at z plus one from the log, touching its side.
        BlockPos ear = new BlockPos(1, 2, 2);
        helper.setBlock(ear, ModBlocks.WOOD_EAR_CROP.get().defaultBlockState());
        BlockPos pos = helper.absolutePos(ear);
        RandomSource random = RandomSource.create(9L);
        // Loops with seed 9 until AGE reaches 3 or 500 ticks pass. Reaching 3 is not asserted, but
        // the harvest check below depends on it.
        for (int tick = 0; tick < 500 && level.getBlockState(pos).getValue(WoodEarCropBlock.AGE) < 3; tick++) {
            level.getBlockState(pos).randomTick(level, pos, random);
        }
        helper.useBlock(ear, helper.makeMockPlayer(GameType.SURVIVAL));
        // After harvest the ear is expected to fall back to AGE 1, not 0, and release at least two
        // wood ears.
        helper.assertTrue(level.getBlockState(pos).getValue(WoodEarCropBlock.AGE) == 1
                && dropped(helper, pos, ModItems.WOOD_EAR.get()) >= 2, "木耳应靠随机刻长成并可收获");
        helper.succeed();
    }

    /**
     * Rolls the courtyard granary table 32 times with only soybean allowed, and checks that no
     * other item from this mod's namespace comes out.
     */
    @GameTest(template = "empty")
    public static void chestRollGivesOnlyConfiguredItems(GameTestHelper helper) {
        // Kept so the finally block can put back whatever list was configured before the test.
        List<? extends String> previous = NortheastChinaConfig.CHEST_LOOT_ALLOWED_ITEMS.get();
        NortheastChinaConfig.CHEST_LOOT_ALLOWED_ITEMS.set(List.of("northeast_china_delight:soybean"));
        try {
            // The CHEST parameter set needs an ORIGIN, so the centre of the structure's zero
            // corner is supplied.
            LootParams params = new LootParams.Builder(helper.getLevel())
                    .withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(helper.absolutePos(BlockPos.ZERO)))
                    .create(LootContextParamSets.CHEST);
            int soybeans = 0;
            // Seeds 1 to 32 give the same 32 rolls every run.
            for (long seed = 1; seed <= 32; seed++) {
                for (ItemStack stack : helper.getLevel().getServer().reloadableRegistries().getLootTable(
                        ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.parse(
                                "northeast_china_delight:chests/courtyard_granary"))).getRandomItems(params, seed)) {
                    // Items outside the mod's namespace pass unconditionally; only this mod's
                    // items are held to the allow list.
                    ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
                    helper.assertTrue(!id.getNamespace().equals("northeast_china_delight") || stack.is(ModItems.SOYBEAN.get()),
                            "箱子只应出允许列表中的本模组物品：" + id);
                    // Counts soybean stacks, not the items in them; any one is enough for the
                    // check after the loop.
                    soybeans += stack.is(ModItems.SOYBEAN.get()) ? 1 : 0;
                }
            }
            // Guards against a filter that removes all of the mod's items, which would pass the
            // per-stack check trivially.
            helper.assertTrue(soybeans > 0, "允许的物品仍应出现在箱子里");
        } finally {
            // Runs even when an assertion throws, so other tests see the original config.
            NortheastChinaConfig.CHEST_LOOT_ALLOWED_ITEMS.set(previous);
        }
        helper.succeed();
    }
}
