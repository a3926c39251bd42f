/*
 * Checks decoration and music items in a running game: cutting red paper with shears, dyeing and
 * taking door curtains from a vanilla loom menu, putting a paper cut on a paper lattice window,
 * and the song the mod's disc plays. Each test builds its own mock player or menu and acts once
 * through the normal item, block or menu call. It then asserts on counts, block state or slot
 * contents right away, with no waiting ticks.
 */
package com.renlanor.northeast_china_delight.gametest;

import com.renlanor.northeast_china_delight.block.LatticeWindowBlock;
import com.renlanor.northeast_china_delight.block.ModBlocks;
import com.renlanor.northeast_china_delight.block.PaperLatticeWindowBlock;
import com.renlanor.northeast_china_delight.item.ModItems;
import com.renlanor.northeast_china_delight.item.ModSounds;

import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.LoomMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.JukeboxSong;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/** 剪窗花、织布机染门帘、唱片放的歌：在启动的游戏里。 */
@GameTestHolder("northeast_china_delight")
@PrefixGameTestTemplate(false)
public final class DecorAndDiscGameTests {
    private DecorAndDiscGameTests() {
    }

    /**
     * Red paper in the main hand is cut by using it while shears are in the off hand: one sheet
     * becomes one paper cut and the shears take one point of damage.
     */
    @GameTest(template = "empty")
    public static void redPaperWithShearsGivesPaperCut(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        // Two sheets, so the count can be seen to drop to 1 instead of the stack simply emptying.
        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.RED_PAPER.get(), 2));
        player.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.SHEARS));
        // Using the paper, not the shears, triggers the cut, so the off-hand shears must already
        // be in place.
        player.getMainHandItem().use(helper.getLevel(), player, InteractionHand.MAIN_HAND);
        helper.assertTrue(player.getMainHandItem().getCount() == 1
                && player.getInventory().countItem(ModItems.PAPER_CUT.get()) == 1, "一张红纸应剪出一张窗花");
        helper.assertTrue(player.getOffhandItem().getDamageValue() == 1, "剪刀应掉 1 点耐久");
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void loomDyesPlainCurtain(GameTestHelper helper) {
        // Container id 0 with the mock player's inventory; the menu is never shown on a screen,
        // only its slots are driven.
        LoomMenu loom = new LoomMenu(0, helper.makeMockPlayer(GameType.SURVIVAL).getInventory());
        loom.getBannerSlot().set(new ItemStack(ModItems.PLAIN_DOOR_CURTAIN.get()));
        // Each dye replaces the previous one in the dye slot while the plain curtain stays in the
        // banner slot. This makes the three checks independent of Map.of's unspecified iteration
        // order.
        Map.of(Items.BLUE_DYE, ModItems.COTTON_DOOR_CURTAIN, Items.RED_DYE, ModItems.FLORAL_DOOR_CURTAIN,
                Items.GREEN_DYE, ModItems.ARMY_GREEN_DOOR_CURTAIN).forEach((dye, curtain) -> {
                    loom.getDyeSlot().set(new ItemStack(dye));
                    // The result is read straight after set with no tick between, so the menu must
                    // refresh its result slot when an input slot changes.
                    helper.assertTrue(loom.getResultSlot().getItem().is(curtain.get()), "素门帘加染料应得 " + curtain.getId());
                });
        helper.succeed();
    }

    /**
     * A paper cut used near one corner of a bare paper lattice window sets PAPER_CUT to that
     * corner.
     */
    @GameTest(template = "empty")
    public static void paperCutOnUpperLeftOfBareWindowCutsThatCorner(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PAPER_CUT.get(), 2));
        BlockPos window = new BlockPos(1, 1, 1);
        helper.setBlock(window, ModBlocks.PAPER_LATTICE_WINDOW.get().defaultBlockState()
                .setValue(LatticeWindowBlock.FACING, Direction.NORTH));
        BlockPos pos = helper.absolutePos(window);
        // The hit point is 0.1 in x and 0.9 in y inside the block, on its NORTH face, which for a
        // NORTH-facing window is expected to map to CORNER_TL.
        helper.useBlock(window, player, new BlockHitResult(Vec3.atLowerCornerOf(pos).add(0.1, 0.9, 0.5),
                Direction.NORTH, pos, false));
        // Starts from two paper cuts, so a count of 1 shows exactly one was used.
        helper.assertTrue(helper.getBlockState(window).getValue(PaperLatticeWindowBlock.PAPER_CUT)
                == PaperLatticeWindowBlock.PaperCut.CORNER_TL && player.getMainHandItem().getCount() == 1,
                "窗花贴在左上角应得左上角窗花并用掉一张");
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void loomSlotsTakePlainCurtainAndDyeAndUseThemUp(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        // Added to an otherwise empty inventory, the curtain and dye land in the first two hotbar
        // slots.
        player.getInventory().add(new ItemStack(ModItems.PLAIN_DOOR_CURTAIN.get()));
        player.getInventory().add(new ItemStack(Items.RED_DYE));
        LoomMenu loom = new LoomMenu(0, player.getInventory());
        // Hotbar slots 0 and 1 are the menu's slots 31 and 32; shift-click sends each to its loom slot.
        loom.quickMoveStack(player, 31);
        loom.quickMoveStack(player, 32);
        helper.assertTrue(loom.getResultSlot().getItem().is(ModItems.FLORAL_DOOR_CURTAIN.get()), "素门帘加红染料应得花门帘");
        // Shift-clicking the result moves the floral curtain into the inventory, which should take
        // one curtain and one dye from the input slots.
        loom.quickMoveStack(player, loom.getResultSlot().index);
        helper.assertTrue(player.getInventory().countItem(ModItems.FLORAL_DOOR_CURTAIN.get()) == 1
                && !loom.getBannerSlot().hasItem() && !loom.getDyeSlot().hasItem(), "取走花门帘应用掉门帘和染料");
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void musicDiscPlaysTheNortheastSong(GameTestHelper helper) {
        // fromStack needs registry access to resolve the disc's song holder; an empty Optional
        // means the stack has no playable song.
        Optional<Holder<JukeboxSong>> song = JukeboxSong.fromStack(helper.getLevel().registryAccess(),
                new ItemStack(ModItems.MUSIC_DISC_NORTHEAST.get()));
        // Compares by reference the sound event the song resolves to with the registered disc
        // sound.
        helper.assertTrue(song.isPresent() && song.get().value().soundEvent().value() == ModSounds.MUSIC_DISC_NORTHEAST.get(),
                "唱片应放 music_disc.northeast");
        helper.succeed();
    }
}
