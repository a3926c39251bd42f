package com.renlanor.northeast_china_delight.gametest;

import com.renlanor.northeast_china_delight.item.ModItems;
import com.renlanor.northeast_china_delight.item.NortheastOutfit;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/** 东北行头与锅盖在游戏里的效果：格挡、击退、村民折扣、玩家 tick 刷新力量。 */
@GameTestHolder("northeast_china_delight")
@PrefixGameTestTemplate(false)
public final class OutfitDefenceGameTests {
    private OutfitDefenceGameTests() {
    }

    /** A survival player raising the pot lid in the off hand, in the full outfit or with the lid alone. */
    private static Player raisingLid(GameTestHelper helper, boolean fullOutfit) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        if (fullOutfit) {
            player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.LARGE_BASIN.get()));
            player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.FLORAL_JACKET.get()));
            player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.WOODEN_MALLET.get()));
        }
        player.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(ModItems.BIG_POT_LID.get()));
        player.getOffhandItem().use(helper.getLevel(), player, InteractionHand.OFF_HAND);
        return player;
    }

    @GameTest(template = "empty")
    public static void raisedLidBlocksAndFullOutfitBlocksAll(GameTestHelper helper) {
        Player attacker = helper.makeMockPlayer(GameType.SURVIVAL);
        // Mock players face south, so the attacker stands in front of both.
        attacker.setPos(0.5, 0.0, 2.5);
        Player lidOnly = raisingLid(helper, false);
        Player dressed = raisingLid(helper, true);
        lidOnly.hurt(lidOnly.damageSources().playerAttack(attacker), 10.0F);
        dressed.hurt(dressed.damageSources().playerAttack(attacker), 10.0F);

        // The lid alone blocks 30% of 10, the full outfit all of it; each block costs the lid 1 durability.
        helper.assertTrue(lidOnly.getHealth() == 13.0F, "锅盖单独应挡下 3 点伤害");
        helper.assertTrue(dressed.getHealth() == 20.0F, "全套行头应挡下全部伤害");
        helper.assertTrue(lidOnly.getOffhandItem().getDamageValue() == 1
                && dressed.getOffhandItem().getDamageValue() == 1, "每次格挡锅盖掉 1 点耐久");
        // A wholly blocked hit does not mark the player hurt, so no knockback is sent to it.
        helper.assertTrue(lidOnly.hurtMarked && !dressed.hurtMarked, "全套行头挡下的一击不应击退");
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void fullOutfitGetsDiscountAndStrengthOnTick(GameTestHelper helper) {
        Player dressed = raisingLid(helper, true);
        Villager villager = new Villager(EntityType.VILLAGER, helper.getLevel());
        villager.getOffers().add(new MerchantOffer(new ItemCost(Items.EMERALD, 20),
                new ItemStack(ModItems.POUNDED_RICE_CAKE.get()), 12, 1, 0.05F));
        villager.mobInteract(dressed, InteractionHand.MAIN_HAND);
        // 15% of 20 emeralds is 3 off.
        helper.assertTrue(villager.getOffers().getFirst().getCostA().getCount() == 17, "全套行头应打八五折");

        for (int i = 0; i < NortheastOutfit.STRENGTH_REFRESH_INTERVAL; i++) {
            dressed.tick();
        }
        helper.assertTrue(dressed.hasEffect(MobEffects.DAMAGE_BOOST), "玩家 tick 应刷新力量");
        helper.succeed();
    }
}
