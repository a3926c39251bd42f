// Stand-in for Minecraft's BlockTags (the game can't be had here): the vanilla block tags the mod names.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    /** Filled from data/minecraft/tags/block/wool.json. */
    public static final TagKey<Block> WOOL = TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace("wool"));

    private BlockTags() {
    }
}
