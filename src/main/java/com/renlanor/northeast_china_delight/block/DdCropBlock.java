package com.renlanor.northeast_china_delight.block;

import java.util.function.Supplier;

import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.CropBlock;

/**
 * A crop of the mod: a vanilla crop (ages 0-7 on farmland, grows on random ticks) whose seed is the
 * given item.
 */
public class DdCropBlock extends CropBlock {
    private final Supplier<? extends ItemLike> seed;

    public DdCropBlock(Properties properties, Supplier<? extends ItemLike> seed) {
        super(properties);
        this.seed = seed;
    }

    @Override
    protected ItemLike getBaseSeedId() {
        return seed.get();
    }
}
