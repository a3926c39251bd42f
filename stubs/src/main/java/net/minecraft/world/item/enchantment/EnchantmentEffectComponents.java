// Stand-in for Minecraft's EnchantmentEffectComponents (the game can't be had here): the enchantment effects the
// mod asks about.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.util.Unit;

public final class EnchantmentEffectComponents {
    /** The curse of binding's effect: the worn item cannot be taken off. */
    public static final DataComponentType<Unit> PREVENT_ARMOR_CHANGE = DataComponentType.<Unit>builder().build();

    private EnchantmentEffectComponents() {
    }
}
