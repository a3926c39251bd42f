// Stand-in for Create's AllBlocks (Create can't be had here): the Create blocks the mod's code and tests use.
package com.simibubi.create;

import com.simibubi.create.content.fluids.drain.ItemDrainBlock;
import com.simibubi.create.content.kinetics.fan.EncasedFanBlock;
import com.tterrag.registrate.util.entry.BlockEntry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class AllBlocks {
    public static final BlockEntry<EncasedFanBlock> ENCASED_FAN =
            register("encased_fan", new EncasedFanBlock(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final BlockEntry<ItemDrainBlock> ITEM_DRAIN =
            register("item_drain", new ItemDrainBlock(BlockBehaviour.Properties.of().strength(2.0F)));

    private AllBlocks() {
    }

    /** Loads the class, registering the blocks. */
    public static void register() {
    }

    private static <T extends Block> BlockEntry<T> register(String name, T block) {
        return new BlockEntry<>(Registry.register(BuiltInRegistries.BLOCK,
                ResourceLocation.fromNamespaceAndPath("create", name), block));
    }
}
