package com.renlanor.northeast_china_delight.gametest;

import com.renlanor.northeast_china_delight.advancement.ModAdvancements;
import com.renlanor.northeast_china_delight.block.ModBlocks;
import com.renlanor.northeast_china_delight.block.VatBlockEntity;
import com.renlanor.northeast_china_delight.item.ModItems;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.common.util.FakePlayerFactory;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/** A vat loaded and sealed by hand brews on its own, over the recipe's time. */
@GameTestHolder("northeast_china_delight")
@PrefixGameTestTemplate(false)
public final class VatBrewingGameTests {
    private VatBrewingGameTests() {
    }

    /** Water, a cabbage, salt and a stone: after the pickle's 60 s the vat gives sour cabbage and sour water. */
    @GameTest(template = "empty", timeoutTicks = 1300)
    public static void sealedVatPicklesOverTime(GameTestHelper helper) {
        BlockPos at = new BlockPos(1, 1, 1);
        helper.setBlock(at, ModBlocks.VAT.get());
        VatBlockEntity vat = helper.getBlockEntity(at);
        FakePlayer player = FakePlayerFactory.get(helper.getLevel(),
                new GameProfile(UUID.randomUUID(), "vat_brewer"));
        // Clicks use the last hotbar slot, so what the vat hands back goes to the first ones.
        player.getInventory().selected = 8;
        for (ItemStack held : new ItemStack[] {new ItemStack(Items.WATER_BUCKET),
                new ItemStack(ModItems.NAPA_CABBAGE.get()), new ItemStack(ModItems.SALT.get()), new ItemStack(Items.STONE)}) {
            player.setItemInHand(InteractionHand.MAIN_HAND, held);
            helper.useBlock(at, player);
        }
        helper.assertTrue(vat.recipeId() != null && !vat.isFermented(), "压上石头后应开始腌制");
        // One layer of water pickles for 60 s: five steps of 240 ticks.
        helper.runAfterDelay(1199, () -> helper.assertFalse(vat.isFermented(), "一层水的酸菜应腌满 60 秒"));
        helper.runAfterDelay(1200, () -> {
            helper.assertTrue(vat.isFermented(), "60 秒后应腌好");
            player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            helper.useBlock(at, player);
            helper.useBlock(at, player);
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.GLASS_BOTTLE));
            helper.useBlock(at, player);
            helper.assertTrue(player.getInventory().countItem(Items.STONE) == 1
                    && player.getInventory().countItem(ModItems.SOUR_CABBAGE.get()) == 1
                    && player.getMainHandItem().is(ModItems.SOUR_WATER.get()) && vat.sourWaterMb() == 750,
                    "腌好后应依次取回石头、酸菜，并用玻璃瓶盛出酸引水");
            helper.assertTrue(player.getAdvancements().getOrStartProgress(
                    player.getServer().getAdvancements().get(ModAdvancements.VAT_FLUID)).isDone(), "从缸里盛出液体应得到进度");
            helper.succeed();
        });
    }
}
