/*
 * Collects the seven loot modifier codecs in one deferred register under the mod's namespace; the
 * static block queues them when the class loads, and they reach the NeoForge serializer registry
 * only once register is called with the mod event bus.
 */
package com.renlanor.northeast_china_delight.loot;

import com.mojang.serialization.MapCodec;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Codecs of the mod's global loot modifiers, named by {@code type} in data/northeast_china_delight/loot_modifiers/.
 */
public final class ModLootModifiers {
    private static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> SERIALIZERS =
            DeferredRegister.create(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "northeast_china_delight");

    static {
        // Each name becomes the type id a loot modifier JSON uses, here
        // northeast_china_delight:pig_offal.
        SERIALIZERS.register("pig_offal", () -> PigOffalLootModifier.CODEC);
        SERIALIZERS.register("northeast_fishing", () -> NortheastFishingLootModifier.CODEC);
        SERIALIZERS.register("butcher", () -> ButcherLootModifier.CODEC);
        SERIALIZERS.register("fisherman", () -> FishermanLootModifier.CODEC);
        SERIALIZERS.register("structure_seeds", () -> StructureSeedsLootModifier.CODEC);
        SERIALIZERS.register("village_seeds", () -> VillageSeedsLootModifier.CODEC);
        SERIALIZERS.register("chest_loot_config", () -> ChestLootConfigModifier.CODEC);
    }

    private ModLootModifiers() {
    }

    /**
     * Without this call no JSON naming these types can be decoded.
     */
    public static void register(IEventBus bus) {
        SERIALIZERS.register(bus);
    }
}
