// Stand-in for Registrate's BlockEntry (Registrate, the library Create registers with, can't be had here).
package com.tterrag.registrate.util.entry;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** A registered block as Create's AllBlocks hands it out. */
public class BlockEntry<T extends Block> {
    private final T block;

    public BlockEntry(T block) {
        this.block = block;
    }

    public T get() {
        return block;
    }

    public BlockState getDefaultState() {
        return block.defaultBlockState();
    }

    public boolean has(BlockState state) {
        return state.is(block);
    }
}
