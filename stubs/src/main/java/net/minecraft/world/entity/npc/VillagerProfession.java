// Stand-in for Minecraft's VillagerProfession (the game can't be had here): only the professions the mod names.
package net.minecraft.world.entity.npc;

import com.google.common.collect.ImmutableSet;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

import java.util.function.Predicate;

import org.jetbrains.annotations.Nullable;

/** A villager's job: the job sites it holds and takes, and the sound of its work. */
public record VillagerProfession(String name, Predicate<Holder<PoiType>> heldJobSite,
        Predicate<Holder<PoiType>> acquirableJobSite, ImmutableSet<Item> requestedItems,
        ImmutableSet<Block> secondaryPoi, @Nullable SoundEvent workSound) {
    public static final VillagerProfession NONE = register("none", PoiType.NONE);
    public static final VillagerProfession BUTCHER = register("butcher", poi("butcher"));
    public static final VillagerProfession FISHERMAN = register("fisherman", poi("fisherman"));
    public static final VillagerProfession TOOLSMITH = register("toolsmith", poi("toolsmith"));

    @Override
    public String toString() {
        return name;
    }

    private static Predicate<Holder<PoiType>> poi(String name) {
        ResourceKey<PoiType> key = ResourceKey.create(Registries.POINT_OF_INTEREST_TYPE, ResourceLocation.withDefaultNamespace(name));
        return holder -> holder.is(key);
    }

    // The game's work sounds are left out: the mod plays none of them.
    private static VillagerProfession register(String name, Predicate<Holder<PoiType>> jobSite) {
        return Registry.register(BuiltInRegistries.VILLAGER_PROFESSION, ResourceLocation.withDefaultNamespace(name),
                new VillagerProfession(name, jobSite, jobSite, ImmutableSet.of(), ImmutableSet.of(), null));
    }
}
