package com.renlanor.northeast_china_delight.crafting;

import com.renlanor.northeast_china_delight.fluid.ModFluids;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * 一条大缸配方：投料格、液体、封口方式和时长。不可变，由 {@link Builder} 组装
 * （数据包里的配方经 {@link VatRecipeJson} 解码成它）。
 *
 * <p>Counts of layered recipes follow the liquid: one layer is 1000 mB of water, or of the
 * input fluid.
 */
public final class VatRecipe {
    /** How the vat is closed before it starts working. */
    public enum Seal { NONE, CLOTH, PRESS }

    /** What brewing does to a slot's items. */
    public enum Fate {
        /** Stays in the vat and is converted when collected. */
        KEEP,
        /** Becomes the slot's result item when brewing ends. */
        CONVERT,
        /** Used up. */
        CONSUME,
        /** Dissolves into the liquid. */
        ABSORB
    }

    /** Main ingredients, or seasonings (salt, sauces) that go in with them. */
    public enum Layer { INGREDIENT, SEASONING }

    /** What becomes of a liquid when brewing ends. */
    public enum LiquidAfter {
        /** Stays in the vat and is collected like a product. */
        KEEP,
        /** Used up. */
        CLEAR,
        /** Brewed into the recipe's product, which must be drained before the vat is used again. */
        DRAIN_REQUIRED
    }

    /** Climate of the vat's biome, by base temperature; recipes can brew faster or slower in each. */
    public enum BiomeBand {
        COLD, TEMPERATE, HOT;

        public static BiomeBand of(float temperature) {
            return temperature < 0.3F ? COLD : temperature > 1.0F ? HOT : TEMPERATE;
        }
    }

    /** The fluid names an older recipe may give without a namespace; water is not a storable fluid. */
    public enum Fluid {
        WATER(null),
        SOUR_WATER(ModFluids::sourWaterSource),
        SOY_PASTE(ModFluids::soyPasteSource),
        SOY_SAUCE(ModFluids::soySauceSource),
        VINEGAR(ModFluids::vinegarSource),
        WHITE_VINEGAR(ModFluids::whiteVinegarSource),
        FISH_SAUCE(ModFluids::fishSauceSource),
        SHRIMP_PASTE(ModFluids::shrimpPasteSource),
        KVASS(ModFluids::kvassSource);

        @Nullable
        private final Supplier<net.minecraft.world.level.material.Fluid> fluid;

        Fluid(@Nullable Supplier<net.minecraft.world.level.material.Fluid> fluid) {
            this.fluid = fluid;
        }

        @Nullable
        public net.minecraft.world.level.material.Fluid resolve() {
            return fluid == null ? null : fluid.get();
        }
    }

    /** Turns a kept item into what the player collects. */
    @FunctionalInterface
    public interface Converter {
        ItemStack apply(ItemStack stack);

        static Converter to(Item item) {
            return stack -> new ItemStack(item, stack.getCount());
        }

        static Converter same() {
            return ItemStack::copy;
        }
    }

    /**
     * How many items a slot takes. Layered rules scale with the liquid layers (at least one);
     * {@code sameAs} and {@code halfOf} follow the count of an earlier slot.
     */
    public record BoundsRule(Type type, int a, int b, int[] byWater) {
        enum Type { EXACT, BETWEEN, PER_LAYER, PER_LAYER_EXACT, MIN_WITH_PER_LAYER_MAX, MIN_BY_WATER, SAME_AS, HALF_OF }

        public static BoundsRule exact(int count) {
            return new BoundsRule(Type.EXACT, count, count, null);
        }

        public static BoundsRule between(int min, int max) {
            return new BoundsRule(Type.BETWEEN, min, max, null);
        }

        public static BoundsRule perLayer(int min, int max) {
            return new BoundsRule(Type.PER_LAYER, min, max, null);
        }

        public static BoundsRule perLayerExact(int count) {
            return new BoundsRule(Type.PER_LAYER_EXACT, count, count, null);
        }

        public static BoundsRule minWithPerLayerMax(int min, int maxPerLayer) {
            return new BoundsRule(Type.MIN_WITH_PER_LAYER_MAX, min, maxPerLayer, null);
        }

        public static BoundsRule minByWater(int[] minimums, int max) {
            return new BoundsRule(Type.MIN_BY_WATER, 0, max, minimums.clone());
        }

        public static BoundsRule sameAs(int slot, int ratio) {
            return new BoundsRule(Type.SAME_AS, slot, ratio, null);
        }

        public static BoundsRule halfOf(int slot, int max) {
            return new BoundsRule(Type.HALF_OF, slot, max, null);
        }

        /** The fewest items allowed, given the layers and the counts of the slots before this one. */
        public int min(int layers, int[] counts) {
            int l = Math.max(1, layers);
            return switch (type) {
                case EXACT, BETWEEN, MIN_WITH_PER_LAYER_MAX -> a;
                case PER_LAYER, PER_LAYER_EXACT -> a * l;
                case MIN_BY_WATER -> byWater[Math.min(3, Math.max(0, layers))];
                case SAME_AS, HALF_OF -> max(layers, counts);
            };
        }

        /** The most items allowed, given the layers and the counts of the slots before this one. */
        public int max(int layers, int[] counts) {
            int l = Math.max(1, layers);
            return switch (type) {
                case EXACT, BETWEEN, MIN_BY_WATER -> b;
                case PER_LAYER, PER_LAYER_EXACT, MIN_WITH_PER_LAYER_MAX -> b * l;
                case SAME_AS -> counts[a] * b;
                // Half rounds up, so one cabbage still takes one salt.
                case HALF_OF -> Math.min(b, (counts[a] + 1) / 2);
            };
        }
    }

    /** One kind of input: what matches, how many, and what brewing does to it. */
    public record Slot(Predicate<ItemStack> ingredient, BoundsRule bounds, Fate fate, @Nullable Converter converter,
                       @Nullable Item refund, boolean perDose, Layer layer) {
        public static Slot keep(Predicate<ItemStack> ingredient, BoundsRule bounds, Converter converter) {
            return new Slot(ingredient, bounds, Fate.KEEP, converter, null, false, Layer.INGREDIENT);
        }

        public static Slot convert(Predicate<ItemStack> ingredient, BoundsRule bounds, Item result) {
            return new Slot(ingredient, bounds, Fate.CONVERT, Converter.to(result), null, false, Layer.INGREDIENT);
        }

        public static Slot consume(Predicate<ItemStack> ingredient, BoundsRule bounds) {
            return new Slot(ingredient, bounds, Fate.CONSUME, null, null, false, Layer.INGREDIENT);
        }

        public static Slot absorb(Predicate<ItemStack> ingredient, BoundsRule bounds) {
            return new Slot(ingredient, bounds, Fate.ABSORB, null, null, false, Layer.INGREDIENT);
        }

        /** The container handed back when an item goes into this slot (instead of its crafting remainder). */
        public Slot refund(Item item) {
            return new Slot(ingredient, bounds, fate, converter, item, perDose, layer);
        }

        /** Bottled seasonings go in one 50 mB portion at a time. */
        public Slot dosed() {
            return new Slot(ingredient, bounds, fate, converter, refund, true, layer);
        }

        public Slot seasoning() {
            return new Slot(ingredient, bounds, fate, converter, refund, perDose, Layer.SEASONING);
        }

        public boolean test(ItemStack stack) {
            return ingredient.test(stack);
        }
    }

    /**
     * The recipe's liquids: clear water in whole layers, or one input fluid in mB (never both),
     * and the product fluid it leaves.
     */
    public record Liquid(int waterMin, int waterMax, LiquidAfter waterAfter,
                         net.minecraft.world.level.material.@Nullable Fluid inputFluid, int inputMb, int inputMbMax,
                         LiquidAfter inputAfter, net.minecraft.world.level.material.@Nullable Fluid product,
                         int productMb, boolean productPerLayer, @Nullable Item explicitContainer,
                         @Nullable Item explicitServing) {
        public boolean requiresInputFluid() {
            return inputFluid != null;
        }

        /** The input amount when the input is sour water; 0 otherwise. */
        public int sourWaterMb() {
            return inputFluid != null && inputFluid.isSame(ModFluids.sourWaterSource()) ? inputMb : 0;
        }

        /** The fluid a finished vat holds: the product, or a kept input fluid. */
        public net.minecraft.world.level.material.@Nullable Fluid collectedFluid() {
            if (product != null) return product;
            return inputFluid != null && inputAfter == LiquidAfter.KEEP ? inputFluid : null;
        }

        /** How the finished fluid is bottled: the recipe's own serving, else the fluid's usual one. */
        public VatRecipes.@Nullable Serving serving() {
            if (explicitContainer != null && explicitServing != null) {
                return new VatRecipes.Serving(explicitContainer, explicitServing, 250);
            }
            net.minecraft.world.level.material.Fluid fluid = collectedFluid();
            return fluid == null ? null : VatRecipes.servingOf(fluid);
        }

        @Nullable
        public Item servingContainer() {
            VatRecipes.Serving serving = serving();
            return serving == null ? null : serving.container();
        }
    }

    private record DisplayModel(Predicate<ItemStack> ingredient, ResourceLocation model) {}

    private final String id;
    private final VatRecipes.Kind kind;
    private final int priority;
    private final Seal seal;
    private final int seconds;
    @Nullable
    private final Component verb;
    /** Translation keys of the texts shown for this recipe (progress, done, time, long and short hint). */
    private final String[] texts;
    private final boolean perLayerSeconds;
    private final boolean requiresSnowyBiome;
    @Nullable
    private final Predicate<ItemStack> requiredSealItem;
    private final Map<BiomeBand, Float> biomeSeconds;
    private final Liquid liquid;
    private final List<Slot> slots;
    private final List<DisplayModel> displayModels;

    private VatRecipe(Builder b) {
        this.id = b.id;
        this.kind = b.kind;
        this.priority = b.priority;
        this.seal = b.seal;
        this.seconds = b.seconds;
        this.verb = b.verb;
        this.texts = new String[] {b.progressText, b.doneText, b.timeText, b.hintLong, b.hintShort};
        this.perLayerSeconds = b.perLayerSeconds;
        this.requiresSnowyBiome = b.requiresSnowyBiome;
        this.requiredSealItem = b.requiredSealItem;
        this.biomeSeconds = Map.copyOf(b.biomeSeconds);
        this.liquid = new Liquid(b.waterMin, b.waterMax, b.waterAfter, b.inputFluid, b.inputMb, b.inputMbMax,
                b.inputAfter, b.product, b.productMb, b.productPerLayer, b.servingContainer, b.servingItem);
        this.slots = List.copyOf(b.slots);
        this.displayModels = List.copyOf(b.displayModels);
    }

    private VatRecipe(VatRecipe from, String id) {
        this.id = id;
        this.kind = from.kind;
        this.priority = from.priority;
        this.seal = from.seal;
        this.seconds = from.seconds;
        this.verb = from.verb;
        this.texts = from.texts;
        this.perLayerSeconds = from.perLayerSeconds;
        this.requiresSnowyBiome = from.requiresSnowyBiome;
        this.requiredSealItem = from.requiredSealItem;
        this.biomeSeconds = from.biomeSeconds;
        this.liquid = from.liquid;
        this.slots = from.slots;
        this.displayModels = from.displayModels;
    }

    public static Builder of(VatRecipes.Kind kind, String id) {
        return new Builder(kind, id);
    }

    public String id() {
        return id;
    }

    public VatRecipe withId(String newId) {
        return new VatRecipe(this, newId);
    }

    public VatRecipes.Kind kind() {
        return kind;
    }

    public int priority() {
        return priority;
    }

    public Seal seal() {
        return seal;
    }

    public int seconds() {
        return seconds;
    }

    public boolean secondsPerLayer() {
        return perLayerSeconds;
    }

    /** Brewing time for this many liquid layers; per-layer recipes take at least one layer's time. */
    public int secondsFor(int layers) {
        return perLayerSeconds ? seconds * Math.max(1, layers) : seconds;
    }

    public Component verb() {
        return verb != null ? verb : kind.defaultVerb();
    }

    /** Key of the message shown while the vat works, or null for the default one. */
    @Nullable
    public String progressText() {
        return texts[0];
    }

    /** Key of the message shown when the vat is done, or null for the default one. */
    @Nullable
    public String doneText() {
        return texts[1];
    }

    @Nullable
    public String timeText() {
        return texts[2];
    }

    /** The long or the short hint key, or null. */
    @Nullable
    public String hintText(boolean longForm) {
        return texts[longForm ? 3 : 4];
    }

    public boolean requiresSnowyBiome() {
        return requiresSnowyBiome;
    }

    /** Whether this cover may seal the recipe; any cloth may unless the recipe names one. */
    public boolean acceptsSealItem(ItemStack stack) {
        return requiredSealItem == null || requiredSealItem.test(stack);
    }

    /** Brewing time multiplier in a biome band; 1 where the recipe sets none. */
    public float biomeMultiplier(BiomeBand band) {
        return biomeSeconds.getOrDefault(band, 1.0F);
    }

    public Liquid liquid() {
        return liquid;
    }

    /** The product amount for this many layers. */
    public int productMbFor(int layers) {
        return liquid.productPerLayer() ? liquid.productMb() * Math.max(1, layers) : liquid.productMb();
    }

    public List<Slot> slots() {
        return slots;
    }

    public boolean accepts(int slot, ItemStack stack) {
        return slot >= 0 && slot < slots.size() && slots.get(slot).test(stack);
    }

    /** The most layers the recipe's liquid can have (0 for a dry recipe). */
    public int maxLayers() {
        if (liquid.waterMax() > 0) return liquid.waterMax();
        return liquid.requiresInputFluid() ? Math.max(1, liquid.inputMbMax() / 1000) : 0;
    }

    /** The fewest layers the recipe's liquid can have. */
    public int minLayers() {
        if (liquid.waterMax() > 0) return liquid.waterMin();
        return liquid.requiresInputFluid() ? Math.max(1, liquid.inputMb() / 1000) : 0;
    }

    /** The count shown for each slot at this many layers: the most each slot takes. */
    public int[] displayedCounts(int waterLayers) {
        int[] counts = new int[slots.size()];
        for (int i = 0; i < counts.length; i++) {
            counts[i] = slots.get(i).bounds().max(waterLayers, counts);
        }
        return counts;
    }

    /** A model the renderer draws for this item instead of its silhouette, or null. */
    @Nullable
    public ResourceLocation displayModelFor(ItemStack stack) {
        for (DisplayModel model : displayModels) {
            if (model.ingredient().test(stack)) return model.model();
        }
        return null;
    }

    /** Assembles a recipe; every setting starts empty, a dry recipe with no slots. */
    public static final class Builder {
        private final VatRecipes.Kind kind;
        private final String id;
        private int priority;
        private Seal seal = Seal.NONE;
        private int seconds;
        @Nullable
        private Component verb;
        @Nullable
        private String progressText;
        @Nullable
        private String doneText;
        @Nullable
        private String timeText;
        @Nullable
        private String hintLong;
        @Nullable
        private String hintShort;
        private boolean perLayerSeconds;
        private boolean requiresSnowyBiome;
        @Nullable
        private Predicate<ItemStack> requiredSealItem;
        private final Map<BiomeBand, Float> biomeSeconds = new EnumMap<>(BiomeBand.class);
        private int waterMin;
        private int waterMax;
        private LiquidAfter waterAfter = LiquidAfter.KEEP;
        private net.minecraft.world.level.material.@Nullable Fluid inputFluid;
        private int inputMb;
        private int inputMbMax;
        private LiquidAfter inputAfter = LiquidAfter.KEEP;
        private net.minecraft.world.level.material.@Nullable Fluid product;
        private int productMb;
        private boolean productPerLayer;
        @Nullable
        private Item servingContainer;
        @Nullable
        private Item servingItem;
        private final List<Slot> slots = new ArrayList<>();
        private final List<DisplayModel> displayModels = new ArrayList<>();

        private Builder(VatRecipes.Kind kind, String id) {
            this.kind = kind;
            this.id = id;
        }

        public Builder priority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder seal(Seal seal) {
            this.seal = seal;
            return this;
        }

        public Builder seconds(int seconds) {
            this.seconds = seconds;
            return this;
        }

        public Builder verb(Component verb) {
            this.verb = verb;
            return this;
        }

        public Builder progressText(String key) {
            this.progressText = key;
            return this;
        }

        public Builder doneText(String key) {
            this.doneText = key;
            return this;
        }

        public Builder timeText(String key) {
            this.timeText = key;
            return this;
        }

        public Builder hintText(String longKey, String shortKey) {
            this.hintLong = longKey;
            this.hintShort = shortKey;
            return this;
        }

        public Builder perLayerSeconds() {
            this.perLayerSeconds = true;
            return this;
        }

        public Builder requiresSnowyBiome() {
            this.requiresSnowyBiome = true;
            return this;
        }

        public Builder requiredSealItem(Predicate<ItemStack> item) {
            this.requiredSealItem = item;
            return this;
        }

        public Builder biomeSeconds(Consumer<Map<BiomeBand, Float>> times) {
            times.accept(biomeSeconds);
            return this;
        }

        public Builder water(int min, int max, LiquidAfter after) {
            this.waterMin = min;
            this.waterMax = max;
            this.waterAfter = after;
            return this;
        }

        public Builder inputFluid(net.minecraft.world.level.material.Fluid fluid, int min, int max, LiquidAfter after) {
            this.inputFluid = fluid;
            this.inputMb = min;
            this.inputMbMax = max;
            this.inputAfter = after;
            return this;
        }

        /** The older form of {@link #inputFluid} for sour water. */
        public Builder sourWater(int min, int max, LiquidAfter after) {
            return inputFluid(ModFluids.sourWaterSource(), min, max, after);
        }

        public Builder product(net.minecraft.world.level.material.Fluid fluid, int mb, boolean perLayer) {
            this.product = fluid;
            this.productMb = mb;
            this.productPerLayer = perLayer;
            return this;
        }

        public Builder serving(Item container, Item filled) {
            this.servingContainer = container;
            this.servingItem = filled;
            return this;
        }

        public Builder slot(Slot slot) {
            this.slots.add(slot);
            return this;
        }

        public Builder displayModel(Predicate<ItemStack> ingredient, ResourceLocation model) {
            this.displayModels.add(new DisplayModel(ingredient, model));
            return this;
        }

        public VatRecipe build() {
            return new VatRecipe(this);
        }
    }
}
