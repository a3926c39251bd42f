/*
 * GameTests for the wooden mortar that load cooked rice with a right-click and then strike it with
 * the mallet. One test posts the left-click event straight onto the NeoForge bus; the other goes
 * through the server's block-break handling. The survival test checks mallet wear, the cakes taken
 * out with an empty hand, and the pound advancement. The creative test checks only that the mortar
 * is still standing after a strike.
 */
package com.renlanor.northeast_china_delight.gametest;

import com.renlanor.northeast_china_delight.advancement.ModAdvancements;
import com.renlanor.northeast_china_delight.block.ModBlocks;
import com.renlanor.northeast_china_delight.item.ModItems;
import com.renlanor.northeast_china_delight.util.DdIds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.common.util.FakePlayerFactory;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/** The mortar pounded through the game's left-click event, as a player pounds it. */
@GameTestHolder("northeast_china_delight")
@PrefixGameTestTemplate(false)
public final class WoodenMortarGameTests {
    /**
     * No instances; the class only carries static test methods.
     */
    private WoodenMortarGameTests() {
    }

    /** Cooked rice struck four charged times with the mallet yields the recipe's two rice cakes. */
    @GameTest(template = "empty")
    public static void leftClickPoundsRiceIntoRiceCakes(GameTestHelper helper) {
        BlockPos mortar = new BlockPos(1, 1, 1);
        helper.setBlock(mortar, ModBlocks.WOODEN_MORTAR.get());
        FakePlayer player = FakePlayerFactory.getMinecraft(helper.getLevel());
        // Cooked rice is looked up by registry id. An unknown id yields the registry's default air
        // stack, and the later assertions would then fail.
        player.setItemInHand(InteractionHand.MAIN_HAND,
                new ItemStack(BuiltInRegistries.ITEM.get(DdIds.of("farmersdelight", "cooked_rice"))));
        // The rest of the test relies on this right-click leaving the rice in the mortar for the
        // strikes to pound.
        helper.useBlock(mortar, player);

        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.WOODEN_MALLET.get()));
        for (int strike = 0; strike < 4; strike++) {
            // An uncharged swing does not pound, so each strike waits for the swing to recharge.
            for (int tick = 0; tick < 5; tick++) {
                player.tick();
            }
            // The event carries a world position, hence absolutePos. Posting it directly skips the
            // game mode's break handling and reaches only the event listeners.
            NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, helper.absolutePos(mortar),
                    Direction.UP, PlayerInteractEvent.LeftClickBlock.Action.START));
            // Clears the charge so the next strike again needs its five ticks, as after a real
            // swing.
            player.resetAttackStrengthTicker();
        }
        // Four means exactly one point of wear per strike, out of the mallet's 128.
        helper.assertTrue(player.getMainHandItem().getDamageValue() == 4, "每次捣都应磨损木槌");

        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        helper.useBlock(mortar, player);
        helper.assertTrue(player.getInventory().countItem(ModItems.POUNDED_RICE_CAKE.get()) == 2,
                "捣满四下后空手应取出两块打糕");
        // Fetches the advancement from the server by its holder and checks the player's progress
        // on it, so the award has to come from the pounding above.
        helper.assertTrue(player.getAdvancements().getOrStartProgress(
                player.getServer().getAdvancements().get(ModAdvancements.POUND)).isDone(), "用木槌捣应得到进度");
        helper.succeed();
    }

    /** A creative player's charged strike pounds and leaves the mortar in place. */
    @GameTest(template = "empty")
    public static void creativePoundLeavesTheMortar(GameTestHelper helper) {
        BlockPos mortar = new BlockPos(1, 1, 1);
        helper.setBlock(mortar, ModBlocks.WOODEN_MORTAR.get());
        FakePlayer player = FakePlayerFactory.getMinecraft(helper.getLevel());
        // Creative mode is set first so that both the rice loading and the strike run under it.
        player.gameMode.changeGameModeForPlayer(GameType.CREATIVE);
        player.setItemInHand(InteractionHand.MAIN_HAND,
                new ItemStack(BuiltInRegistries.ITEM.get(DdIds.of("farmersdelight", "cooked_rice"))));
        helper.useBlock(mortar, player);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.WOODEN_MALLET.get()));
        for (int tick = 0; tick < 5; tick++) {
            player.tick();
        }
        // Uses the handler that a client start-destroy action reaches, with the top face as the
        // clicked side. The assertion then checks that the strike did not break the mortar.
        player.gameMode.handleBlockBreakAction(helper.absolutePos(mortar),
                ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK, Direction.UP,
                helper.getLevel().getMaxBuildHeight(), 0);
        helper.assertTrue(helper.getBlockState(mortar).is(ModBlocks.WOODEN_MORTAR.get()), "创造模式捣一下不应打掉木臼");
        helper.succeed();
    }
}
