/*
 * Registers a wooden-mortar point of interest and the profession bound to it, both under the mod's
 * namespace through deferred registers. Neither entry exists until register(bus) has attached the
 * registers to the mod event bus and their registries fire. Only then does the POI's supplier read
 * the mortar block's states.
 */
package com.renlanor.northeast_china_delight.villager;

import com.google.common.collect.ImmutableSet;
import com.renlanor.northeast_china_delight.block.ModBlocks;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * 配菜商人职业及其工作站点。
 * The side dish merchant works at a wooden mortar; its trades are in {@link SideDishMerchantTrades}.
 */
public final class ModVillagerProfessions {
    private static final DeferredRegister<PoiType> POI_TYPES =
            DeferredRegister.create(Registries.POINT_OF_INTEREST_TYPE, "northeast_china_delight");
    private static final DeferredRegister<VillagerProfession> PROFESSIONS =
            DeferredRegister.create(Registries.VILLAGER_PROFESSION, "northeast_china_delight");

    /** Every state of the mortar is the job site; one villager claims each mortar. */
    public static final DeferredHolder<PoiType, PoiType> SIDE_DISH_MERCHANT_POI = POI_TYPES.register("side_dish_merchant",
            () -> new PoiType(ImmutableSet.copyOf(ModBlocks.WOODEN_MORTAR.get().getStateDefinition().getPossibleStates()),
                    1, 1));

    /**
     * Both predicates accept only this POI, for the job site the villager holds and the one it
     * looks for. The two empty sets and the null leave it with no wanted items, no secondary job
     * blocks and no work sound.
     */
    public static final DeferredHolder<VillagerProfession, VillagerProfession> SIDE_DISH_MERCHANT =
            PROFESSIONS.register("side_dish_merchant", () -> new VillagerProfession("side_dish_merchant",
                    poi -> poi.is(SIDE_DISH_MERCHANT_POI.getKey()), poi -> poi.is(SIDE_DISH_MERCHANT_POI.getKey()),
                    ImmutableSet.of(), ImmutableSet.of(), null));

    private ModVillagerProfessions() {
    }

    public static void register(IEventBus bus) {
        POI_TYPES.register(bus);
        PROFESSIONS.register(bus);
    }
}
