// Stand-in for Minecraft's RegistryCodecs (the game can't be had here): a set of entries of a registry, read
// from one id, a {@code #tag} or a list of ids.
package net.minecraft.core;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import net.minecraft.resources.RegistryFileCodec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

import java.util.List;

public final class RegistryCodecs {
    private RegistryCodecs() {
    }

    public static <E> Codec<HolderSet<E>> homogeneousList(ResourceKey<? extends Registry<E>> registryKey) {
        Codec<Holder<E>> holder = RegistryFileCodec.create(registryKey, null);
        Codec<List<Holder<E>>> list = holder.listOf();
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<HolderSet<E>, T>> decode(DynamicOps<T> ops, T input) {
                DataResult<String> name = ops.getStringValue(input);
                if (name.isSuccess() && name.getOrThrow().startsWith("#")) {
                    // Copies the tag's members at decode time into a direct set; the game keeps a
                    // named set that follows tag reloads.
                    return ResourceLocation.CODEC.parse(ops, ops.createString(name.getOrThrow().substring(1)))
                            .map(tag -> Pair.of(HolderSet.direct(RegistryAccess.BUILT_IN.<E>registryOrThrow(registryKey)
                                    .getTagOrEmpty(TagKey.create(registryKey, tag))), input));
                }
                return (name.isSuccess() ? holder.parse(ops, input).map(List::of) : list.parse(ops, input))
                        .map(holders -> Pair.of(HolderSet.direct(holders), input));
            }

            @Override
            public <T> DataResult<T> encode(HolderSet<E> input, DynamicOps<T> ops, T prefix) {
                // A tag comes back out as a list.
                return list.encodeStart(ops, input.stream().toList());
            }
        };
    }
}
