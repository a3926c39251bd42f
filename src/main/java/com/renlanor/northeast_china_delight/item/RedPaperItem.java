/*
 * Cuts red paper with shears held in the other hand. On the server, one use costs the shears one
 * durability point and uses up one red paper outside creative mode. It also gives one paper cut,
 * placed in the inventory or dropped if that is full.
 */
package com.renlanor.northeast_china_delight.item;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShearsItem;
import net.minecraft.world.level.Level;

/**
 * 红纸 —— 另一只手持剪刀时右键：剪刀耐久 -1，消耗一张红纸，得到一张剪纸。
 */
public class RedPaperItem extends Item {

    public RedPaperItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack paper = player.getItemInHand(hand);
        // The shears are looked for in the hand that did not click, so the paper works from either
        // hand.
        InteractionHand other = hand == InteractionHand.MAIN_HAND
                ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        ItemStack shears = player.getItemInHand(other);
        // Any ShearsItem subclass qualifies; anything else passes so other handling can run.
        if (!(shears.getItem() instanceof ShearsItem)) {
            // 另一只手没有剪刀则无效
            return InteractionResultHolder.pass(paper);
        }
        if (!level.isClientSide) {
            // The slot is derived from the shears' hand so that a break is reported for the
            // correct slot.
            shears.hurtAndBreak(1, player, other == InteractionHand.MAIN_HAND
                    ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
            if (!player.getAbilities().instabuild) paper.shrink(1);
            // 剪纸放进背包，放不下就掉落
            ItemStack cut = new ItemStack(ModItems.PAPER_CUT.get());
            // A failed inventory add leaves the cut to be dropped at the player, so it is never
            // lost.
            if (!player.getInventory().add(cut)) player.drop(cut, false);
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.SHEEP_SHEAR, SoundSource.PLAYERS, 0.8F, 1.3F);
        }
        // sidedSuccess reports success on both sides, while the item changes happen only on the
        // server.
        return InteractionResultHolder.sidedSuccess(paper, level.isClientSide());
    }
}
