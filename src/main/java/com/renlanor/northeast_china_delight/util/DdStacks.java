package com.renlanor.northeast_china_delight.util;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * ItemStack 操作封装类。
 *
 * DdStacks：用于统一处理 ItemStack 相关逻辑，
 * 包括耐久损耗、消耗物品以及食品判断等操作。
 */
public final class DdStacks {

    private DdStacks() {
    }
    /**
     * The hand is turned into an equipment slot so breakage is reported on the right slot.
     */
    public static void hurtAndBreak(ItemStack stack, int amount, Player player, InteractionHand hand) {
        stack.hurtAndBreak(amount, player, LivingEntity.getSlotForHand(hand));
    }

    /**
     * Wears the stack without the vanilla break sound and particles: the caller plays its own.
     * A broken stack still shrinks to empty.
     */
    public static void hurtAndBreakSilently(ItemStack stack, int amount, Player player) {
        stack.hurtAndBreak(amount, (ServerLevel) player.level(),
                player instanceof ServerPlayer serverPlayer ? serverPlayer : null, item -> {
        });
    }

    /**
     * Nothing is removed for players with infinite materials.
     */
    public static void consume(ItemStack stack, int amount, Player player) {
        stack.consume(amount, player);
    }

    public static ItemStack consumeAndReturn(ItemStack stack, int amount, Player player) {
        return stack.consumeAndReturn(amount, player);
    }

    
    /**
     * Any item carrying a food component counts, whatever its class.
     */
    public static boolean isEdible(ItemStack stack) {
        return stack.has(DataComponents.FOOD);
    }
}
