// Stand-in for Minecraft's EnchantmentHelper (the game can't be had here).
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.LivingEntity;

public final class EnchantmentHelper {
    private EnchantmentHelper() {
    }

    /** Whether an enchantment on the stack has the effect; the stand-in's items carry none. */
    public static boolean has(net.minecraft.world.item.ItemStack stack,
            net.minecraft.core.component.DataComponentType<?> effect) {
        return false;
    }

    /** The highest level of the enchantment on the entity's equipment; the stand-in's items carry none. */
    public static int getEnchantmentLevel(Holder<Enchantment> enchantment, LivingEntity entity) {
        return 0;
    }
}
