package com.renlanor.northeast_china_delight.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Per-stand wash counter for {@link BasinStandBlock}. The counter ticks up per wash; once it has
 * reached {@link #USES_BEFORE_EMPTY}, the next wash drains the water and leaves a bare basin.
 */
public class BasinStandBlockEntity extends BlockEntity {
    /** Counter value at which the next wash spends the water. */
    public static final int USES_BEFORE_EMPTY = 2;

    /**
     * There is no clamp here. New entities start at 0, and setUses stores whatever value it is
     * given.
     */
    private int uses;

    public BasinStandBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BASIN_STAND.get(), pos, state);
    }

    public int uses() {
        return uses;
    }

    public void setUses(int uses) {
        this.uses = uses;
        setChanged();
    }

    /** Clears the wash counter whenever the stand no longer holds water. */
    @Override
    public void setBlockState(BlockState state) {
        super.setBlockState(state);
        // The hasProperty check keeps getValue from throwing if the entity is handed a state
        // without BASIN.
        if (uses != 0 && state.hasProperty(BasinStandBlock.BASIN)
                && state.getValue(BasinStandBlock.BASIN) != BasinStandBlock.Basin.WATER) {
            uses = 0;
            setChanged();
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // This key must match loadAdditional. getInt returns 0 when the key is absent, so such a
        // tag loads as fresh water.
        tag.putInt("WashUses", uses);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        this.uses = tag.getInt("WashUses");
    }
}
