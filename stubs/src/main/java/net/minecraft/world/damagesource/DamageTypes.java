// Stand-in for Minecraft's DamageTypes (the game can't be had here): the vanilla damage types the mod names.
package net.minecraft.world.damagesource;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class DamageTypes {
    public static final ResourceKey<DamageType> PLAYER_ATTACK = register("player_attack", new DamageType("player", 0.1F));
    public static final ResourceKey<DamageType> MOB_ATTACK = register("mob_attack", new DamageType("mob", 0.1F));

    private DamageTypes() {
    }

    /**
     * Registers each type when the class loads; vanilla loads damage types from data for each
     * world instead.
     */
    private static ResourceKey<DamageType> register(String name, DamageType type) {
        ResourceKey<DamageType> key = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name));
        ((MappedRegistry<DamageType>) BuiltInRegistries.DAMAGE_TYPE).register(key, type);
        return key;
    }
}
