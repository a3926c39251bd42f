// Stand-in for Minecraft's BlockItem (the game can't be had here).
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

/** The item that places a block. */
public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        Block.BY_ITEM_OWNER.put(block, this);
    }

    public Block getBlock() {
        return block;
    }
}
