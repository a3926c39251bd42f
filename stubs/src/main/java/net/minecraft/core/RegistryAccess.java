// Stand-in for Minecraft's RegistryAccess (the game can't be had here).
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

import java.util.Optional;

/** All registries a level can see. */
public interface RegistryAccess extends HolderLookup.Provider {
    /**
     * Tries the built-in registries first, then RegistryDataLoader's, so one lookup serves both
     * kinds.
     */
    RegistryAccess BUILT_IN = new RegistryAccess() {
        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <T> Optional<? extends Registry<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
            return ((Optional) BuiltInRegistries.byKey((ResourceKey) key))
                    .or(() -> net.minecraft.resources.RegistryDataLoader.byKey((ResourceKey) key));
        }
    };

    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>lookup(key).map(r -> (Registry<E>) r)
                .orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }
}
