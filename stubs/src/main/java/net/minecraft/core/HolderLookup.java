// Stand-in for Minecraft's HolderLookup (the game can't be had here).
package net.minecraft.core;

import com.mojang.serialization.DynamicOps;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;

import java.util.Optional;

public interface HolderLookup<T> {
    /** Access to the registries during loading and (de)serialization. */
    interface Provider {
        <T> Optional<? extends Registry<T>> lookup(ResourceKey<? extends Registry<? extends T>> key);

        default <V> RegistryOps<V> createSerializationContext(DynamicOps<V> ops) {
            return RegistryOps.create(ops, this);
        }
    }
}
