/*
 * Registers the mod's block entity types through one deferred register in the mod's namespace,
 * each type bound through BlockEntityType.Builder.of to exactly one block. The suppliers resolve
 * only after register has attached the deferred register to the mod event bus and the registry
 * event has fired. Calling get on any field before then fails.
 */
package com.renlanor.northeast_china_delight.block;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Block entity types of the mod; each is valid only on its own block.
 */
public final class ModBlockEntities {
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "northeast_china_delight");

    /**
     * The block is fetched inside the lambda because block entity types are registered after
     * blocks. Reading ModBlocks at class load would ask for a block that does not exist yet.
     */
    public static final Supplier<BlockEntityType<WoodenMortarBlockEntity>> WOODEN_MORTAR =
            BLOCK_ENTITY_TYPES.register("wooden_mortar", () -> BlockEntityType.Builder.of(
                    WoodenMortarBlockEntity::new, ModBlocks.WOODEN_MORTAR.get()).build(null));
    /**
     * The big pot entity's only valid block is BIG_STOVE, not a pot block of its own.
     */
    public static final Supplier<BlockEntityType<BigPotBlockEntity>> BIG_POT =
            BLOCK_ENTITY_TYPES.register("big_pot", () -> BlockEntityType.Builder.of(
                    BigPotBlockEntity::new, ModBlocks.BIG_STOVE.get()).build(null));
    public static final Supplier<BlockEntityType<MysteryStewPotBlockEntity>> MYSTERY_STEW_POT =
            BLOCK_ENTITY_TYPES.register("mystery_stew_pot", () -> BlockEntityType.Builder.of(
                    MysteryStewPotBlockEntity::new, ModBlocks.MYSTERY_STEW_POT.get()).build(null));
    public static final Supplier<BlockEntityType<FoldedQuiltBlockEntity>> FOLDED_QUILT =
            BLOCK_ENTITY_TYPES.register("folded_quilt", () -> BlockEntityType.Builder.of(
                    FoldedQuiltBlockEntity::new, ModBlocks.FOLDED_QUILT.get()).build(null));
    public static final Supplier<BlockEntityType<VatBlockEntity>> VAT =
            BLOCK_ENTITY_TYPES.register("vat", () -> BlockEntityType.Builder.of(
                    VatBlockEntity::new, ModBlocks.VAT.get()).build(null));
    /**
     * The grill type is valid only on GRILL_CAMPFIRE, which is what GrillCampfireBlock checks in
     * getTicker before ticking.
     */
    public static final Supplier<BlockEntityType<GrillBlockEntity>> GRILL =
            BLOCK_ENTITY_TYPES.register("grill", () -> BlockEntityType.Builder.of(
                    GrillBlockEntity::new, ModBlocks.GRILL_CAMPFIRE.get()).build(null));
    public static final Supplier<BlockEntityType<BasinStandBlockEntity>> BASIN_STAND =
            BLOCK_ENTITY_TYPES.register("basin_stand", () -> BlockEntityType.Builder.of(
                    BasinStandBlockEntity::new, ModBlocks.BASIN_STAND.get()).build(null));

    private ModBlockEntities() {
    }

    public static void register(IEventBus bus) {
        // Attaches the register to the mod bus; until this runs, none of the suppliers above can
        // be resolved.
        BLOCK_ENTITY_TYPES.register(bus);
    }
}
