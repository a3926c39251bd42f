// Stand-in for Minecraft's RegistryDataLoader (the game can't be had here): the registries a data pack
// fills (processor lists, configured and placed features, NeoForge's biome modifiers), and the data-driven
// vanilla entries the mod names (biomes, enchantments).
package net.minecraft.resources;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public final class RegistryDataLoader {
    /**
     * These registries sit in static fields for the whole run and each load fills the same ones,
     * but the game's loader builds new registries on each load and returns them frozen in a
     * registry access.
     */
    private static final List<MappedRegistry<?>> LOADED = new ArrayList<>();
    private static final MappedRegistry<Biome> BIOMES = add(Registries.BIOME);
    private static final MappedRegistry<Enchantment> ENCHANTMENTS = add(Registries.ENCHANTMENT);
    private static final MappedRegistry<StructureProcessorList> PROCESSOR_LISTS = add(Registries.PROCESSOR_LIST);
    private static final MappedRegistry<net.minecraft.world.item.JukeboxSong> JUKEBOX_SONGS = add(Registries.JUKEBOX_SONG);
    private static final MappedRegistry<ConfiguredFeature<?, ?>> CONFIGURED_FEATURES = add(Registries.CONFIGURED_FEATURE);
    private static final MappedRegistry<PlacedFeature> PLACED_FEATURES = add(Registries.PLACED_FEATURE);
    private static final MappedRegistry<BiomeModifier> BIOME_MODIFIERS = add(NeoForgeRegistries.Keys.BIOME_MODIFIERS);

    static {
        // Biomes and enchantments get fixed entries here, a biome with only its base temperature
        // and a blank enchantment, but the game decodes them from the vanilla data pack.
        Biomes.ALL.forEach(key -> BIOMES.register(key, new Biome(Biomes.BASE_TEMPERATURES.get(key))));
        Enchantments.ALL.forEach(key -> ENCHANTMENTS.register(key, new Enchantment()));
    }

    private RegistryDataLoader() {
    }

    private static <T> MappedRegistry<T> add(net.minecraft.resources.ResourceKey<Registry<T>> key) {
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        LOADED.add(registry);
        return registry;
    }

    /**
     * Decodes the data pack's files ({@code <namespace>/<registry path>/<name>.json}) into their registries,
     * each after those its entries name; a file that does not decode fails the load. Reports the worldgen counts.
     */
    public static void load(Map<String, JsonElement> files, List<String> report) {
        // Only these five registries are read from files here, but the game's loader reads every
        // worldgen registry, including biomes and structures.
        load(PROCESSOR_LISTS, StructureProcessorList.DIRECT_CODEC, files);
        load(JUKEBOX_SONGS, net.minecraft.world.item.JukeboxSong.DIRECT_CODEC, files);
        load(CONFIGURED_FEATURES, ConfiguredFeature.DIRECT_CODEC, files);
        load(PLACED_FEATURES, PlacedFeature.DIRECT_CODEC, files);
        load(BIOME_MODIFIERS, BiomeModifier.DIRECT_CODEC, files);
        report.add("Loaded " + CONFIGURED_FEATURES.size() + " configured feature(s), " + PLACED_FEATURES.size()
                + " placed feature(s), " + BIOME_MODIFIERS.size() + " biome modifier(s)");
    }

    private static <T> void load(MappedRegistry<T> registry, Codec<T> codec, Map<String, JsonElement> files) {
        String dir = Registries.elementsDirPath(registry.key()) + "/";
        files.forEach((path, json) -> {
            String[] parts = path.split("/", 2);
            if (parts.length == 2 && parts[1].startsWith(dir)) {
                ResourceLocation id = ResourceLocation.fromNamespaceAndPath(parts[0],
                        parts[1].substring(dir.length(), parts[1].length() - ".json".length()));
                // The first file that fails to decode throws at once, but the game's loader
                // gathers the errors of all files and then fails with all of them.
                registry.register(ResourceKey.create(registry.key(), id), codec.parse(JsonOps.INSTANCE, json)
                        .getOrThrow(e -> new IllegalStateException("Failed to load " + registry.key().location() + " "
                                + id + ": " + e)));
            }
        });
    }

    /** The data-driven registries, whose tags the data pack binds as it does the built-in ones'. */
    public static List<MappedRegistry<?>> all() {
        return List.copyOf(LOADED);
    }

    @SuppressWarnings("unchecked")
    public static <T> Optional<Registry<T>> byKey(ResourceKey<? extends Registry<? extends T>> key) {
        return LOADED.stream().filter(r -> r.key() == key).map(r -> (Registry<T>) r).findFirst();
    }
}
