/*
 * Block item for the canned yellow peach. It adds nothing to BlockItem.
 */
package com.renlanor.northeast_china_delight.item;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;

/** 黄桃罐头的方块物品，放置后成为对应方块。 */
public class CannedYellowPeachItem extends BlockItem {
	public CannedYellowPeachItem(final Block block, final Properties properties) {
		super(block, properties);
	}
}
