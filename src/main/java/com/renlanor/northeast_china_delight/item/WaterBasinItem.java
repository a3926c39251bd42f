/*
 * Makes the water basin a placeable block item and registers a saved, network-synced integer
 * component that counts its washes. register must hand the mod event bus to the deferred register,
 * because WASH_USES.get() only resolves once that registration has run.
 */
package com.renlanor.northeast_china_delight.item;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * 水盆：装满水的大盆，可以放下成水盆方块。盆里的水洗过几次脸记在物品上，放下、端起都跟着走。
 */
public class WaterBasinItem extends BlockItem {
    private static final DeferredRegister<DataComponentType<?>> COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "northeast_china_delight");

    /** 这盆水已经洗过几次脸。 */
    public static final Supplier<DataComponentType<Integer>> WASH_USES = COMPONENTS.register("wash_uses",
            () -> DataComponentType.<Integer>builder().persistent(Codec.INT)
                    .networkSynchronized(ByteBufCodecs.VAR_INT).build());

    public WaterBasinItem(Block block, Properties properties) {
        super(block, properties);
    }

    public static void register(IEventBus modEventBus) {
        COMPONENTS.register(modEventBus);
    }

    /**
     * The wash count on the stack, 0 when unset. It is kept within 0..2, the range of the placed
     * basin's WASH_USES property.
     */
    public static int getWashUses(ItemStack stack) {
        // Reads clamp rather than reject. A stored 5 gives min(2, 5) = 2, a stored -1 gives max(0,
        // -1) = 0, and an unset stack falls back to 0.
        return Math.max(0, Math.min(2, stack.getOrDefault(WASH_USES.get(), 0)));
    }

    /** Writes the wash count onto the stack and returns it. */
    public static ItemStack withWashUses(ItemStack stack, int uses) {
        // The count is stored as given, unclamped, so 3 stays on the stack and only reads back as
        // 2. The same stack is changed in place and returned.
        stack.set(WASH_USES.get(), uses);
        return stack;
    }
}
