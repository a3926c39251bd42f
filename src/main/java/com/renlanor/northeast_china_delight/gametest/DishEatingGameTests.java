/*
 * Tests eating the mod's dishes from the hand and as placed blocks, moving dishes onto
 * DisplayDelight plates, and serving a feast into a bowl. Each test starts from hungryPlayer, a
 * fresh server player at food level 0, so food gain can be checked as exact numbers. The
 * placed-dish test runs in time order: bites, a cooldown cleared by posting a logout event, then
 * delayed bites scheduled with runAfterDelay. Those delayed bites rely on the greasy effect
 * stretching the cooldown.
 */
package com.renlanor.northeast_china_delight.gametest;

import com.mojang.authlib.GameProfile;
import com.renlanor.northeast_china_delight.advancement.ModAdvancements;
import com.renlanor.northeast_china_delight.block.DdFeastBlock;
import com.renlanor.northeast_china_delight.block.EdibleDishBlock;
import com.renlanor.northeast_china_delight.block.ModBlocks;
import com.renlanor.northeast_china_delight.compat.displaydelight.DisplayDelightCompat;
import com.renlanor.northeast_china_delight.effect.ModEffects;
import com.renlanor.northeast_china_delight.entity.UseDurationData;
import com.renlanor.northeast_china_delight.item.ModItems;
import com.renlanor.northeast_china_delight.util.DdEffects;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/** Dishes eaten as a player eats them: from the hand, and bite by bite once placed. */
@GameTestHolder("northeast_china_delight")
@PrefixGameTestTemplate(false)
public final class DishEatingGameTests {
    private DishEatingGameTests() {
    }

    /**
     * Builds a new ServerPlayer with a random UUID, so each call is a separate player. It empties
     * the food bar so every test reads the food gained from zero and the player is able to eat.
     */
    private static ServerPlayer hungryPlayer(GameTestHelper helper) {
        ServerPlayer player = new ServerPlayer(helper.getLevel().getServer(), helper.getLevel(),
                new GameProfile(UUID.randomUUID(), "dish-eater"), ClientInformation.createDefault());
        player.getFoodData().setFoodLevel(0);
        return player;
    }

    /** 手里吃熏酱拼盘：给油腻效果、还碗；带着油腻再吃油腻菜要多嚼一半时间。 */
    @GameTest(template = "empty")
    public static void eatingFromTheHandGivesEffectsAndCloyedEatingIsSlower(GameTestHelper helper) {
        ServerPlayer player = hungryPlayer(helper);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.XUN_JIANG_PIN_PAN.get()));
        // Only starts eating; the item finishes through the player's own ticks below.
        player.getMainHandItem().use(helper.getLevel(), player, InteractionHand.MAIN_HAND);
        // 32 player updates let the eating use run to completion, after which the hand should hold
        // the returned bowl.
        for (int tick = 0; tick < 32; tick++) {
            player.tick();
        }
        // Food 10 is the platter's whole restore from an empty bar.
        helper.assertTrue(player.getFoodData().getFoodLevel() == 10 && player.getMainHandItem().is(Items.BOWL),
                "吃完应得到整份饱食度并还碗");
        helper.assertTrue(DdEffects.hasEffect(player, ModEffects.GREASY) && player.hasEffect(MobEffects.HEALTH_BOOST)
                && player.hasEffect(MobEffects.MOVEMENT_SLOWDOWN), "熏酱拼盘应给油腻、生命提升与缓慢");

        // Still greasy from the platter, the player starts eating the ribs; only the start of the
        // use is checked, not its end.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.HONG_SHAO_PAI_GU.get()));
        player.getMainHandItem().use(helper.getLevel(), player, InteractionHand.MAIN_HAND);
        // The cast requires the player to implement UseDurationData at runtime, or it throws
        // ClassCastException. Both the remaining ticks and the stored active duration must read
        // 48.
        helper.assertTrue(player.getUseItemRemainingTicks() == 48
                && ((UseDurationData) player).ncd$getActiveUseDuration() == 48, "已油腻时吃油腻菜应要 48 tick");
        helper.succeed();
    }

    /** 摆一盘红烧排骨：三口吃完、每口都管饱，冷却中不吃，下线清冷却，吃完还碗。 */
    @GameTest(template = "empty", timeoutTicks = 120)
    public static void placedDishIsEatenBiteByBiteThenGivesTheBowlBack(GameTestHelper helper) {
        ServerPlayer player = hungryPlayer(helper);
        BlockPos dish = new BlockPos(1, 1, 1);
        // The dish goes on top of the block under its relative position, so placement clicks the
        // UP face of below in absolute coordinates.
        BlockPos below = helper.absolutePos(dish.below());
        // Placed through BlockItem.place with the player in the context; the assertion below
        // expects this to grant the PLACE_DISH advancement.
        ItemStack ribs = new ItemStack(ModItems.HONG_SHAO_PAI_GU.get());
        ((BlockItem) ribs.getItem()).place(new BlockPlaceContext(helper.getLevel(), player, InteractionHand.MAIN_HAND,
                ribs, new BlockHitResult(Vec3.atCenterOf(below), Direction.UP, below, false)));
        // Clears the hand so the following useBlock calls eat with an empty hand instead of acting
        // with whatever place left there.
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        helper.assertTrue(helper.getBlockState(dish).is(ModBlocks.BRAISED_PORK_RIBS.get()) && player.getAdvancements()
                .getOrStartProgress(player.getServer().getAdvancements().get(ModAdvancements.PLACE_DISH)).isDone(),
                "摆菜应放下方块并得到进度");

        // Two uses in the same tick: the first bite starts the cooldown, so the second must be
        // refused.
        helper.useBlock(dish, player);
        helper.useBlock(dish, player);
        helper.assertTrue(helper.getBlockState(dish).getValue(EdibleDishBlock.BITES_3) == 1
                && player.getFoodData().getFoodLevel() == 3, "第一口吃下 9 点中的 3 点，冷却中的第二下不吃");
        // Posting the event runs its listeners, which should drop this player's bite cooldown; the
        // same player object is used for the rest of the test.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        helper.useBlock(dish, player);
        helper.assertTrue(player.getFoodData().getFoodLevel() == 6, "下线清掉冷却后可以马上吃第二口");
        // 带着油腻吃油腻菜，28 tick 的冷却延长到 42 tick
        helper.runAfterDelay(30, () -> helper.useBlock(dish, player));
        // At 45 ticks the longer cooldown has passed. The third bite should bring food to 9,
        // remove the block and give one bowl, and the 120-tick timeout leaves room for it.
        helper.runAfterDelay(45, () -> {
            helper.assertTrue(player.getFoodData().getFoodLevel() == 6, "油腻时冷却应更长");
            helper.useBlock(dish, player);
            helper.assertTrue(helper.getBlockState(dish).isAir() && player.getFoodData().getFoodLevel() == 9
                    && player.getInventory().countItem(Items.BOWL) == 1, "第三口吃完应撤掉方块并还碗");
            helper.succeed();
        });
    }

    /** 盘里的玉米烙一口吃完，剩下 DisplayDelight 的小盘子。 */
    @GameTest(template = "empty")
    public static void platedDishLeavesItsPlate(GameTestHelper helper) {
        ServerPlayer player = hungryPlayer(helper);
        BlockPos dish = new BlockPos(1, 1, 1);
        // Set directly as a block; one use eats it whole, leaving the small plate and food 5.
        helper.setBlock(dish, ModBlocks.CORN_FRITTER.get());
        helper.useBlock(dish, player);
        helper.assertTrue(helper.getBlockState(dish).is(DisplayDelightCompat.plateBlock(DisplayDelightCompat.SMALL_PLATE))
                && player.getFoodData().getFoodLevel() == 5, "一口吃完玉米烙应剩下小盘子");
        helper.succeed();
    }

    /** 泡菜饼用在摆好的 DisplayDelight 盘子上：成了盘装泡菜饼，用掉一份。 */
    @GameTest(template = "empty")
    public static void dishUsedOnItsPlacedPlateBecomesThePlatedDish(GameTestHelper helper) {
        ServerPlayer player = hungryPlayer(helper);
        BlockPos plate = new BlockPos(1, 1, 1);
        // The plain PLATE variant, not SMALL_PLATE, is the one the kimchi pancake goes onto.
        helper.setBlock(plate, DisplayDelightCompat.plateBlock(DisplayDelightCompat.PLATE));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.KIMCHI_PANCAKE.get(), 2));
        // Holding two pancakes lets the test see that exactly one is taken.
        helper.useBlock(plate, player);
        helper.assertTrue(helper.getBlockState(plate).is(ModBlocks.KIMCHI_PANCAKE.get())
                && player.getMainHandItem().getCount() == 1, "泡菜饼应盛到盘子上并用掉一份");
        helper.succeed();
    }

    /** 碗用在摆好的丰收炖菜上：盛出一碗丰收炖菜，份数少一。 */
    @GameTest(template = "empty")
    public static void bowlOnPlacedFeastServesOneBowl(GameTestHelper helper) {
        ServerPlayer player = hungryPlayer(helper);
        BlockPos feast = new BlockPos(1, 1, 1);
        // The default state must start at MAX_SERVINGS for the check below, where one bowl takes
        // one serving.
        helper.setBlock(feast, ModBlocks.HARVEST_STEW.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BOWL));
        helper.useBlock(feast, player);
        helper.assertTrue(helper.getBlockState(feast).getValue(DdFeastBlock.SERVINGS) == DdFeastBlock.MAX_SERVINGS - 1
                && player.getMainHandItem().isEmpty(), "盛一碗应少一份并用掉碗");
        // The filled bowl appears as an item entity within 1 block above the feast, not in the
        // hand, which is left empty.
        helper.assertItemEntityCountIs(ModItems.HARVEST_STEW_BOWL.get(), feast.above(), 1.0, 1);
        helper.succeed();
    }
}
