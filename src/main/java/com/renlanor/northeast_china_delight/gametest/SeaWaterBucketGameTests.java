/*
 * Game tests for sea water buckets, driven through the same helpers each time. collectOceanWater
 * builds a one-block ocean water column, sets the pickup mode in the shared NortheastChinaConfig,
 * and fires the pickup handler for modes 1 to 3. smoke places a fresh smoker and ticks it by hand
 * so the salt recipe's remainder and blocking cases can be checked slot by slot. The remaining
 * tests check recipe ingredient matching and that the sea water marker survives NBT saving and
 * network encoding. Every test ends with helper.succeed once its assertTrue calls pass, and any
 * failed assertTrue throws before that point.
 */
package com.renlanor.northeast_china_delight.gametest;

import com.renlanor.northeast_china_delight.NortheastChinaConfig;
import com.renlanor.northeast_china_delight.event.ModGameplayEvents;
import com.renlanor.northeast_china_delight.item.ModItems;
import com.renlanor.northeast_china_delight.item.SeaWaterBucketItem;
import com.renlanor.northeast_china_delight.item.SeaWaterBuckets;
import com.renlanor.northeast_china_delight.util.DdIds;
import com.renlanor.northeast_china_delight.util.DdNbt;
import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.common.util.FakePlayerFactory;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * With the prefix turned off, template = "empty" resolves to the structure named "empty" rather
 * than one prefixed with the class name.
 */
@GameTestHolder("northeast_china_delight")
@PrefixGameTestTemplate(false)
public final class SeaWaterBucketGameTests {
    /**
     * Holds only static test methods, so it is never instantiated.
     */
    private SeaWaterBucketGameTests() {}

    /**
     * Gives each call a fresh profile with a random UUID. Survival mode makes filling a bucket
     * swap the held empty bucket as it would for a real player, which creative mode would not do.
     */
    private static Player mockPlayer(GameTestHelper helper) {
        var player = FakePlayerFactory.get(helper.getLevel(),
            new GameProfile(UUID.randomUUID(), "sea-water-test"));
        player.gameMode.changeGameModeForPlayer(GameType.SURVIVAL);
        return player;
    }

    private static void name(ItemStack stack, String value) {
        stack.set(DataComponents.CUSTOM_NAME, Component.literal(value));
    }

    /**
     * Runs /fillbiome on a 17×17×17 box centred on pos, with Y clamped to the world's build range
     * (the upper bound minus one, since the max height is exclusive). For example, pos (10, 64,
     * 10) gives "2 56 2" to "18 72 18". Output is suppressed so the command does not print chat
     * feedback.
     */
    private static void biome(GameTestHelper helper, BlockPos pos, String biome) {
        String minimum = (pos.getX() - 8) + " "
            + Math.max(pos.getY() - 8, helper.getLevel().getMinBuildHeight()) + " "
            + (pos.getZ() - 8);
        String maximum = (pos.getX() + 8) + " "
            + Math.min(pos.getY() + 8, helper.getLevel().getMaxBuildHeight() - 1) + " "
            + (pos.getZ() + 8);
        helper.getLevel().getServer().getCommands().performPrefixedCommand(
            helper.getLevel().getServer().createCommandSourceStack()
                .withLevel(helper.getLevel())
                .withSuppressedOutput(),
            "fillbiome " + minimum + " " + maximum + " " + biome
        );
    }

    /**
     * Returns the stack left in the player's main hand after picking up ocean water with the given
     * mode. Modes 1 and 2 go through the mod's handler, and mode 3 falls back to the vanilla
     * bucket.
     */
    private static ItemStack collectOceanWater(GameTestHelper helper, int mode) {
        BlockPos localPos = new BlockPos(1, 2, 1);
        BlockPos pos = helper.absolutePos(localPos);
        helper.setBlock(localPos, Blocks.WATER);
        biome(helper, pos, "minecraft:ocean");
        // Clears every block from just above the source up to sea level inclusive, so the column
        // passes isValidOceanColumn. If the source already sits at or above sea level, the loop
        // does nothing.
        for (int y = pos.getY() + 1; y <= helper.getLevel().getSeaLevel(); y++) {
            helper.getLevel().setBlockAndUpdate(
                new BlockPos(pos.getX(), y, pos.getZ()),
                Blocks.AIR.defaultBlockState()
            );
        }
        // Fails early if the setup itself does not form a valid ocean column, so later failures
        // point at pickup logic rather than at the world setup.
        helper.assertTrue(SeaWaterBucketItem.isValidOceanColumn(helper.getLevel(), pos),
            "测试必须实际使用干净的海洋水柱");

        Player player = mockPlayer(helper);
        // The player stands one block above the source with pitch 90, looking straight down, so
        // the bucket's ray trace hits this water block.
        player.setPos(pos.getX() + 0.5D, pos.getY() + 1D, pos.getZ() + 0.5D);
        player.setXRot(90.0F);
        player.setYRot(0.0F);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BUCKET));

        // The mode is global config state, so it is restored in finally. This stops a failed
        // assertion from leaking the test's mode into other tests.
        int previous = NortheastChinaConfig.SEA_WATER_BUCKET_MODE.get();
        NortheastChinaConfig.SEA_WATER_BUCKET_MODE.set(mode);
        try {
            // Builds the event and calls the handler directly, without posting it on the event
            // bus, so only this handler runs.
            PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(
                player, InteractionHand.MAIN_HAND);
            ModGameplayEvents.onWaterBucketPickup(event);
            // In mode 3 the handler must leave the event alone and keep the water source. Vanilla
            // BucketItem.use then does the pickup, and getObject returns the resulting stack.
            if (mode == 3) {
                helper.assertTrue(!event.isCanceled()
                        && helper.getLevel().getFluidState(pos).getType() == Fluids.WATER,
                    "模式 3 不能取消事件或先移除水源");
                return Items.BUCKET.use(
                    helper.getLevel(), player, InteractionHand.MAIN_HAND).getObject();
            }
            // In modes 1 and 2 the handler cancels the event and has already put the filled bucket
            // in the main hand. A copy is returned so later changes to the player do not affect
            // it.
            helper.assertTrue(event.isCanceled(),
                "模式 1 和 2 应由专用海洋取水逻辑处理");
            return player.getMainHandItem().copy();
        } finally {
            NortheastChinaConfig.SEA_WATER_BUCKET_MODE.set(previous);
        }
    }

    @GameTest(template = "empty", batch = "sea_water_pickup")
    public static void seaWaterModeOneCollectsExistingBucket(GameTestHelper helper) {
        helper.assertTrue(
            collectOceanWater(helper, 1).is(ModItems.SEA_WATER_BUCKET.get()),
            "模式 1 应保持原来的海水桶物品");
        helper.succeed();
    }

    /**
     * Same as the five-argument form, but with an empty output slot.
     */
    private static AbstractFurnaceBlockEntity smoke(GameTestHelper helper, ItemStack input,
                                                    ItemStack fuel, int ticks) {
        return smoke(helper, input, fuel, ItemStack.EMPTY, ticks);
    }

    /**
     * Setting air first removes any earlier block entity at the spot, so the smoker always starts
     * empty. Slots 0, 1 and 2 are input, fuel and output. serverTick is called directly ticks
     * times, so the whole run happens within the test method and does not depend on level ticking.
     */
    private static AbstractFurnaceBlockEntity smoke(GameTestHelper helper, ItemStack input,
                                                    ItemStack fuel, ItemStack output,
                                                    int ticks) {
        BlockPos localPos = new BlockPos(1, 2, 1);
        BlockPos absolutePos = helper.absolutePos(localPos);
        helper.setBlock(localPos, Blocks.AIR);
        helper.setBlock(localPos, Blocks.SMOKER);
        AbstractFurnaceBlockEntity smoker = helper.getBlockEntity(localPos);
        smoker.setItem(0, input);
        smoker.setItem(1, fuel);
        smoker.setItem(2, output);
        for (int tick = 0; tick < ticks; tick++) {
            AbstractFurnaceBlockEntity.serverTick(helper.getLevel(), absolutePos,
                helper.getLevel().getBlockState(absolutePos), smoker);
        }
        return smoker;
    }

    /**
     * One coal and 120 ticks must yield exactly one salt in the output slot, with one empty bucket
     * left in the input slot as the recipe's remainder.
     */
    private static void assertSmokedSaltAndBucket(GameTestHelper helper, ItemStack input) {
        AbstractFurnaceBlockEntity smoker = smoke(
            helper, input, new ItemStack(Items.COAL), 120);
        helper.assertTrue(
            smoker.getItem(2).is(ModItems.SALT.get()) && smoker.getItem(2).getCount() == 1,
            "烟熏炉必须先实际完成一份制盐配方");
        helper.assertTrue(
            smoker.getItem(0).is(Items.BUCKET) && smoker.getItem(0).getCount() == 1,
            "烟熏炉完成制盐后必须在原料格返还一个空桶");
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void seaWaterSmokingReturnsSeparateBucket(GameTestHelper helper) {
        // Uses the mod's own sea water bucket item.
        assertSmokedSaltAndBucket(helper, new ItemStack(ModItems.SEA_WATER_BUCKET.get()));
    }

    @GameTest(template = "empty")
    public static void seaWaterSmokingReturnsMarkedBucket(GameTestHelper helper) {
        // Uses a vanilla water bucket marked by mode-2 pickup.
        assertSmokedSaltAndBucket(helper, SeaWaterBuckets.fromOceanPickup(
            new ItemStack(Items.WATER_BUCKET), 2));
    }

    /**
     * Both bucket kinds must report an empty bucket as their crafting remainder, which the smoker
     * relies on to refill the input slot.
     */
    @GameTest(template = "empty")
    public static void seaWaterContainersDeclareEmptyBucket(GameTestHelper helper) {
        helper.assertTrue(
            new ItemStack(ModItems.SEA_WATER_BUCKET.get()).getCraftingRemainingItem()
                .is(Items.BUCKET)
                && new ItemStack(Items.WATER_BUCKET).getCraftingRemainingItem()
                .is(Items.BUCKET),
            "海水桶和原版水桶都必须已声明空桶容器余物");
        helper.succeed();
    }

    /**
     * With no fuel the smoker never lights. The marked bucket must stay in the input slot and the
     * output must remain empty.
     */
    @GameTest(template = "empty")
    public static void seaWaterSmokingWithoutFuelKeepsFilledBucket(GameTestHelper helper) {
        AbstractFurnaceBlockEntity smoker = smoke(helper,
            SeaWaterBuckets.fromOceanPickup(new ItemStack(Items.WATER_BUCKET), 2),
            ItemStack.EMPTY, 120);
        helper.assertTrue(
            SeaWaterBuckets.isMarkedWaterBucket(smoker.getItem(0))
                && smoker.getItem(0).getCount() == 1
                && smoker.getItem(2).isEmpty(),
            "没有燃料时不能消耗海水、产盐或提前返还空桶");
        helper.succeed();
    }

    /**
     * An output slot holding 64 salt cannot take more. The sea water bucket must stay filled, and
     * the salt count must stay at 64.
     */
    @GameTest(template = "empty")
    public static void seaWaterSmokingFullOutputKeepsFilledBucket(GameTestHelper helper) {
        AbstractFurnaceBlockEntity smoker = smoke(helper,
            new ItemStack(ModItems.SEA_WATER_BUCKET.get()), new ItemStack(Items.COAL),
            new ItemStack(ModItems.SALT.get(), 64), 120);
        helper.assertTrue(
            smoker.getItem(0).is(ModItems.SEA_WATER_BUCKET.get())
                && smoker.getItem(0).getCount() == 1
                && smoker.getItem(2).getCount() == 64,
            "产物格满时不能消耗海水或提前返还空桶");
        helper.succeed();
    }

    /**
     * A lava bucket as fuel leaves its own empty bucket in the fuel slot. The input slot must
     * still get a separate empty bucket, giving one bucket in each slot.
     */
    @GameTest(template = "empty")
    public static void seaWaterSmokingLavaFuelReturnsBothBuckets(GameTestHelper helper) {
        AbstractFurnaceBlockEntity smoker = smoke(helper,
            new ItemStack(ModItems.SEA_WATER_BUCKET.get()), new ItemStack(Items.LAVA_BUCKET), 120);
        helper.assertTrue(smoker.getItem(2).is(ModItems.SALT.get())
                && smoker.getItem(2).getCount() == 1
                && smoker.getItem(0).is(Items.BUCKET)
                && smoker.getItem(0).getCount() == 1
                && smoker.getItem(1).is(Items.BUCKET)
                && smoker.getItem(1).getCount() == 1,
            "海水原料桶与熔岩燃料桶都要返还，不能互相覆盖");
        helper.succeed();
    }

    /**
     * Runs 420 ticks, far beyond one recipe. The empty bucket left in the input slot must not be
     * smelted again or duplicated, so exactly one salt and one bucket remain.
     */
    @GameTest(template = "empty")
    public static void seaWaterSmokingDoesNotDuplicateBucket(GameTestHelper helper) {
        AbstractFurnaceBlockEntity smoker = smoke(helper,
            SeaWaterBuckets.fromOceanPickup(new ItemStack(Items.WATER_BUCKET), 2),
            new ItemStack(Items.COAL), 420);
        helper.assertTrue(
            smoker.getItem(0).is(Items.BUCKET) && smoker.getItem(0).getCount() == 1
                && smoker.getItem(2).is(ModItems.SALT.get())
                && smoker.getItem(2).getCount() == 1,
            "继续燃烧时不能重复生成空桶或额外的盐");
        helper.succeed();
    }

    /**
     * An ordinary smoking recipe (beef to cooked beef) must empty its input slot, showing that the
     * bucket return applies only to sea water recipes.
     */
    @GameTest(template = "empty")
    public static void seaWaterSmokingLeavesOrdinaryRecipesUntouched(GameTestHelper helper) {
        AbstractFurnaceBlockEntity smoker = smoke(helper, new ItemStack(Items.BEEF),
            new ItemStack(Items.COAL), 120);
        helper.assertTrue(
            smoker.getItem(2).is(Items.COOKED_BEEF)
                && smoker.getItem(2).getCount() == 1
                && smoker.getItem(0).isEmpty(),
            "普通烧炼配方不能凭空生成空桶");
        helper.succeed();
    }

    /**
     * An unmarked vanilla water bucket must not match the salt recipe, so nothing cooks and the
     * bucket stays as it was.
     */
    @GameTest(template = "empty")
    public static void seaWaterSmokingRejectsUnmarkedWater(GameTestHelper helper) {
        AbstractFurnaceBlockEntity smoker = smoke(helper,
            new ItemStack(Items.WATER_BUCKET), new ItemStack(Items.COAL), 120);
        helper.assertTrue(
            smoker.getItem(0).is(Items.WATER_BUCKET)
                && smoker.getItem(0).getCount() == 1
                && smoker.getItem(2).isEmpty(),
            "普通淡水不能产盐，也不能被替换成空桶");
        helper.succeed();
    }

    /**
     * Mode 2 must keep the vanilla water bucket item and add the sea water marker to it.
     */
    @GameTest(template = "empty", batch = "sea_water_pickup")
    public static void seaWaterModeTwoCollectsMarkedVanillaWater(GameTestHelper helper) {
        ItemStack bucket = collectOceanWater(helper, 2);
        helper.assertTrue(bucket.is(Items.WATER_BUCKET)
                && SeaWaterBuckets.isMarkedWaterBucket(bucket),
            "模式 2 必须获得带海水标记的原版水桶，而不是新的桶物品");
        helper.succeed();
    }

    /**
     * Mode 3 must give a plain vanilla water bucket with no marker.
     */
    @GameTest(template = "empty", batch = "sea_water_pickup")
    public static void seaWaterModeThreeLeavesVanillaCollectionUntouched(GameTestHelper helper) {
        ItemStack bucket = collectOceanWater(helper, 3);
        helper.assertTrue(bucket.is(Items.WATER_BUCKET)
                && !SeaWaterBuckets.isMarkedWaterBucket(bucket),
            "模式 3 应让海洋取水也得到未标记的普通水桶");
        helper.succeed();
    }

    /**
     * Marking must return a new stack, leaving the input unmarked, while keeping the custom name.
     * The result must still match a plain water bucket ingredient in other recipes.
     */
    @GameTest(template = "empty")
    public static void seaWaterMarkPreservesOtherItemData(GameTestHelper helper) {
        ItemStack input = new ItemStack(Items.WATER_BUCKET);
        name(input, "another_mod_water");
        ItemStack marked = SeaWaterBuckets.fromOceanPickup(input, 2);
        helper.assertTrue(SeaWaterBuckets.isMarkedWaterBucket(marked)
                && !SeaWaterBuckets.isMarkedWaterBucket(input)
                && marked.getHoverName().getString().equals("another_mod_water")
                && Ingredient.of(Items.WATER_BUCKET).test(marked),
            "海水标记不能擦掉其他物品数据、修改原堆叠或妨碍普通水桶原料匹配");

        // Passing a milk bucket must still give back a milk bucket, not turn it into water.
        helper.assertTrue(SeaWaterBuckets.fromOceanPickup(
                new ItemStack(Items.MILK_BUCKET), 2).is(Items.MILK_BUCKET),
            "不能把其他模组的非普通水桶容器强行改成水桶");
        helper.succeed();
    }

    /**
     * A plains biome makes the spot fail isValidOceanColumn. The marked bucket must still place
     * water there through emptyContents, called here with a null player and null hit result.
     */
    @GameTest(template = "empty")
    public static void seaWaterMarkedBucketPlacesNormalWaterOnLand(GameTestHelper helper) {
        BlockPos localPos = new BlockPos(1, 2, 1);
        BlockPos pos = helper.absolutePos(localPos);
        helper.setBlock(localPos, Blocks.AIR);
        biome(helper, pos, "minecraft:plains");
        ItemStack marked = SeaWaterBuckets.fromOceanPickup(
            new ItemStack(Items.WATER_BUCKET), 2);
        helper.assertTrue(
            !SeaWaterBucketItem.isValidOceanColumn(helper.getLevel(), pos)
                && ((BucketItem) marked.getItem()).emptyContents(
                null, helper.getLevel(), pos, null, marked)
                && helper.getLevel().getFluidState(pos).getType() == Fluids.WATER,
            "带海水标记的原版水桶必须能像普通水桶一样在陆地放水");
        helper.succeed();
    }

    /**
     * Both the campfire-style cooking recipe and the smoking recipe are checked on their first
     * ingredient. A marked bucket that also carries a custom name must match, as must the mod's
     * own bucket, while plain water must not.
     */
    @GameTest(template = "empty")
    public static void seaWaterSaltRecipesAcceptOnlyMarkedWater(GameTestHelper helper) {
        ItemStack marked = SeaWaterBuckets.fromOceanPickup(
            new ItemStack(Items.WATER_BUCKET), 2);
        name(marked, "other_mod_name");
        for (String path : List.of(
            "cooking/salt_from_sea_water_bucket",
            "smoking/salt_from_sea_water_bucket"
        )) {
            var entry = helper.getLevel().getRecipeManager()
                .byKey(DdIds.of("northeast_china_delight", path)).orElseThrow();
            Ingredient ingredient = entry.value().getIngredients().get(0);
            helper.assertTrue(
                ingredient.test(marked)
                    && ingredient.test(new ItemStack(ModItems.SEA_WATER_BUCKET.get()))
                    && !ingredient.test(new ItemStack(Items.WATER_BUCKET)),
                "制盐配方必须接受海水桶或带海水标记的水桶，但不能接受普通淡水：" + path);
        }
        helper.succeed();
    }

    /**
     * The marker component exists here but is false. Only a true value counts as sea water, both
     * for isMarkedWaterBucket and for the smoking recipe.
     */
    @GameTest(template = "empty")
    public static void seaWaterFalseMarkerCannotMakeSalt(GameTestHelper helper) {
        ItemStack bucket = new ItemStack(Items.WATER_BUCKET);
        bucket.set(SeaWaterBuckets.SEA_WATER.get(), false);
        helper.assertTrue(!SeaWaterBuckets.isMarkedWaterBucket(bucket),
            "只有 true 标记才是海水");
        var entry = helper.getLevel().getRecipeManager()
            .byKey(DdIds.of("northeast_china_delight",
                "smoking/salt_from_sea_water_bucket")).orElseThrow();
        helper.assertTrue(!entry.value().getIngredients().get(0).test(bucket),
            "false 标记不能用于制盐");
        helper.succeed();
    }

    /**
     * Round-trips a marked bucket through NBT save and parse, then through the registry-aware item
     * stream codec. The marker must still be set after each round trip.
     */
    @GameTest(template = "empty")
    public static void seaWaterMarkerSurvivesSavingAndNetworkSync(GameTestHelper helper) {
        ItemStack source = SeaWaterBuckets.fromOceanPickup(
            new ItemStack(Items.WATER_BUCKET), 2);
        ItemStack saved = DdNbt.parseItem(
            (CompoundTag) DdNbt.saveItem(source, helper.getLevel().registryAccess()),
            helper.getLevel().registryAccess());
        helper.assertTrue(SeaWaterBuckets.isMarkedWaterBucket(saved),
            "存档读写必须保留海水标记");

        // The Netty buffer is reference counted, so it is released in finally even if an assertion
        // fails.
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(
            Unpooled.buffer(), helper.getLevel().registryAccess());
        try {
            ItemStack.STREAM_CODEC.encode(buffer, source);
            ItemStack synced = ItemStack.STREAM_CODEC.decode(buffer);
            helper.assertTrue(SeaWaterBuckets.isMarkedWaterBucket(synced),
                "网络同步必须保留海水标记");
        } finally {
            buffer.release();
        }
        helper.succeed();
    }
}
