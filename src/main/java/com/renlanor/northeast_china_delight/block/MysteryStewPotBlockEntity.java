/*
 * Keeps the pot's stew effects as an unmodifiable list, empty until set. It saves them under
 * "Effects" as a list of compound tags and reads them back from the same key.
 */
package com.renlanor.northeast_china_delight.block;

import com.renlanor.northeast_china_delight.item.MysteryStewEffects;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Stores the effects of the stew in the pot. */
public class MysteryStewPotBlockEntity extends BlockEntity {

    /**
     * An empty default means a pot that never had effects set serves and drops stew without
     * effects.
     */
    private List<MysteryStewEffects.Entry> effects = List.of();

    public MysteryStewPotBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MYSTERY_STEW_POT.get(), pos, state);
    }

    public List<MysteryStewEffects.Entry> effects() {
        return effects;
    }

    public void setEffects(List<MysteryStewEffects.Entry> effects) {
        // List.copyOf takes an unmodifiable snapshot, so later edits to the caller's list don't
        // reach the pot. setChanged marks the entity for saving.
        this.effects = List.copyOf(effects);
        setChanged();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("Effects", MysteryStewEffects.save(effects));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // getList returns an empty list when the key is missing or holds another tag type, so old
        // or bare data loads as no effects.
        effects = MysteryStewEffects.load(tag.getList("Effects", Tag.TAG_COMPOUND));
    }
}
