// Stand-in for Create's AllBlockEntityTypes (Create can't be had here): the block entities of the blocks in AllBlocks.
package com.simibubi.create;

import com.simibubi.create.content.fluids.drain.ItemDrainBlockEntity;
import com.simibubi.create.content.kinetics.fan.EncasedFanBlockEntity;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class AllBlockEntityTypes {
    /**
     * Each type is registered as soon as this class loads and is held as the bare type, while
     * Create holds these as Registrate BlockEntityEntry values.
     */
    public static final BlockEntityType<EncasedFanBlockEntity> ENCASED_FAN = Registry.register(
            BuiltInRegistries.BLOCK_ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath("create", "encased_fan"),
            BlockEntityType.Builder.<EncasedFanBlockEntity>of(EncasedFanBlockEntity::new, AllBlocks.ENCASED_FAN.get())
                    .build(null));
    public static final BlockEntityType<ItemDrainBlockEntity> ITEM_DRAIN = Registry.register(
            BuiltInRegistries.BLOCK_ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath("create", "item_drain"),
            BlockEntityType.Builder.<ItemDrainBlockEntity>of(ItemDrainBlockEntity::new, AllBlocks.ITEM_DRAIN.get())
                    .build(null));

    private AllBlockEntityTypes() {
    }

    /** Loads the class, registering the types. */
    public static void register() {
    }
}
