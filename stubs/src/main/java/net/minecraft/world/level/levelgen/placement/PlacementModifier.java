// Stand-in for Minecraft's PlacementModifier (the game can't be had here): a step choosing where a placed
// feature generates. The stand-in generates no chunks, so the kinds a data pack names (count, in_square,
// heightmap, biome) are only read.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.Heightmap;

import java.util.Optional;

public abstract class PlacementModifier {
    public static final Codec<PlacementModifier> CODEC = ResourceLocation.CODEC.dispatch("type",
            PlacementModifier::type, PlacementModifier::codecOf);

    private final ResourceLocation type;

    PlacementModifier(ResourceLocation type) {
        this.type = type;
    }

    public ResourceLocation type() {
        return type;
    }

    private static MapCodec<? extends PlacementModifier> codecOf(ResourceLocation type) {
        return switch (type.toString()) {
            case "minecraft:count" -> Codec.INT.fieldOf("count").xmap(CountPlacement::new, m -> m.count);
            case "minecraft:heightmap" -> Codec.STRING.fieldOf("heightmap").flatXmap(
                    name -> {
                        for (Heightmap.Types heightmap : Heightmap.Types.values()) {
                            if (heightmap.name().equals(name)) {
                                return DataResult.success(new HeightmapPlacement(heightmap));
                            }
                        }
                        return DataResult.error(() -> "Unknown heightmap type " + name);
                    },
                    m -> DataResult.success(m.heightmap.name()));
            case "minecraft:in_square", "minecraft:biome" -> Codec.BOOL.optionalFieldOf("unused")
                    .xmap(unused -> new Simple(type), m -> Optional.empty());
            default -> Codec.BOOL.optionalFieldOf("unused").flatXmap(
                    unused -> DataResult.<Simple>error(() -> "Unknown placement modifier type " + type),
                    m -> DataResult.error(() -> "Unknown placement modifier type " + type));
        };
    }

    /** {@code minecraft:count}: that many tries. */
    static final class CountPlacement extends PlacementModifier {
        final int count;

        CountPlacement(int count) {
            super(ResourceLocation.withDefaultNamespace("count"));
            this.count = count;
        }
    }

    /** {@code minecraft:heightmap}: up to the surface the heightmap gives. */
    static final class HeightmapPlacement extends PlacementModifier {
        final Heightmap.Types heightmap;

        HeightmapPlacement(Heightmap.Types heightmap) {
            super(ResourceLocation.withDefaultNamespace("heightmap"));
            this.heightmap = heightmap;
        }
    }

    /** A modifier without settings: {@code minecraft:in_square} (anywhere in the chunk) or {@code minecraft:biome}. */
    static final class Simple extends PlacementModifier {
        Simple(ResourceLocation type) {
            super(type);
        }
    }
}
