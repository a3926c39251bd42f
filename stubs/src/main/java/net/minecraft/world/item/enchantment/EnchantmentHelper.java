// Stand-in for Minecraft's EnchantmentHelper (the game can't be had here).
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.LivingEntity;

public final class EnchantmentHelper {
    private EnchantmentHelper() {
    }

    /** The highest level of the enchantment on the entity's equipment; the stand-in's items carry none. */
    public static int getEnchantmentLevel(Holder<Enchantment> enchantment, LivingEntity entity) {
        return 0;
    }
}
