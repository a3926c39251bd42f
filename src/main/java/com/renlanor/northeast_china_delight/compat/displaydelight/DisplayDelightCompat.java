package com.renlanor.northeast_china_delight.compat.displaydelight;

import com.renlanor.northeast_china_delight.util.DdIds;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.ModList;

import org.jetbrains.annotations.Nullable;

/**
 * DisplayDelight compat: plate lookups resolved at runtime through the block registry.
 */
public final class DisplayDelightCompat {
    public static final String MODID = "displaydelight";

    public static final ResourceLocation PLATE =
            DdIds.of(MODID, "food_plate");
    public static final ResourceLocation SMALL_PLATE =
            DdIds.of(MODID, "small_food_plate");

    private DisplayDelightCompat() {}

    public static boolean isLoaded() {
        return ModList.get().isLoaded(MODID);
    }

    /** The plate block for a registry id, or null when DD is absent / id unknown. */
    @Nullable
    public static Block plateBlock(ResourceLocation plate) {
        // The registry falls back to AIR for unknown ids.
        Block block = BuiltInRegistries.BLOCK.get(plate);
        // Both missing ids and air's own id map to null, so callers check only one condition.
        return block == Blocks.AIR ? null : block;
    }

    /** A fresh plate item stack, or empty when DD is absent. */
    public static ItemStack plateItem(ResourceLocation plate) {
        Block block = plateBlock(plate);
        // Each call builds a new stack that callers may modify; the shared EMPTY must not be
        // changed.
        return block == null ? ItemStack.EMPTY : new ItemStack(block.asItem());
    }
}
