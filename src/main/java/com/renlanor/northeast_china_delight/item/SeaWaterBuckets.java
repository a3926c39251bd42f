/*
 * Sea water handling for buckets. A persistent, network-synced boolean data component marks a
 * water bucket as sea water. fromOceanPickup turns a bucket filled from the ocean into the item
 * for the chosen mode (1 to 3), and isMarkedWaterBucket reads the mark back. register must hook
 * COMPONENTS to the mod event bus before SEA_WATER can be read.
 */
package com.renlanor.northeast_china_delight.item;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * 海水桶用的数据组件和海洋取水规则。
 */
public final class SeaWaterBuckets {
	/** 海水标记的 id。 */
	public static final String MARKER_KEY = "northeast_china_delight:sea_water";

	/** 取水模式：换成单独的海水桶。 */
	public static final int SEPARATE_BUCKET = 1;
	/** 取水模式：原版水桶并打上海水标记。 */
	public static final int MARKED_WATER_BUCKET = 2;
	/** 取水模式：保持原版水桶不变。 */
	public static final int VANILLA_WATER_BUCKET = 3;

	/**
	 * Deferred register for the data component types this class owns.
	 */
	private static final DeferredRegister<DataComponentType<?>> COMPONENTS =
			DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "northeast_china_delight");

	/** 标记一桶水是海水。 */
	public static final Supplier<DataComponentType<Boolean>> SEA_WATER = COMPONENTS.register("sea_water",
			() -> DataComponentType.<Boolean>builder().persistent(Codec.BOOL)
					.networkSynchronized(ByteBufCodecs.BOOL).build());

	private SeaWaterBuckets() {
	}

	public static void register(final IEventBus modEventBus) {
		COMPONENTS.register(modEventBus);
	}

	/**
	 * 按取水模式把从海洋里取到的水桶换成对应的物品；未知模式抛出异常。
	 */
	public static ItemStack fromOceanPickup(final ItemStack picked, final int mode) {
		// An empty pickup stays empty for every mode, including unknown ones.
		if (picked.isEmpty())
			return ItemStack.EMPTY;
		// Mode 1 ignores the picked stack and returns a fresh single sea water bucket.
		if (mode == SEPARATE_BUCKET)
			return new ItemStack(ModItems.SEA_WATER_BUCKET.get());
		// Any value other than 1, 2 or 3 reaches this point and throws. For example, mode 0 is
		// rejected.
		if (mode != MARKED_WATER_BUCKET && mode != VANILLA_WATER_BUCKET)
			throw new IllegalArgumentException("未知的海洋取水模式：" + mode);
		// Work on a copy so the caller's stack is not changed.
		final ItemStack result = picked.copy();
		// Only vanilla water buckets are marked. In mode 2 any other item comes back as an
		// unmarked copy, and mode 3 always returns a plain copy.
		if (mode == MARKED_WATER_BUCKET && result.is(Items.WATER_BUCKET))
			result.set(SEA_WATER.get(), true);
		return result;
	}

	/** 是否为带海水标记的原版水桶。 */
	public static boolean isMarkedWaterBucket(final ItemStack stack) {
		if (!stack.is(Items.WATER_BUCKET))
			return false;
		// Boolean.TRUE.equals also covers a stack with no component, where get returns null, and
		// counts it as unmarked.
		return Boolean.TRUE.equals(stack.get(SEA_WATER.get()));
	}
}
