/*
 * Static helpers for eating a placed dish one bite per use. tryEat first checks sneaking, an empty
 * hand, an edible item and a per-player cooldown. It then splits the food's nutrition and
 * saturation over the bites, applies effects, sound, particles and triggers, and finally calls
 * advanceBlock. The cooldown lives in a shared map keyed by player UUID, which clearCooldown
 * empties for one player.
 */
package com.renlanor.northeast_china_delight.block;

import com.renlanor.northeast_china_delight.NortheastChinaConfig;
import com.renlanor.northeast_china_delight.effect.DishEffectEvents;
import com.renlanor.northeast_china_delight.util.DdIds;
import com.renlanor.northeast_china_delight.util.DdPlayers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;

public final class PlacedDishEating {

    /**
     * This is the fallback namespace used when a block has no item under its own id.
     */
    private static final String CRCI_NAMESPACE = "chinese_regional_culinary_ingredients";

    /** Saturation bonus when a dish is eaten in several bites. */
    private static final float MULTI_BITE_SATURATION_MULTIPLIER = 1.10F;

    /**
     * This holds the game time of each player's last accepted bite; an entry stays until
     * clearCooldown removes it.
     */
    private static final Map<UUID, Long> LAST_BITE_TICK = new HashMap<>();

    private PlacedDishEating() {
    }

    public static void clearCooldown(UUID playerId) {
        LAST_BITE_TICK.remove(playerId);
    }

    /** Edible placed dishes, except the canned yellow peach. */
    public static boolean isTableDish(Block block) {
        return (block instanceof EdibleDishBlock && block != ModBlocks.CANNED_YELLOW_PEACH.get())
                || block instanceof EdiblePlatedDishBlock;
    }

    /** The item registered under the block's id, else the item with the same path in the CRCI namespace. */
    public static Item dishItemFor(Block block) {
        // A missing item id resolves to AIR in the item registry, which triggers the lookup by the
        // same path in the fallback namespace. The result can still be AIR, which tryEat treats as
        // not edible.
        ResourceLocation key = BuiltInRegistries.BLOCK.getKey(block);
        Item item = BuiltInRegistries.ITEM.get(key);
        if (item == Items.AIR) {
            item = BuiltInRegistries.ITEM.get(DdIds.of(CRCI_NAMESPACE, key.getPath()));
        }
        return item;
    }

    /** This bite's share of the dish nutrition; the remainder is spread one point each over the later bites. */
    public static int biteNutrition(int fullNutrition, int currentBites, int totalBites) {
        // A total of one or fewer bites gives the whole nutrition at once, which also avoids
        // dividing by zero.
        if (totalBites <= 1) {
            return fullNutrition;
        }
        // The last remainder bites each get one extra point. For example, with 7 nutrition over 3
        // bites, the base is 2, the remainder is 1 and extraStart is 2, so bites 0, 1 and 2 get 2,
        // 2 and 3, for a total of 7.
        int base = fullNutrition / totalBites;
        int remainder = fullNutrition % totalBites;
        int extraStart = totalBites - remainder;
        return base + (currentBites >= extraStart ? 1 : 0);
    }

    /** Gives the dish's container back, unless the player has infinite materials. */
    public static void giveContainer(Player player, Item container) {
        // Nothing is given when there is no container, or when the player has infinite materials.
        if (container == null || container == Items.AIR || DdPlayers.hasInfiniteMaterials(player)) {
            return;
        }
        ItemStack stack = new ItemStack(container);
        if (!player.getInventory().add(stack)) {
            player.drop(stack, false);
        }
    }

    /**
     * Right-click bite logic for placed dishes: one bite per use, with {@code advanceBlock} moving the block on.
     * Returns PASS when sneaking, the hand isn't empty or the food can't be eaten; consumes otherwise.
     */
    public static InteractionResult tryEat(BlockState state, Level level, BlockPos pos, Player player,
                                           int currentBites, int totalBites, Runnable advanceBlock) {
        // Sneaking or holding an item in the main hand passes, so other interactions on the block
        // can run.
        if (player.isSecondaryUseActive() || !player.getMainHandItem().isEmpty()) {
            return InteractionResult.PASS;
        }
        Item dishItem = dishItemFor(state.getBlock());
        if (dishItem == Items.AIR) {
            return InteractionResult.PASS;
        }

        ItemStack dishStack = new ItemStack(dishItem);
        FoodProperties food = dishStack.get(DataComponents.FOOD);
        // A missing FOOD component means the item is not food. A full hunger bar blocks eating
        // unless the food can always be eaten.
        if (food == null || !player.canEat(food.canAlwaysEat())) {
            return InteractionResult.PASS;
        }
        // The client reports success at once; all state changes happen on the server.
        if (level.isClientSide) {
            return InteractionResult.SUCCESS;
        }

        // Per-player bite cooldown; uses during it are consumed without eating.
        int baseCooldown = NortheastChinaConfig.dishBiteCooldownTicks();
        long now = level.getGameTime();
        // A cooldown of zero or less turns the check off, but the bite time is still recorded.
        if (baseCooldown > 0) {
            Long lastTick = LAST_BITE_TICK.get(player.getUUID());
            if (lastTick != null) {
                int required = DishEffectEvents.applyPlacedFlavorCooldown(player, dishItem, baseCooldown);
                long elapsed = now - lastTick;
                // The elapsed >= 0 check keeps a stored tick in the future from blocking bites.
                // Uses during the cooldown are consumed without eating.
                if (elapsed >= 0 && elapsed < required) {
                    return InteractionResult.CONSUME;
                }
            }
        }
        // The timestamp is only written when a bite actually goes through.
        LAST_BITE_TICK.put(player.getUUID(), now);

        // Split the dish's nutrition and saturation over its bites.
        int fullNutrition = food.nutrition();
        float fullSaturationPoints = food.saturation();
        int biteNutrition = biteNutrition(fullNutrition, currentBites, totalBites);
        float satMultiplier = totalBites > 1 ? MULTI_BITE_SATURATION_MULTIPLIER : 1.0F;
        // For example, 6.0 saturation over 3 bites gives 6.0 × 1.1 / 3 = 2.2 points per bite.
        float biteSaturationPoints = fullSaturationPoints * satMultiplier / Math.max(1, totalBites);
        if (biteNutrition > 0) {
            // FoodData.eat adds nutrition × modifier × 2 as saturation, so dividing by
            // biteNutrition × 2 gives exactly biteSaturationPoints. With 2 nutrition, that is a
            // modifier of 0.55, which adds 2.2. A bite with 0 nutrition, such as bite 0 of 2
            // nutrition over 3 bites, skips this step and so avoids dividing by zero.
            player.getFoodData().eat(biteNutrition, biteSaturationPoints / (biteNutrition * 2.0F));
        }

        // Effects are applied on every bite, even one that gave no nutrition.
        DishEffectEvents.applyPlacedDishEffects(player, dishItem, totalBites);

        level.playSound(null, pos, SoundEvents.GENERIC_EAT, SoundSource.PLAYERS, 0.8F, 0.9F + level.random.nextFloat() * 0.2F);
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(new ItemParticleOption(ParticleTypes.ITEM, dishStack),
                    pos.getX() + 0.5D, pos.getY() + 0.25D, pos.getZ() + 0.5D,
                    6, 0.18D, 0.08D, 0.18D, 0.04D);
        }
        level.gameEvent(player, GameEvent.EAT, pos);
        if (player instanceof ServerPlayer serverPlayer) {
            CriteriaTriggers.CONSUME_ITEM.trigger(serverPlayer, dishStack);
        }

        // The block is only moved on after the sound, particles and triggers have used pos and the
        // current state.
        advanceBlock.run();
        return InteractionResult.CONSUME;
    }
}
