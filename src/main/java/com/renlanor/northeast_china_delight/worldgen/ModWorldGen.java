/*
 * Registers two world generation features that take no configuration and one rule test type, all
 * under the mod's namespace. register(bus) attaches both deferred registers to the mod event bus,
 * so the entries are created when those registries fire.
 */
package com.renlanor.northeast_china_delight.worldgen;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.structure.templatesystem.RuleTestType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * World generation of the mod: the wild bellflower and wild wood ear features, and the village farm
 * crop rule test that the farm processor lists name as {@code northeast_china_delight:village_farm_crop}.
 */
public final class ModWorldGen {
    private static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(Registries.FEATURE, "northeast_china_delight");
    private static final DeferredRegister<RuleTestType<?>> RULE_TESTS =
            DeferredRegister.create(Registries.RULE_TEST, "northeast_china_delight");

    /**
     * NoneFeatureConfiguration.CODEC means a configured feature of this type carries an empty
     * config.
     */
    public static final DeferredHolder<Feature<?>, BellflowerScatterFeature> BELLFLOWER_SCATTER =
            FEATURES.register("bellflower_scatter", () -> new BellflowerScatterFeature(NoneFeatureConfiguration.CODEC));
    public static final DeferredHolder<Feature<?>, WildWoodEarFeature> WILD_WOOD_EAR =
            FEATURES.register("wild_wood_ear", () -> new WildWoodEarFeature(NoneFeatureConfiguration.CODEC));
    /**
     * The outer lambda is the registry supplier; the inner one is the RuleTestType itself, whose
     * single method returns VillageFarmCropRuleTest.CODEC for reading and writing the rule test.
     */
    public static final DeferredHolder<RuleTestType<?>, RuleTestType<VillageFarmCropRuleTest>> VILLAGE_FARM_CROP_TEST =
            RULE_TESTS.register("village_farm_crop", () -> () -> VillageFarmCropRuleTest.CODEC);

    private ModWorldGen() {
    }

    public static void register(IEventBus bus) {
        FEATURES.register(bus);
        RULE_TESTS.register(bus);
    }
}
