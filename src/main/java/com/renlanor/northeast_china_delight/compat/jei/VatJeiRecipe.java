package com.renlanor.northeast_china_delight.compat.jei;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;

import org.jetbrains.annotations.Nullable;

/**
 * JEI-side view of one vat page: one recipe for one kept ingredient, with a state per amount of
 * liquid the recipe allows.
 */
public record VatJeiRecipe(ResourceLocation id, List<State> states) {
    public State first() {
        return states.get(0);
    }

    /**
     * The vat at one liquid amount: main ingredients and seasonings (one list of alternatives per
     * slot, counted as shown), the liquid put in, what comes out and how it is collected.
     */
    public record State(Component verb, List<List<ItemStack>> primary, List<List<ItemStack>> seasoning,
                        List<ItemStack> results, @Nullable Fluid liquid, int liquidMb, @Nullable Fluid resultFluid,
                        int resultFluidMb, List<ItemStack> collectionContainers, int seconds) {
        public boolean hasResultItem() {
            return !results.isEmpty();
        }

        public boolean hasResultFluid() {
            return resultFluid != null && resultFluidMb > 0;
        }

        public boolean hasLiquid() {
            return liquid != null && liquidMb > 0;
        }
    }
}
