// Stand-in for Minecraft's Potions (the game can't be had here): only the potions the mod names.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Potions {
    public static final Holder<Potion> WATER = register("water");

    private Potions() {
    }

    private static Holder<Potion> register(String name) {
        return ((MappedRegistry<Potion>) BuiltInRegistries.POTION).register(
                ResourceKey.create(Registries.POTION, ResourceLocation.withDefaultNamespace(name)), new Potion(name));
    }
}
