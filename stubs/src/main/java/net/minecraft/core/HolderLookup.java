// Stand-in for Minecraft's HolderLookup (the game can't be had here).
package net.minecraft.core;

import com.mojang.serialization.DynamicOps;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;

import java.util.Optional;

public interface HolderLookup<T> {
    interface RegistryLookup<T> {
        Holder.Reference<T> getOrThrow(ResourceKey<T> key);
    }

    /** Access to the registries during loading and (de)serialization. */
    interface Provider {
        <T> Optional<? extends Registry<T>> lookup(ResourceKey<? extends Registry<? extends T>> key);

        /** The entries of one registry, by key. */
        default <T> RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
            Registry<T> registry = this.<T>lookup(key).map(r -> (Registry<T>) r)
                    .orElseThrow(() -> new IllegalStateException("Registry " + key.location() + " not found"));
            return entry -> registry.getHolder(entry)
                    .orElseThrow(() -> new IllegalStateException("Missing element " + entry));
        }

        default <V> RegistryOps<V> createSerializationContext(DynamicOps<V> ops) {
            return RegistryOps.create(ops, this);
        }
    }
}
