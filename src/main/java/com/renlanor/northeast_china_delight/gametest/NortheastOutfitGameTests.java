/*
 * Game tests that check the four-piece outfit logic in NortheastOutfit on a creative mock player.
 * Each test fills equipment slots, calls isComplete and then refreshStrength, and reads back the
 * Strength effect. The tests cover three cases: a full outfit grants a short Strength I, a missing
 * piece grants nothing, and an existing stronger Strength effect is left unchanged.
 */
package com.renlanor.northeast_china_delight.gametest;

import com.renlanor.northeast_china_delight.item.ModItems;
import com.renlanor.northeast_china_delight.item.NortheastOutfit;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * With the prefix turned off, the template name "empty" is used as given rather than prefixed with
 * the class name.
 */
@GameTestHolder("northeast_china_delight")
@PrefixGameTestTemplate(false)
public final class NortheastOutfitGameTests {
    private NortheastOutfitGameTests() {
    }

    private static Player mockPlayer(GameTestHelper helper) {
        return helper.makeMockPlayer(GameType.CREATIVE);
    }

    /**
     * Fills the head, chest, main hand and off hand slots, which are the four slots the
     * complete-outfit case relies on.
     */
    private static void equipOutfit(Player player) {
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.LARGE_BASIN.get()));
        player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.FLORAL_JACKET.get()));
        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.WOODEN_MALLET.get()));
        player.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(ModItems.BIG_POT_LID.get()));
    }

    @GameTest(template = "empty")
    public static void completeOutfitRefreshesStrengthOne(GameTestHelper helper) {
        Player player = mockPlayer(helper);
        equipOutfit(player);

        helper.assertTrue(NortheastOutfit.isComplete(player), "四件齐全时应识别为东北行头");
        NortheastOutfit.refreshStrength(player);

        MobEffectInstance strength = player.getEffect(MobEffects.DAMAGE_BOOST);
        // assertTrue throws when it fails, so the next lines never dereference a null effect.
        helper.assertTrue(strength != null, "四件齐全时应获得力量");
        helper.assertTrue(strength.getAmplifier() == 0, "四件套给的是力量 I");
        // 100 ticks is 5 seconds at 20 ticks per second.
        helper.assertTrue(strength.getDuration() == 100, "四件套的力量应是 5 秒的短效果");
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void incompleteOutfitDoesNotGrantStrength(GameTestHelper helper) {
        Player player = mockPlayer(helper);
        // The off hand slot is left empty, so only three of the four pieces are worn.
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.LARGE_BASIN.get()));
        player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.FLORAL_JACKET.get()));
        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.WOODEN_MALLET.get()));

        helper.assertTrue(!NortheastOutfit.isComplete(player), "少锅盖时不应识别为四件套");
        NortheastOutfit.refreshStrength(player);
        helper.assertTrue(!player.hasEffect(MobEffects.DAMAGE_BOOST), "少一件时不应获得力量");
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void outfitStrengthDoesNotDowngradeStrongerEffect(GameTestHelper helper) {
        Player player = mockPlayer(helper);
        equipOutfit(player);
        // Amplifier 1 (Strength II) for 200 ticks is both stronger and longer than the outfit's
        // amplifier 0 for 100 ticks.
        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 200, 1));

        NortheastOutfit.refreshStrength(player);

        MobEffectInstance strength = player.getEffect(MobEffects.DAMAGE_BOOST);
        // All checks sit in one condition, so the null test short-circuits before getAmplifier is
        // called.
        helper.assertTrue(strength != null
                        && strength.getAmplifier() == 1
                        && strength.getDuration() == 200,
                "四件套不应把力量 II 降成力量 I 或缩短它");
        helper.succeed();
    }
}
