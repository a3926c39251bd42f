// Stand-in for Minecraft's Registry (the game can't be had here).
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import org.jetbrains.annotations.Nullable;

/** Id-to-value table of one kind of game object. */
public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    @Nullable
    T get(@Nullable ResourceLocation id);

    @Nullable
    T get(@Nullable ResourceKey<T> key);

    @Nullable
    ResourceLocation getKey(T value);

    Optional<ResourceKey<T>> getResourceKey(T value);

    boolean containsKey(ResourceLocation id);

    Optional<Holder.Reference<T>> getHolder(ResourceLocation id);

    Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key);

    Holder<T> wrapAsHolder(T value);

    Set<ResourceLocation> keySet();

    Stream<T> stream();

    int size();

    /** The holders that a loaded tag holds; empty when the tag is unknown. */
    List<Holder<T>> getTagOrEmpty(TagKey<T> tag);

    default Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key) {
        return getHolder(key).orElseThrow(() -> new IllegalStateException("Missing key in " + key() + ": " + key));
    }

    /** Reads and writes entries by their id; an unknown id is an error. */
    default com.mojang.serialization.Codec<T> byNameCodec() {
        // Writing an unregistered value uses getKey unchecked, so a defaulted registry writes its
        // default id; the game's codec reports an unregistered-holder error.
        return ResourceLocation.CODEC.comapFlatMap(id -> containsKey(id)
                ? com.mojang.serialization.DataResult.success(get(id))
                : com.mojang.serialization.DataResult.error(() -> "Unknown registry key in " + key().location() + ": " + id),
                this::getKey);
    }

    default Optional<T> getOptional(@Nullable ResourceLocation id) {
        return Optional.ofNullable(get(id));
    }

    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        ((MappedRegistry<V>) registry).register(ResourceKey.create(registry.key(), id), value);
        return value;
    }

    static <V, T extends V> T register(Registry<V> registry, String id, T value) {
        return register(registry, ResourceLocation.parse(id), value);
    }

    static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        ((MappedRegistry<V>) registry).register(key, value);
        return value;
    }
}
