package com.renlanor.northeast_china_delight.block;

import com.renlanor.northeast_china_delight.util.DdIds;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

/**
 * Block tags of the mod, filled from data/northeast_china_delight/tags/block/.
 */
public final class ModBlockTags {
    /** Ground a bellflower may stand on (farmland for planting, wild soil for wild growth). */
    public static final TagKey<Block> BELLFLOWER_PLANTABLE_ON = tag("bellflower_plantable_on");
    /** Small stoves that form a big stove when four of them stand in a 2x2 square. */
    public static final TagKey<Block> BIG_STOVE_PARTS = tag("big_stove_parts");
    /** Blocks a pillow sleeper can pull over; holds the folded quilt. */
    public static final TagKey<Block> QUILTS = tag("quilts");

    private ModBlockTags() {
    }

    private static TagKey<Block> tag(String path) {
        return TagKey.create(Registries.BLOCK, DdIds.of("northeast_china_delight", path));
    }
}
