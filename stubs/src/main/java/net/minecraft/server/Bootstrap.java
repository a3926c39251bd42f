// Stand-in for Minecraft's Bootstrap (the game can't be had here): fills the vanilla registries.
package net.minecraft.server;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;

public final class Bootstrap {
    private static boolean isBootstrapped;

    private Bootstrap() {
    }

    public static synchronized void bootStrap() {
        if (isBootstrapped) {
            return;
        }
        isBootstrapped = true;
        // Only forces the static initialisers of these classes to run; Minecraft's bootStrap also
        // sets up the fire, composter and dispenser tables and bootstraps the built-in registries,
        // none of which happens here.
        for (Class<?> vanilla : new Class<?>[] {DataComponents.class, Blocks.class,
                net.minecraft.world.level.block.entity.BlockEntityType.class, Fluids.class, Items.class, MobEffects.class, Potions.class,
                VillagerProfession.class, net.minecraft.world.damagesource.DamageTypes.class,
                net.minecraft.world.level.levelgen.structure.templatesystem.RuleTestType.class,
                net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType.class,
                net.neoforged.neoforge.registries.NeoForgeRegistries.class, ParticleTypes.class}) {
            try {
                Class.forName(vanilla.getName(), true, vanilla.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        // The vanilla recipe types and serializers.
        for (Class<?> vanilla : new Class<?>[] {net.minecraft.world.item.crafting.RecipeType.class,
                net.minecraft.world.item.crafting.RecipeSerializer.class}) {
            try {
                Class.forName(vanilla.getName(), true, vanilla.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
