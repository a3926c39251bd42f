package com.renlanor.northeast_china_delight.item;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;

/**
 * Consumable item that plays the drinking animation instead of the default use animation.
 */
public class DdDrinkItem extends DdConsumableItem {
	public DdDrinkItem(final Properties properties) {
		super(properties);
	}

	@Override
	public UseAnim getUseAnimation(final ItemStack stack) {
		return UseAnim.DRINK;
	}
}
