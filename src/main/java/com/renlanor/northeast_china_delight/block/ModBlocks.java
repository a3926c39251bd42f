package com.renlanor.northeast_china_delight.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Every block of the mod. Block ids are the field names in snake case, and a block's item shares
 * its id.
 */
public final class ModBlocks {
    private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("northeast_china_delight");

    public static final DeferredBlock<WoodenMortarBlock> WOODEN_MORTAR = BLOCKS.register("wooden_mortar",
            () -> new WoodenMortarBlock(BlockBehaviour.Properties.of().strength(2.0F).noOcclusion()));
    public static final DeferredBlock<Vat> VAT = BLOCKS.register("vat",
            () -> new Vat(BlockBehaviour.Properties.of().strength(2.0F).noOcclusion()));

    private ModBlocks() {
    }

    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
    }
}
