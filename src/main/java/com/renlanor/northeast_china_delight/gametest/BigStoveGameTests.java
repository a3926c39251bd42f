/*
 * Game tests for the big stove. The first places four farmersdelight stoves from a real server
 * player, so the placement event joins them into a big stove; it then fills the pot, lights it,
 * lids it and waits for a result to serve into a bowl. The second checks that a cooking pot
 * sitting on one stove drops when a fourth stove completes the square, and that a pot set on the
 * finished big stove drops too. The use and hold helpers put an item in the main hand before each
 * interaction.
 */
package com.renlanor.northeast_china_delight.gametest;

import com.renlanor.northeast_china_delight.advancement.ModAdvancements;
import com.renlanor.northeast_china_delight.block.BigPotBlockEntity;
import com.renlanor.northeast_china_delight.block.ModBlocks;
import com.renlanor.northeast_china_delight.item.ModItems;
import com.renlanor.northeast_china_delight.util.DdIds;
import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * 四个灶台摆成 2x2 经放置事件合成大灶；锅放上去按数据配方煮饭，揭盖后用碗盛出。
 */
@GameTestHolder("northeast_china_delight")
@PrefixGameTestTemplate(false)
public final class BigStoveGameTests {
    private BigStoveGameTests() {}

    // 60 ticks of countdown, then 120 of lidded cooking.
    @GameTest(template = "empty", timeoutTicks = 300)
    public static void placedStovesFormBigStoveThatCooksDataRecipe(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        // A full ServerPlayer is built so that ItemStack.useOn runs the stove item's normal
        // placement, which fires the entity place event that forms the big stove.
        ServerPlayer player = new ServerPlayer(level.getServer(), level, new GameProfile(UUID.randomUUID(), "cook"),
                ClientInformation.createDefault());
        Item stove = BuiltInRegistries.ITEM.get(DdIds.of("farmersdelight", "stove"));
        for (int i = 0; i < 4; i++) {
            // i%2 and i/2 turn 0..3 into (0,0), (1,0), (0,1) and (1,1), the four cells of the 2x2
            // square.
            BlockPos ground = new BlockPos(i % 2, 0, i / 2);
            helper.setBlock(ground, Blocks.STONE);
            ItemStack stack = hold(player, new ItemStack(stove));
            // Clicking the top face of the stone places each stove one block up, at y 1.
            stack.useOn(new UseOnContext(level, player, InteractionHand.MAIN_HAND, stack, new BlockHitResult(
                    Vec3.atCenterOf(helper.absolutePos(ground)), Direction.UP, helper.absolutePos(ground), false)));
        }
        BlockPos nw = new BlockPos(0, 1, 0);
        helper.assertTrue(helper.getBlockState(nw).is(ModBlocks.BIG_STOVE.get()), "四个灶台应合成大灶");

        // Every step is a use on (0,1,0), the position whose block entity is read as the pot
        // below: pot, water, rice three times, flint and steel, then the lid.
        use(helper, player, nw, new ItemStack(ModItems.BIG_IRON_POT.get()));
        use(helper, player, nw, new ItemStack(Items.WATER_BUCKET));
        // A single stack of three rice is held for all three uses.
        ItemStack rice = new ItemStack(BuiltInRegistries.ITEM.get(DdIds.of("farmersdelight", "rice")), 3);
        for (int i = 0; i < 3; i++) {
            use(helper, player, nw, rice);
        }
        use(helper, player, nw, new ItemStack(Items.FLINT_AND_STEEL));
        use(helper, player, nw, new ItemStack(ModItems.BIG_POT_LID.get()));
        // Placing the pot must have completed STOKE_STOVE.
        helper.assertTrue(player.getAdvancements().getOrStartProgress(
                level.getServer().getAdvancements().get(ModAdvancements.STOKE_STOVE)).isDone(), "放锅应完成进度");
        BigPotBlockEntity pot = helper.getBlockEntity(nw);
        // succeedWhen reruns this block every tick until it passes or the 300-tick timeout
        // expires; the lid comes off and the bowl is used only after hasResult is true.
        helper.succeedWhen(() -> {
            helper.assertTrue(pot.hasResult(), "锅还没煮好");
            use(helper, player, nw, ItemStack.EMPTY); // 揭盖
            use(helper, player, nw, new ItemStack(Items.BOWL));
            // Exactly one cooked rice must reach the inventory.
            helper.assertTrue(player.getInventory().countItem(BuiltInRegistries.ITEM.get(
                    DdIds.of("farmersdelight", "cooked_rice"))) == 1, "应用碗盛出一份米饭");
        });
    }

    /** A cooking pot on a stove falls off when a placed fourth stove completes the big stove, and off the big stove too. */
    @GameTest(template = "empty")
    public static void cookingPotFallsOffBigStove(GameTestHelper helper) {
        Block stove = BuiltInRegistries.BLOCK.get(DdIds.of("farmersdelight", "stove"));
        Block cookingPot = BuiltInRegistries.BLOCK.get(DdIds.of("farmersdelight", "cooking_pot"));
        // The three stoves go at (0,1,0), (1,1,0) and (0,1,1), and the cooking pot sits on the
        // first one.
        for (int i = 0; i < 3; i++) {
            helper.setBlock(new BlockPos(i % 2, 1, i / 2), stove);
        }
        helper.setBlock(new BlockPos(0, 2, 0), cookingPot);
        // The stone gives the mock player a block to place the fourth stove against; the assertion
        // expects that stove at (1,1,1).
        helper.setBlock(new BlockPos(1, 0, 1), Blocks.STONE);
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(stove));
        helper.useBlock(new BlockPos(1, 0, 1), player);
        helper.assertTrue(helper.getBlockState(new BlockPos(1, 1, 1)).is(ModBlocks.BIG_STOVE.get())
                && helper.getBlockState(new BlockPos(0, 2, 0)).isAir(), "第四个灶台合成大灶时锅应掉下");
        // The pot is set directly on the big stove with setBlock; succeedWhen is used because the
        // drop may come on a later tick.
        helper.setBlock(new BlockPos(1, 2, 1), cookingPot);
        helper.succeedWhen(() -> helper.assertTrue(helper.getBlockState(new BlockPos(1, 2, 1)).isAir(), "放到大灶上的锅应掉下"));
    }

    private static void use(GameTestHelper helper, ServerPlayer player, BlockPos pos, ItemStack held) {
        // The item is put in hand first, so useBlock acts with it.
        hold(player, held);
        helper.useBlock(pos, player);
    }

    private static ItemStack hold(ServerPlayer player, ItemStack stack) {
        // The same stack is returned so that the caller can pass it on to useOn.
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack;
    }
}
