// Stand-in for Minecraft's BuiltInRegistries (the game can't be had here).
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

/** The game's static registries, in the order the loader fills them. */
public final class BuiltInRegistries {
    private static final List<MappedRegistry<?>> ALL = new ArrayList<>();

    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = add(Registries.DATA_COMPONENT_TYPE, null);
    public static final Registry<Block> BLOCK = add(Registries.BLOCK, ResourceLocation.withDefaultNamespace("air"));
    public static final Registry<Fluid> FLUID = add(Registries.FLUID, ResourceLocation.withDefaultNamespace("empty"));
    // Armor materials come before the items that are made of them.
    public static final Registry<net.minecraft.world.item.ArmorMaterial> ARMOR_MATERIAL = add(Registries.ARMOR_MATERIAL, null);
    public static final Registry<Item> ITEM = add(Registries.ITEM, ResourceLocation.withDefaultNamespace("air"));
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = add(Registries.BLOCK_ENTITY_TYPE, null);
    public static final Registry<MobEffect> MOB_EFFECT = add(Registries.MOB_EFFECT, null);
    public static final Registry<Potion> POTION = add(Registries.POTION, null);
    public static final Registry<RecipeType<?>> RECIPE_TYPE = add(Registries.RECIPE_TYPE, null);
    public static final Registry<RecipeSerializer<?>> RECIPE_SERIALIZER = add(Registries.RECIPE_SERIALIZER, null);
    public static final Registry<PoiType> POINT_OF_INTEREST_TYPE = add(Registries.POINT_OF_INTEREST_TYPE, null);
    public static final Registry<VillagerProfession> VILLAGER_PROFESSION = add(Registries.VILLAGER_PROFESSION,
            ResourceLocation.withDefaultNamespace("none"));
    // A data-driven registry in the game; the stand-in keeps it here with the vanilla types (DamageTypes).
    public static final Registry<net.minecraft.world.damagesource.DamageType> DAMAGE_TYPE = add(Registries.DAMAGE_TYPE, null);
    public static final Registry<net.minecraft.world.level.levelgen.feature.Feature<?>> FEATURE = add(Registries.FEATURE, null);
    public static final Registry<net.minecraft.world.level.levelgen.structure.templatesystem.RuleTestType<?>> RULE_TEST = add(Registries.RULE_TEST, null);
    public static final Registry<net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType<?>> STRUCTURE_PROCESSOR = add(Registries.STRUCTURE_PROCESSOR, null);
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = add(Registries.PARTICLE_TYPE, null);
    public static final Registry<net.minecraft.sounds.SoundEvent> SOUND_EVENT = add(Registries.SOUND_EVENT, null);
    public static final Registry<net.minecraft.world.item.CreativeModeTab> CREATIVE_MODE_TAB = add(Registries.CREATIVE_MODE_TAB, null);

    private BuiltInRegistries() {
    }

    /**
     * The game also files each new registry under its key in a root registry of registries and
     * fills it through a bootstrap. Here add only makes a MappedRegistry with the given default
     * key and appends it to ALL, whose order all() and byKey follow.
     */
    private static <T> Registry<T> add(ResourceKey<Registry<T>> key, ResourceLocation defaultKey) {
        MappedRegistry<T> registry = new MappedRegistry<>(key, defaultKey);
        ALL.add(registry);
        return registry;
    }

    /** Adds a registry the loader owns (such as NeoForge's own) to the registration-event order. */
    public static <T> Registry<T> registerSimple(ResourceKey<Registry<T>> key) {
        return add(key, null);
    }

    /** Every registry, in registration-event order. */
    public static List<MappedRegistry<?>> all() {
        return Collections.unmodifiableList(ALL);
    }

    @SuppressWarnings("unchecked")
    public static <T> Optional<MappedRegistry<T>> byKey(ResourceKey<? extends Registry<T>> key) {
        return ALL.stream().filter(r -> r.key() == key).map(r -> (MappedRegistry<T>) r).findFirst();
    }

    /** A registry that the loader adds beside the game's own (NeoForge's fluid types, for one). */
    public static <T> Registry<T> addLoaderRegistry(ResourceKey<Registry<T>> key) {
        return registerSimple(key);
    }
}
