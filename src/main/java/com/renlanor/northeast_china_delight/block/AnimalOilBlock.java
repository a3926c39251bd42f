/*
 * Animal oil block that inherits honey block behaviour unchanged, passing its properties to
 * HoneyBlock.
 */
package com.renlanor.northeast_china_delight.block;

import net.minecraft.world.level.block.HoneyBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class AnimalOilBlock extends HoneyBlock {
    public AnimalOilBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
