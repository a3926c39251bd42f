// Stand-in for NeoForge's DeferredHolder (NeoForge can't be had here).
package net.neoforged.neoforge.registries;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Stream;

/** A registry entry named before it is registered; resolves to the registered value. */
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<R> key;
    private Holder.Reference<R> holder;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey,
            ResourceLocation valueName) {
        return new DeferredHolder<>(ResourceKey.create(registryKey, valueName));
    }

    @SuppressWarnings("unchecked")
    private Holder.Reference<R> resolve() {
        if (holder == null) {
            ResourceKey<? extends Registry<R>> registryKey = ResourceKey.createRegistryKey(key.registry());
            holder = BuiltInRegistries.byKey(registryKey).flatMap(r -> r.getHolder(key)).orElse(null);
        }
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        Holder.Reference<R> resolved = resolve();
        if (resolved == null) {
            throw new NullPointerException("Trying to access unbound value: " + key);
        }
        return (T) resolved.value();
    }

    @Override
    public R value() {
        return get();
    }

    public ResourceLocation getId() {
        return key.location();
    }

    public ResourceKey<R> getKey() {
        return key;
    }

    @Override
    public boolean isBound() {
        return resolve() != null;
    }

    @Override
    public Optional<ResourceKey<R>> unwrapKey() {
        return Optional.of(key);
    }

    @Override
    public boolean is(TagKey<R> tag) {
        return isBound() && resolve().is(tag);
    }

    @Override
    public Stream<TagKey<R>> tags() {
        return isBound() ? resolve().tags() : Stream.empty();
    }

    @Override
    public boolean equals(Object o) {
        // Only another DeferredHolder with the identical key counts as equal here, while NeoForge
        // also treats a reference Holder of that key as equal.
        return o instanceof DeferredHolder<?, ?> other && key == other.key;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "DeferredHolder{" + key + "}";
    }
}
