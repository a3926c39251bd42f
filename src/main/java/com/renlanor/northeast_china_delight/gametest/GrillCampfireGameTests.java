/*
 * Checks that the grill campfire takes a raw chicken frame, chili sauce and salt from a player
 * holding a brush in the off hand, then drops exactly one grilled chicken frame. Each stack is
 * used on the grill in turn and must be taken whole. Completion is polled every tick by
 * succeedWhen until the 500-tick timeout.
 */
package com.renlanor.northeast_china_delight.gametest;

import com.renlanor.northeast_china_delight.block.ModBlocks;
import com.renlanor.northeast_china_delight.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * 玩家把生鸡架放上点着的烤架营火，拿刷子刷辣酱、撒盐，烤 20 秒后掉出烤鸡架。
 */
@GameTestHolder("northeast_china_delight")
@PrefixGameTestTemplate(false)
public final class GrillCampfireGameTests {
    private GrillCampfireGameTests() {}

    /**
     * 500 ticks leaves a margin over the 400 ticks, 20 seconds, of grilling.
     */
    @GameTest(template = "empty", timeoutTicks = 500)
    public static void seasonedFoodOnLitGrillBecomesTheResult(GameTestHelper helper) {
        BlockPos grill = new BlockPos(1, 2, 1);
        helper.setBlock(grill, ModBlocks.GRILL_CAMPFIRE.get().defaultBlockState());
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        // The brush stays in the off hand through all three uses while the main hand changes.
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.BRUSH));
        for (ItemStack stack : new ItemStack[]{new ItemStack(ModItems.CHICKEN_FRAME.get()),
                new ItemStack(ModItems.CHILI_SAUCE.get()), new ItemStack(ModItems.SALT.get())}) {
            player.setItemInHand(InteractionHand.MAIN_HAND, stack);
            helper.useBlock(grill, player);
            // Checks the same stack object that was handed over, so the grill must have shrunk it
            // to zero.
            helper.assertTrue(stack.isEmpty(), "烤架应收下每一样");
        }
        // Retried each tick, failing until the frame drops; exactly one grilled frame within 2
        // blocks of the grill is required.
        helper.succeedWhen(() -> helper.assertTrue(helper.getLevel().getEntitiesOfClass(ItemEntity.class,
                new AABB(helper.absolutePos(grill)).inflate(2.0D),
                item -> item.getItem().is(ModItems.GRILLED_CHICKEN_FRAME.get())).size() == 1, "应烤出烤鸡架"));
    }
}
