/*
 * A seed item for the bellflower crop block that cancels placement unless the block below the
 * final placement position passes BellflowerCropBlock.isPlayerPlantableGround.
 */
package com.renlanor.northeast_china_delight.item;

import com.renlanor.northeast_china_delight.block.BellflowerCropBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemNameBlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;

public class BellflowerSeedItem extends ItemNameBlockItem {
	public BellflowerSeedItem(final Block block, final Properties properties) {
		super(block, properties);
	}

	@Override
	public BlockPlaceContext updatePlacementContext(BlockPlaceContext context) {
		// The parent class may move or reject the target position, so the ground check runs on the
		// adjusted context.
		BlockPlaceContext adjusted = super.updatePlacementContext(context);
		if (adjusted == null) {
			return null;
		}

		BlockPos placementPos = adjusted.getClickedPos();
		if (!BellflowerCropBlock.isPlayerPlantableGround(adjusted.getLevel().getBlockState(placementPos.below()))) {
			// Returning null cancels the placement, so the item is not used.
			return null;
		}

		return adjusted;
	}
}
