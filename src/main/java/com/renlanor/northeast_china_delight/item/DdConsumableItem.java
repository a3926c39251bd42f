package com.renlanor.northeast_china_delight.item;

import net.minecraft.world.item.Item;

/**
 * Plain Item subclass with no extra behaviour.
 */
public class DdConsumableItem extends Item {
	public DdConsumableItem(final Properties properties) {
		super(properties);
	}
}
