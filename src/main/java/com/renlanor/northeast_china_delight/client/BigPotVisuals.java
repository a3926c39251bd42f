/*
 * Supplies the client-side numbers and lookups used to draw a big pot's contents: where each of up
 * to seven pieces sits, how high rice is stacked, which cells of the 32×32 grid the liquid disc
 * covers at a given height, the liquid's colour after seasonings, and which baked model to draw
 * for an ingredient or a finished dish. Liquid height comes from BigPotBlockEntity and wall radii
 * from the POT profile. surfaceRows results are cached per height, and the ingredient lookup list
 * is built on first use. Model lookups return null when a model is absent, warning once per
 * missing id in this mod's namespace.
 */
package com.renlanor.northeast_china_delight.client;

import com.renlanor.northeast_china_delight.ModTags;
import com.renlanor.northeast_china_delight.block.BigPotBlockEntity;
import com.renlanor.northeast_china_delight.item.ModItems;
import com.renlanor.northeast_china_delight.util.DdIds;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluid;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/** 大锅里画面上的数据：食材、调料、成品、液面。 */
public final class BigPotVisuals {
    /** 锅本身 32×32 的中心。 */
    public static final float CENTER = 16f;

    /** 每样东西画面上最多摆几份。 */
    public static final int MAX_COPIES = 3;

    /**
     * Base opacity before seasonings; liquidColor adds 0.02 per seasoning unit, so seven units
     * give 0.74 and the eighth is capped at LIQUID_ALPHA_MAX.
     */
    public static final float LIQUID_ALPHA = 0.6f;
    /** 调料加深后的不透明度上限。 */
    private static final float LIQUID_ALPHA_MAX = 0.75f;
    /** 7 个槽位：中间 1 个，外圈 6 个。每项 (半径, 角度, 有汤时的 y)。 */
    private static final float[][] SLOT_PLACES = {
        {0, 0, 10.8f},
        {6, 30, 12.4f}, {6, 90, 12.4f}, {6, 150, 12.4f},
        {6, 210, 12.4f}, {6, 270, 12.4f}, {6, 330, 12.4f}
    };
    /** 干锅时中间槽和外圈槽的 y。 */
    private static final float DRY_CENTER_Y = 10f;
    private static final float DRY_RING_Y = 12f;
    /** 槽位总数。 */
    public static final int SLOTS = SLOT_PLACES.length;
    /** 锅底 y。 */
    private static final float FLOOR = 10f;
    /** 平铺每多一份抬高多少。 */
    private static final float SPREAD_STEP = 0.4f;
    /**
     * Cap on the copies spreadY counts, so rice rises at most 4 × 0.4 = 1.6 above DRY_CENTER_Y, to
     * 11.6.
     */
    private static final int SPREAD_MAX = 4;
    /** 生米的模型。 */
    public static final ResourceLocation RAW_RICE = DdIds.of("northeast_china_delight",
        "block/big_pot/raw_rice");
    /** 器壁剖面：每段 (y 下限, y 上限, 内半径)，从口到底。 */
    private static final float[][] POT = {
        {16f, 16.75f, 11.5f},
        {15f, 16f, 11.5f},
        {14f, 15f, 11.0f},
        {13f, 14f, 10.0f},
        {12f, 13f, 9.0f},
        {11f, 12f, 7.5f},
        {10f, 11f, 5.5f},
    };

    /** 调料：标签、混进汤里的颜色和权重。 */
    private record Seasoning(TagKey<Item> tag, int color, float weight) {}
    /**
     * Order matters: seasoningOf returns the first entry whose tag matches, so an item in several
     * of these tags takes the earliest entry's colour and weight.
     */
    private static final List<Seasoning> SEASONINGS = List.of(
        new Seasoning(ModTags.FOODS_SALT, 0xC8D4DC, 0.12f),
        new Seasoning(ModTags.FOODS_SOY_SAUCE, 0x9A5822, 0.55f),
        new Seasoning(ModTags.FOODS_COOKING_OIL, 0xE8B848, 0.35f),
        new Seasoning(ModTags.FOODS_ANIMAL_OIL, 0xECDCB0, 0.25f),
        new Seasoning(ModTags.FOODS_CHILI_OIL, 0xC0341C, 0.42f),
        new Seasoning(ModTags.FOODS_CHILI_SAUCE, 0xB0301A, 0.42f),
        new Seasoning(ModTags.FOODS_VINEGAR, 0x3A2414, 0.35f),
        new Seasoning(ModTags.FOODS_WHITE_VINEGAR, 0xE8E8E0, 0.08f),
        new Seasoning(ModTags.FOODS_FISH_SAUCE, 0x8A5A20, 0.35f),
        new Seasoning(ModTags.FOODS_SHRIMP_PASTE, 0x8A6A7A, 0.35f),
        new Seasoning(ModTags.FOODS_PEANUT_BUTTER, 0xB07838, 0.4f),
        new Seasoning(ModTags.FOODS_SOY_PASTE, 0x7A5210, 0.4f)
    );

    /** 食材模型对照：物品判定 + 模型名（`block/big_pot/<name>`），按顺序取第一个匹配。 */
    private record IngredientModel(Predicate<ItemStack> test, String name) {}
    /**
     * Null until ingredientModels() first runs; after that it holds an immutable copy of the list.
     */
    private static List<IngredientModel> ingredientModels;

    /** 按 y 缓存的 surfaceRows 结果。 */
    private static final Map<Float, int[][]> SURFACE_ROWS = new HashMap<>();

    private BigPotVisuals() {}

    /** 液面高度，由方块实体算。 */
    public static float liquidY(int mb) {
        return BigPotBlockEntity.liquidSurfaceY(mb);
    }

    /** 某 y 处的内壁半径；不在任何一段里时按锅口算。 */
    public static float innerRadius(float liquidY) {
        // Bands are half-open, so a height on a boundary belongs to the band that starts there: y
        // = 12 gives 9.0, not 7.5.
        for (float[] band : POT) {
            if (band[0] <= liquidY && liquidY < band[1]) return band[2];
        }
        // Heights below 10 or at or above 16.75 match no band and fall back to the mouth radius of
        // 11.5.
        return POT[0][2];
    }

    /** 某 y 的内壁圆里每一行的 (z, x 起, x 止)，平铺时不戳出壁。 */
    public static int[][] surfaceRows(float liquidY) {
        return SURFACE_ROWS.computeIfAbsent(liquidY, y -> {
            float r = innerRadius(y);
            List<int[]> rows = new ArrayList<>();
            for (int z = 0; z < 32; z++) {
                int x0 = -1, x1 = -1;
                for (int x = 0; x < 32; x++) {
                    // A cell is inside when its centre lies closer than r to (16, 16); x1 is
                    // exclusive. Example at y = 10.5 (r = 5.5), row z = 15: cells 11 to 20 pass,
                    // giving {15, 11, 21}.
                    if (Math.hypot(x + 0.5 - CENTER, z + 0.5 - CENTER) < r) {
                        if (x0 < 0) x0 = x;
                        x1 = x + 1;
                    }
                }
                // Rows with no inside cell are left out, so the array's length shrinks as the
                // radius shrinks.
                if (x0 >= 0) rows.add(new int[] {z, x0, x1});
            }
            return rows.toArray(new int[0][]);
        });
    }

    /** 单元槽位 (x, y, z, 平面朝向 yaw)。 */
    public static float[] slot(int slot, boolean dry) {
        // slot must be in 0..SLOTS-1; any other value throws from the array access.
        float[] place = SLOT_PLACES[slot];
        double rad = Math.toRadians(place[1]);
        // With liquid, each slot keeps its own y. Dry, the centre slot (radius 0) drops to 10 and
        // every ring slot to 12.
        float y = !dry ? place[2] : place[0] == 0f ? DRY_CENTER_Y : DRY_RING_Y;
        // Example: slot 1 (radius 6, 30°) gives x ≈ 21.2 and z = 19. Its yaw is the angle plus 90,
        // which is 120.
        return new float[] {CENTER + place[0] * (float) Math.cos(rad), y,
            CENTER + place[0] * (float) Math.sin(rad), place[1] + 90f};
    }

    /** 按数量展开成一份份：每样最多 MAX_COPIES 份，总数不超过 SLOTS。 */
    public static List<ItemStack> pieces(List<ItemStack> stacks) {
        List<ItemStack> out = new ArrayList<>();
        for (ItemStack stack : stacks) {
            // The first pass takes one piece per stack, in order, so every distinct stack appears
            // before any duplicate. Stacks past the seventh are dropped.
            if (out.size() < SLOTS) out.add(stack);
        }
        for (int copy = 1; copy < MAX_COPIES && out.size() < SLOTS; copy++) {
            for (ItemStack stack : stacks) {
                // Pass copy adds another piece only for stacks whose count exceeds copy. Example:
                // counts [3, 1] give A, B, then A, then A again, for four pieces.
                if (stack.getCount() > copy && out.size() < SLOTS) out.add(stack);
            }
        }
        return out;
    }

    /** 米平铺在锅底。 */
    public static boolean isSpread(ItemStack stack) {
        return stack.is(ModTags.CROPS_RICE);
    }

    /**
     * Example: 2 copies give 10 + 0.8 = 10.8; 4 or more copies all give 11.6.
     */
    public static float spreadY(int copies) {
        return DRY_CENTER_Y + SPREAD_STEP * Math.min(copies, SPREAD_MAX);
    }

    /** 是不是调料。 */
    public static boolean isSeasoning(ItemStack stack) {
        return seasoningOf(stack) != null;
    }

    /**
     * Linear scan of SEASONINGS that returns the first tag match, or null when nothing matches.
     */
    private static @Nullable Seasoning seasoningOf(ItemStack stack) {
        for (Seasoning seasoning : SEASONINGS) {
            if (stack.is(seasoning.tag())) return seasoning;
        }
        return null;
    }

    /** 汤色 = `VatRenderer#fluidTint` 的底色，再逐份混入调料色，每份稍稍加深。 */
    public static int liquidColor(Fluid fluid, List<ItemStack> seasonings) {
        int argb = VatRenderer.fluidTint(fluid);
        // Only the RGB channels of the base tint are kept; its alpha is replaced by LIQUID_ALPHA.
        float r = (argb >> 16) & 0xFF, g = (argb >> 8) & 0xFF, b = argb & 0xFF;
        float alpha = LIQUID_ALPHA;
        for (ItemStack stack : seasonings) {
            Seasoning seasoning = seasoningOf(stack);
            if (seasoning == null) continue;
            // Each unit of a stack is mixed in separately, so n units of weight w leave (1 − w)^n
            // of the remaining gap. One soy sauce closes 55% of each channel's gap, and two close
            // about 80%.
            for (int copy = 0; copy < stack.getCount(); copy++) {
                float weight = seasoning.weight();
                r += (((seasoning.color() >> 16) & 0xFF) - r) * weight;
                g += (((seasoning.color() >> 8) & 0xFF) - g) * weight;
                b += ((seasoning.color() & 0xFF) - b) * weight;
                // 不透明度有上限，颜色照样继续往调料色上混。
                alpha = Math.min(LIQUID_ALPHA_MAX, alpha + 0.02f);
            }
        }
        // Each step moves a channel between two values in 0..255, so the rounded channels stay in
        // byte range. Base alpha 0.6 rounds to 153.
        return Math.round(alpha * 255) << 24 | Math.round(r) << 16 | Math.round(g) << 8
            | Math.round(b);
    }

    /** 按对照表找食材模型，找不到返回 null。 */
    public static @Nullable BakedModel ingredientModel(ItemStack stack) {
        // The first matching entry wins, so list order settles overlaps. The result is null when
        // no entry matches or when the matched model is missing.
        for (IngredientModel entry : ingredientModels()) {
            if (entry.test().test(stack)) return baked(DdIds.of("northeast_china_delight",
                "block/big_pot/" + entry.name()));
        }
        return null;
    }

    /** 成品的模型，按物品自己的命名空间找。 */
    public static @Nullable BakedModel dishModel(ItemStack result) {
        // The model path mirrors the item id: ns:path becomes ns:block/big_pot/dish/path.
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(result.getItem());
        return baked(DdIds.of(id.getNamespace(), "block/big_pot/dish/" + id.getPath()));
    }

    /** 取烘焙好的模型；缺失时返回 null，本模组的 id 只记一次警告。 */
    private static @Nullable BakedModel baked(ResourceLocation id) {
        BakedModel model = WoodenMortarRenderer.bakedModel(id);
        // A null result and the model manager's missing model are both treated as absent.
        if (model != null && model != Minecraft.getInstance().getModelManager().getMissingModel()) {
            return model;
        }
        // MISSING_LOGGED.add returns false for an id already recorded, so each missing id warns
        // once; ids from other namespaces are never logged.
        if ("northeast_china_delight".equals(id.getNamespace()) && MISSING_LOGGED.add(id)) {
            LOGGER.warn("[大锅] 找不到锅里的模型 {}，画成平放的物品", id);
        }
        return null;
    }

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Set<ResourceLocation> MISSING_LOGGED = new HashSet<>();

    private static List<IngredientModel> ingredientModels() {
        if (ingredientModels == null) {
            List<IngredientModel> list = new ArrayList<>();
            // 具体物品排在标签前面，先匹配。
            item(list, ModItems.PORK_RIBS.get(), "pork_ribs");
            item(list, ModItems.PORK_INTESTINE.get(), "pork_intestine");
            item(list, ModItems.BLOOD_SAUSAGE.get(), "blood_sausage");
            item(list, ModItems.FROZEN_TOFU.get(), "frozen_tofu");
            item(list, ModItems.HAZEL_MUSHROOM.get(), "hazel_mushroom");
            item(list, Items.CHICKEN, "chicken");
            // 带鱼不用生鱼的模型。
            list.add(new IngredientModel(s ->
                s.is(ModTags.FOODS_RAW_FISH) && !s.is(ModItems.HAIRTAIL.get()), "raw_fish"));
            tag(list, ModTags.FOODS_RAW_PORK, "raw_pork");
            tag(list, ModTags.FOODS_RAW_BEEF, "raw_beef");
            tag(list, ModTags.FOODS_RAW_MUTTON, "raw_mutton");
            tag(list, ModTags.FOODS_OYSTER, "oyster");
            tag(list, ModTags.FOODS_SHRIMP, "shrimp");
            tag(list, ModTags.FOODS_SAUERKRAUT, "sauerkraut");
            tag(list, ModTags.FOODS_VERMICELLI, "vermicelli");
            tag(list, ModTags.FOODS_TOFU, "tofu");
            tag(list, ModTags.FOODS_DOUGH_WHEAT, "dough");
            tag(list, ModTags.CROPS_GREEN_BEAN, "green_bean");
            tag(list, ModTags.CROPS_CORN, "corn");
            tag(list, ModTags.CROPS_POTATO, "potato");
            tag(list, ModTags.CROPS_EGGPLANT, "eggplant");
            tag(list, ModTags.CROPS_GREEN_PEPPER, "green_pepper");
            tag(list, ModTags.CROPS_NAPA_CABBAGE, "napa_cabbage");
            tag(list, ModTags.CROPS_GREEN_ONION, "green_onion");
            // Frozen with List.copyOf so the cached list cannot change after it is built.
            ingredientModels = List.copyOf(list);
        }
        return ingredientModels;
    }

    private static void item(List<IngredientModel> list, Item item, String name) {
        list.add(new IngredientModel(s -> s.is(item), name));
    }

    private static void tag(List<IngredientModel> list, TagKey<Item> tag, String name) {
        list.add(new IngredientModel(s -> s.is(tag), name));
    }
}
