package com.renlanor.northeast_china_delight.compat.jei;

import com.renlanor.northeast_china_delight.crafting.VatRecipeValidator;
import com.renlanor.northeast_china_delight.crafting.VatRecipes;
import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.RecipesUpdatedEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

/** 缸发酵 JEI 刷新：配方来自 RecipeManager，事件里同时刷新 JEI 并复验配方字段。 */
public final class VatJeiSync {
    private static final Logger LOGGER = LogUtils.getLogger();

    private VatJeiSync() {
    }

    public static void register() {
        NeoForge.EVENT_BUS.register(VatJeiSync.class);
    }

    /**
     * Runs whenever recipes reach the client, after JEI's own restart. JEI pages are rebuilt first,
     * then each validation problem is only logged and never blocks the reload.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onRecipesUpdated(RecipesUpdatedEvent event) {
        NortheastJeiPlugin.refreshRecipes(event.getRecipeManager());
        for (String warning : VatRecipeValidator.check(VatRecipes.all(event.getRecipeManager()), true)) {
            LOGGER.warn("[大缸配方] {}", warning);
        }
    }
}
