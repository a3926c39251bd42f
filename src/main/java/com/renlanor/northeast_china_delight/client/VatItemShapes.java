package com.renlanor.northeast_china_delight.client;

import com.renlanor.northeast_china_delight.crafting.VatRecipes;
import com.renlanor.northeast_china_delight.item.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Voxel silhouettes for the items placed in a vat. Each recognisable item gets a
 * small set of tinted boxes so it reads as a shape of itself.
 *
 * <p>Coordinates are in the item's own model space, vertically from {@code y=0}
 * (the item's resting base) to {@code y=1}. Each box carries its own tint.
 */
public final class VatItemShapes {
	/**
	 * Holds only static helpers and is never instantiated.
	 */
	private VatItemShapes() {
	}

	/** A voxel box: coordinates in 0..1 and one multiplied vertex tint. */
	record Box(float x0, float y0, float z0, float x1, float y1, float z1, int tint) {
	}

	private static Box box(float x0, float y0, float z0, float x1, float y1, float z1, int tint) {
		return new Box(x0, y0, z0, x1, y1, z1, tint);
	}

	/** The boxes that make up {@code stack}'s silhouette; unknown items get a generic lump. */
	static List<Box> of(ItemStack stack) {
		Item i = stack.getItem();
		// The tint is multiplied into the vertex colour, so white leaves the texture colour
		// unchanged.
		int white = 0xFFFFFF;
		// The first matching branch wins, so an item named in two branches takes the earlier
		// shape. This cabbage list must match the one in heightScale, or a cabbage would get its
		// layered shape without the taller scale.
		if (i == ModItems.NAPA_CABBAGE.get() || i == ModItems.SNOW_MUSTARD.get() || i == ModItems.SOUR_CABBAGE.get()
				|| i == ModItems.PICKLED_SNOW_MUSTARD.get() || i == ModItems.SPICY_CABBAGE.get()) {
			// A cabbage head built from stacked layers.
			int leaf = i == ModItems.SOUR_CABBAGE.get() ? 0xE8F0C8
					: i == ModItems.PICKLED_SNOW_MUSTARD.get() ? 0xE8F0C8
					: i == ModItems.SPICY_CABBAGE.get() ? 0xFFD8C0 : white;
			// Each layer overlaps the one below it in y (for example 0.30 to 0.34, and 0.66 to
			// 0.70), so no gap shows between stacked layers.
			return List.of(
					box(0.30f, 0.00f, 0.30f, 0.70f, 0.34f, 0.70f, leaf),
					box(0.14f, 0.30f, 0.14f, 0.86f, 0.70f, 0.86f, leaf),
					box(0.08f, 0.66f, 0.08f, 0.92f, 0.90f, 0.92f, leaf),
					box(0.20f, 0.88f, 0.20f, 0.80f, 1.00f, 0.80f, leaf));
		} else if (i == ModItems.CUCUMBER.get() || i == Items.CARROT || i == ModItems.GREEN_RADISH.get()
				|| i == ModItems.PICKLED_CUCUMBER.get() || i == ModItems.PICKLED_CARROT.get()
				|| i == ModItems.PICKLED_GREEN_RADISH.get()) {
			// A long tapering body; root vegetables also get a leafy top.
			int c = (i == ModItems.PICKLED_CUCUMBER.get() || i == ModItems.PICKLED_CARROT.get()
					|| i == ModItems.PICKLED_GREEN_RADISH.get()) ? 0xF0E0B0 : white;
			// Only the fresh root vegetables get the leafy top; their pickled forms do not.
			boolean root = i == Items.CARROT || i == ModItems.GREEN_RADISH.get();
			// This is copied into an ArrayList because List.of is immutable and the leaf box may
			// still be added.
			List<Box> boxes = new ArrayList<>(List.of(
					box(0.32f, 0.06f, 0.06f, 0.68f, 0.58f, 0.62f, c),
					box(0.36f, 0.10f, 0.60f, 0.64f, 0.52f, 0.86f, c),
					box(0.42f, 0.16f, 0.84f, 0.58f, 0.44f, 1.00f, c)));
			if (root) {
				// The leaf sits at z 0.02 to 0.16, the thick end of the body, opposite the narrow
				// tip at z 1.00.
				boxes.add(box(0.38f, 0.54f, 0.02f, 0.62f, 0.82f, 0.16f, 0x9CC860));
			}
			return boxes;
		} else if (i == Items.PORKCHOP || i == ModItems.SALTED_PORK.get()) {
			// A slab of meat with a fat layer on top and a bone end.
			int meat = i == ModItems.SALTED_PORK.get() ? 0xE0B8A8 : white;
			return List.of(
					box(0.06f, 0.06f, 0.12f, 0.86f, 0.46f, 0.88f, meat),
					box(0.12f, 0.44f, 0.20f, 0.78f, 0.60f, 0.80f, 0xFFE8DC),
					box(0.78f, 0.08f, 0.34f, 1.00f, 0.34f, 0.56f, 0xFFF4E8));
		} else if (VatRecipes.isRawFish(stack) || i == ModItems.SALTED_FISH.get()) {
			// Fish with tail, body, dorsal fin and head.
			int f = i == ModItems.SALTED_FISH.get() ? 0xE8D4B4 : white;
			// The boxes run along x from tail to head and overlap slightly, so the fish reads as
			// one piece.
			return List.of(
					box(0.00f, 0.16f, 0.30f, 0.12f, 0.48f, 0.72f, f),
					box(0.10f, 0.08f, 0.18f, 0.70f, 0.54f, 0.84f, f),
					box(0.30f, 0.52f, 0.42f, 0.58f, 0.68f, 0.58f, f),
					box(0.68f, 0.06f, 0.32f, 0.98f, 0.52f, 0.68f, f));
		} else if (i == ModItems.SHRIMP.get()) {
			return List.of(
					box(0.54f, 0.04f, 0.46f, 0.88f, 0.40f, 0.76f, white),
					box(0.30f, 0.08f, 0.30f, 0.60f, 0.48f, 0.66f, 0xFFE0D0),
					box(0.10f, 0.12f, 0.22f, 0.38f, 0.52f, 0.58f, white),
					box(0.02f, 0.20f, 0.34f, 0.14f, 0.46f, 0.56f, white));
		} else if (i == ModItems.CORN_SEEDS.get() || i == ModItems.BUCKWHEAT.get() || i == ModItems.SOYBEAN.get()
				|| i == ModItems.SOUR_CORN_KERNELS.get()) {
			// A cluster of kernels.
			int c = i == ModItems.SOUR_CORN_KERNELS.get() ? 0xF0E0A0 : white;
			// Every kernel starts at y=0 and tops out between 0.17 and 0.24, so the cluster lies
			// flat on the base.
			return List.of(
					box(0.06f, 0.00f, 0.16f, 0.26f, 0.20f, 0.36f, c),
					box(0.30f, 0.00f, 0.06f, 0.52f, 0.22f, 0.28f, c),
					box(0.56f, 0.00f, 0.14f, 0.78f, 0.19f, 0.34f, c),
					box(0.80f, 0.00f, 0.24f, 0.98f, 0.17f, 0.42f, c),
					box(0.14f, 0.00f, 0.46f, 0.38f, 0.24f, 0.68f, c),
					box(0.44f, 0.00f, 0.52f, 0.68f, 0.21f, 0.74f, c),
					box(0.70f, 0.00f, 0.56f, 0.94f, 0.18f, 0.78f, c));
		} else if (i == Items.WHEAT) {
			// Sheaf of grain: three narrow, separated stems with ear clusters on top.
			// Stem body.
			int stem = 0xE8D8A0;
			// Ear heads.
			int ear = 0xFFE8A8;
			return List.of(
					// Three narrow stems with gaps between them
					box(0.20f, 0.00f, 0.30f, 0.32f, 0.66f, 0.44f, stem),
					box(0.44f, 0.00f, 0.22f, 0.56f, 0.72f, 0.36f, stem),
					box(0.66f, 0.00f, 0.32f, 0.78f, 0.64f, 0.46f, stem),
					// Ear clusters extending above the stems.
					// Left ear, centre ear (tallest), right ear — each a blocky cap.
					box(0.16f, 0.62f, 0.26f, 0.36f, 0.94f, 0.48f, ear),
					box(0.40f, 0.68f, 0.18f, 0.60f, 1.00f, 0.40f, ear),
					box(0.62f, 0.60f, 0.28f, 0.82f, 0.92f, 0.50f, ear));
		} else if (i == ModItems.BEAN_SPROUTS.get()) {
			// Three sprouts, each a stem with a tinted bean head.
			return List.of(
					box(0.16f, 0.00f, 0.24f, 0.26f, 0.74f, 0.34f, 0xF8FFE8),
					box(0.12f, 0.72f, 0.20f, 0.30f, 0.92f, 0.38f, 0xE8F0A0),
					box(0.44f, 0.00f, 0.14f, 0.54f, 0.80f, 0.24f, 0xF8FFE8),
					box(0.40f, 0.78f, 0.10f, 0.58f, 0.98f, 0.28f, 0xE8F0A0),
					box(0.68f, 0.00f, 0.30f, 0.78f, 0.70f, 0.40f, 0xF8FFE8),
					box(0.64f, 0.68f, 0.26f, 0.82f, 0.88f, 0.44f, 0xE8F0A0));
		} else if (i == Items.BREAD) {
			// Domed loaf with a crust layer and two score marks.
			return List.of(
					box(0.04f, 0.00f, 0.16f, 0.96f, 0.40f, 0.84f, white),
					box(0.12f, 0.38f, 0.22f, 0.88f, 0.62f, 0.78f, 0xE8C08C),
					box(0.22f, 0.60f, 0.32f, 0.44f, 0.68f, 0.68f, 0xB88448),
					box(0.56f, 0.60f, 0.32f, 0.78f, 0.68f, 0.68f, 0xB88448));
		} else if (i == ModItems.SOY_PASTE_CHUNK.get() || i == ModItems.SOY_RESIDUE.get()) {
			// Clumpy paste as individual blobs.
			int c = i == ModItems.SOY_RESIDUE.get() ? 0xD0B090 : white;
			return List.of(
					box(0.06f, 0.00f, 0.18f, 0.46f, 0.42f, 0.66f, c),
					box(0.36f, 0.00f, 0.10f, 0.78f, 0.52f, 0.58f, c),
					box(0.24f, 0.34f, 0.44f, 0.66f, 0.78f, 0.90f, c));
		} else if (i == ModItems.SALT.get()) {
			// Base, body, and top give the crystal a little architecture.
			return List.of(
					box(0.10f, 0.00f, 0.10f, 0.90f, 0.16f, 0.90f, white),
					box(0.24f, 0.14f, 0.24f, 0.76f, 0.30f, 0.76f, 0xF4F8FF),
					box(0.36f, 0.28f, 0.36f, 0.64f, 0.42f, 0.64f, white));
		} else if (i == ModItems.CHILI_SAUCE.get() || i == ModItems.FISH_SAUCE.get()
				|| i == ModItems.SHRIMP_PASTE.get()) {
			// Bottle with neck and cap.
			int body = i == ModItems.CHILI_SAUCE.get() ? 0xFFD8D0
					: i == ModItems.FISH_SAUCE.get() ? 0xFFE0B0 : 0xFFD0C0;
			return List.of(
					box(0.28f, 0.00f, 0.28f, 0.72f, 0.54f, 0.72f, body),
					box(0.34f, 0.52f, 0.34f, 0.66f, 0.70f, 0.66f, white),
					box(0.42f, 0.68f, 0.42f, 0.58f, 0.86f, 0.58f, white),
					box(0.38f, 0.84f, 0.38f, 0.62f, 0.98f, 0.62f, 0xE0E0E8));
		} else if (i == ModItems.WATER_DOUGH.get()) {
			return List.of(
					box(0.10f, 0.00f, 0.10f, 0.90f, 0.34f, 0.90f, white),
					box(0.20f, 0.32f, 0.20f, 0.80f, 0.56f, 0.80f, 0xF4F0E8));
		}
		// This is the fallback for every item not matched above.
		return List.of(
				box(0.12f, 0.00f, 0.12f, 0.88f, 0.44f, 0.88f, white),
				box(0.24f, 0.42f, 0.24f, 0.76f, 0.66f, 0.76f, 0xF0E8E0));
	}

	/** Only large greens are drawn taller than the other items. */
	static float heightScale(ItemStack stack) {
		Item i = stack.getItem();
		// The factor scales the silhouette's height. A layered cabbage whose top box ends at
		// y=1.00 is drawn up to 1.16.
		return i == ModItems.NAPA_CABBAGE.get() || i == ModItems.SNOW_MUSTARD.get() || i == ModItems.SOUR_CABBAGE.get()
				|| i == ModItems.PICKLED_SNOW_MUSTARD.get() || i == ModItems.SPICY_CABBAGE.get()
				? 1.16f : 1.0f;
	}

	/** The liquid tint associated with the item. */
	public static int liquidTint(ItemStack stack) {
		Item i = stack.getItem();
		// The checks run top to bottom. Items not listed return white, including salted fish,
		// salted pork and the pickled cucumber, carrot and radish.
		if (i == ModItems.CHILI_SAUCE.get()) return 0xE0553C;
		if (i == ModItems.SOY_PASTE_CHUNK.get() || i == ModItems.SOY_RESIDUE.get()) return 0x6E4A26;
		if (i == ModItems.FISH_SAUCE.get()) return 0xB0703A;
		if (i == ModItems.SHRIMP_PASTE.get()) return 0xC0603A;
		if (VatRecipes.isRawFish(stack)) return 0xE0B0A0;
		if (i == Items.PORKCHOP) return 0xE0A0A0;
		if (i == ModItems.SHRIMP.get()) return 0xE8A88C;
		if (i == ModItems.NAPA_CABBAGE.get() || i == ModItems.SNOW_MUSTARD.get()
				|| i == ModItems.CUCUMBER.get() || i == ModItems.GREEN_RADISH.get() || i == Items.CARROT
				|| i == ModItems.SOUR_CABBAGE.get() || i == ModItems.PICKLED_SNOW_MUSTARD.get()
				|| i == ModItems.SPICY_CABBAGE.get()) return 0xA8C070;
		// Grains, bread and sprouts share one warm tint.
		if (i == Items.BREAD || i == ModItems.CORN_SEEDS.get() || i == ModItems.BUCKWHEAT.get()
				|| i == Items.WHEAT || i == ModItems.SOYBEAN.get() || i == ModItems.BEAN_SPROUTS.get()
				|| i == ModItems.SOUR_CORN_KERNELS.get()) return 0xE0C078;
		if (i == ModItems.SALT.get()) return 0xF2F6FF;
		return 0xFFFFFF;
	}

	/** How strongly the item's liquid tint is applied. */
	public static float liquidStrength(ItemStack stack) {
		Item i = stack.getItem();
		// Sauces and pastes tint the liquid most strongly, and raw proteins only lightly. Every
		// other item gets 0.26, even when its tint is white.
		if (i == ModItems.CHILI_SAUCE.get()) return 0.72f;
		if (i == ModItems.SOY_PASTE_CHUNK.get() || i == ModItems.SOY_RESIDUE.get()) return 0.62f;
		if (i == ModItems.FISH_SAUCE.get() || i == ModItems.SHRIMP_PASTE.get()) return 0.55f;
		if (VatRecipes.isRawFish(stack) || i == Items.PORKCHOP || i == ModItems.SHRIMP.get()) return 0.28f;
		if (i == ModItems.SALT.get()) return 0.50f;
		return 0.26f;
	}
}
