// Stand-in for Minecraft's RegistryFileCodec (the game can't be had here): an entry of a data-driven
// registry, named by its id or (where an element codec is given) written out in place.
package net.minecraft.resources;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;

import org.jetbrains.annotations.Nullable;

public final class RegistryFileCodec<E> implements Codec<Holder<E>> {
    private final ResourceKey<? extends Registry<E>> registryKey;
    @Nullable
    private final Codec<E> elementCodec;

    private RegistryFileCodec(ResourceKey<? extends Registry<E>> registryKey, @Nullable Codec<E> elementCodec) {
        this.registryKey = registryKey;
        this.elementCodec = elementCodec;
    }

    public static <E> RegistryFileCodec<E> create(ResourceKey<? extends Registry<E>> registryKey,
            @Nullable Codec<E> elementCodec) {
        return new RegistryFileCodec<>(registryKey, elementCodec);
    }

    @Override
    public <T> DataResult<Pair<Holder<E>, T>> decode(DynamicOps<T> ops, T input) {
        if (elementCodec != null && ops.getStringValue(input).isError()) {
            return elementCodec.parse(ops, input).map(element -> Pair.of(Holder.direct(element), input));
        }
        // Ids are looked up in RegistryAccess.BUILT_IN whatever the ops are, but the game's codec
        // looks them up through the registry getter that a RegistryOps carries.
        return ResourceLocation.CODEC.parse(ops, input).flatMap(id -> RegistryAccess.BUILT_IN.<E>registryOrThrow(registryKey)
                .getHolder(id).<DataResult<Pair<Holder<E>, T>>>map(holder -> DataResult.success(Pair.of(holder, input)))
                .orElseGet(() -> DataResult.error(() -> "Unknown element " + id + " of " + registryKey.location())));
    }

    @Override
    public <T> DataResult<T> encode(Holder<E> input, DynamicOps<T> ops, T prefix) {
        return input.unwrapKey().map(key -> ResourceLocation.CODEC.encodeStart(ops, key.location()))
                .orElseGet(() -> elementCodec != null ? elementCodec.encodeStart(ops, input.value())
                        : DataResult.error(() -> "No id for an element of " + registryKey.location()));
    }
}
