package com.renlanor.northeast_china_delight.crafting;

import com.renlanor.northeast_china_delight.ModTags;
import com.renlanor.northeast_china_delight.block.BigPotBlockEntity;
import com.renlanor.northeast_china_delight.item.ModItems;
import com.renlanor.northeast_china_delight.item.MysteryStewEffects;
import com.renlanor.northeast_china_delight.util.DdEffects;
import com.renlanor.northeast_china_delight.util.DdIds;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * The mystery stew rules: a table mapping ingredient tags to effects. The big
 * pot consumes through it: any item tagged into a kind joins the pot and, at
 * the cook, assigns the kind's effect with a duration scaled by amount,
 * variety and seasoning.
 */
public final class MysteryStew {

    public static final ResourceLocation ID = DdIds.of("northeast_china_delight", "mystery_stew");

    public static final int COOKING_TIME = 600;
    public static final int LID_COOKING_TIME = 360;

    /** Base-duration formula constants: 6 ticks/item + 6 ticks/variety; 7-tick saturation. */
    public static final int BASE_TICKS_PER_ITEM = 6;
    public static final int BASE_TICKS_PER_VARIETY = 6;
    public static final int SATURATION_TICKS = 7;

    /** Most kinds one stew gives. */
    public static final int KINDS_GIVEN = 3;

    public static final List<TagKey<Item>> SEASONINGS = List.of(
            ModTags.FOODS_SALT,
            ModTags.FOODS_SOY_SAUCE,
            ModTags.FOODS_COOKING_OIL, ModTags.FOODS_ANIMAL_OIL,
            ModTags.FOODS_CHILI_OIL, ModTags.FOODS_CHILI_SAUCE,
            ModTags.FOODS_VINEGAR, ModTags.FOODS_WHITE_VINEGAR,
            ModTags.FOODS_FISH_SAUCE, ModTags.FOODS_SHRIMP_PASTE,
            ModTags.FOODS_PEANUT_BUTTER, ModTags.FOODS_SOY_PASTE);

    /**
     * Declaration order matters. When an item sits in several kind tags, kindOf returns the first
     * kind listed here.
     */
    public enum Kind {
        POISON("poison", "minecraft:poison", 60),
        ROTTEN("rotten", "minecraft:hunger", 60),
        GINSENG("ginseng", "northeast_china_delight:nourishing", 80),
        SEA_CUCUMBER("sea_cucumber", "minecraft:dolphins_grace", 60),
        GOLDEN("golden", "minecraft:absorption", 80),
        CHORUS("chorus", "minecraft:slow_falling", 80),
        OFFAL("offal", "minecraft:health_boost", 60),
        BONE("bone", "minecraft:resistance", 60),
        FAT("fat", "northeast_china_delight:greasy", 90),
        SPICY("spicy", "minecraft:fire_resistance", 80),
        PICKLE("pickle", "minecraft:haste", 110),
        ROOT("root", "minecraft:night_vision", 90),
        ALLIUM("allium", "northeast_china_delight:warmth", 90),
        BEAN("bean", "farmersdelight:nourishment", 90),
        NUT("nut", "minecraft:luck", 80),
        FUNGUS("fungus", "minecraft:regeneration", 110),
        EGG("egg", "minecraft:speed", 110),
        SEAFOOD("seafood", "minecraft:water_breathing", 80),
        MEAT("meat", "minecraft:strength", 110),
        FRUIT("fruit", "minecraft:jump_boost", 60),
        GREENS("greens", "northeast_china_delight:refreshing", 90),
        /**
         * The 0 is never read, because effects gives a staple the flat SATURATION_TICKS instead.
         */
        STAPLE("staple", "minecraft:saturation", 0);

        private final TagKey<Item> tag;
        /** Null when the effect id does not parse. */
        private final ResourceLocation effect;
        private final int initialTicks;

        Kind(String name, String effect, int initialTicks) {
            this.tag = modTag("mystery_stew/kinds/" + name);
            // tryParse yields null rather than throwing, so a malformed id cannot break enum
            // initialisation.
            this.effect = ResourceLocation.tryParse(effect);
            this.initialTicks = initialTicks;
        }

        public TagKey<Item> tag() {
            return tag;
        }

        public ResourceLocation effect() {
            return effect;
        }

        public int initialTicks() {
            return initialTicks;
        }
    }

    private static final TagKey<Item> LABORIOUS = modTag("mystery_stew/rarity/laborious");
    private static final TagKey<Item> SCARCE = modTag("mystery_stew/rarity/scarce");
    private static final TagKey<Item> RARE = modTag("mystery_stew/rarity/rare");

    private MysteryStew() {}

    private static TagKey<Item> modTag(String path) {
        return TagKey.create(Registries.ITEM,
                DdIds.of("northeast_china_delight", path));
    }

    /** True for anything the pot will consume: a seasoning or a kinded ingredient. */
    public static boolean accepts(ItemStack stack) {
        // The empty check comes first, so an empty stack is never accepted even if its item is
        // tagged.
        return !stack.isEmpty() && (isSeasoning(stack) || kindOf(stack) != null);
    }

    public static boolean isSeasoning(ItemStack stack) {
        for (TagKey<Item> tag : SEASONINGS) {
            if (stack.is(tag)) {
                return true;
            }
        }
        return false;
    }

    /** The kind of an ingredient, or null if it belongs to none. */
    @Nullable
    public static Kind kindOf(ItemStack stack) {
        // The first match in enum order wins. Items are not expected to carry more than one kind
        // tag.
        for (Kind kind : Kind.values()) {
            if (stack.is(kind.tag())) {
                return kind;
            }
        }
        return null;
    }

    /** Rarity weight: 5 rare, 3 scarce, 2 laborious, 1 otherwise. */
    public static int rarity(ItemStack stack) {
        // The highest tier is tested first, so an item in several rarity tags weighs as the
        // rarest.
        if (stack.is(RARE)) {
            return 5;
        }
        if (stack.is(SCARCE)) {
            return 3;
        }
        return stack.is(LABORIOUS) ? 2 : 1;
    }

    public static boolean canCook(BigPotBlockEntity pot) {
        // A pot needs both liquid and at least one ingredient; seasoning alone does not count.
        return pot.liquidMb() > 0 && pot.ingredientCount() > 0;
    }

    /** Cooks the stew: the basin item carrying the winning effects. */
    public static ItemStack cook(BigPotBlockEntity pot) {
        ItemStack basin = new ItemStack(ModItems.MYSTERY_STEW.get());
        MysteryStewEffects.write(basin, effects(pot.ingredientStacks(), pot.seasoningKinds()));
        return basin;
    }

    /**
     * Up to three winning effects for a set of loaded ingredients. Kinds rank by
     * amount, then rarity-weighted amount, then first appearance; durations grow
     * with amount and varieties and are scaled by seasoning.
     */
    public static List<MysteryStewEffects.Entry> effects(List<ItemStack> ingredients, int seasoningKinds) {
        // Per kind: total amount, rarity-weighted amount, and the pot index of
        // its first ingredient (ties fall to the earlier-added kind).
        Map<Kind, int[]> tally = new EnumMap<>(Kind.class);
        Map<Kind, Set<Item>> varieties = new EnumMap<>(Kind.class);
        for (int i = 0; i < ingredients.size(); i++) {
            ItemStack stack = ingredients.get(i);
            Kind kind = kindOf(stack);
            if (kind == null) {
                continue;
            }
            // The third slot starts at MAX_VALUE so the first min() always takes the real pot
            // index.
            int[] totals = tally.computeIfAbsent(kind, k -> new int[]{0, 0, Integer.MAX_VALUE});
            totals[0] += stack.getCount();
            totals[1] += rarity(stack) * stack.getCount();
            totals[2] = Math.min(totals[2], i);
            varieties.computeIfAbsent(kind, ignored -> new HashSet<>()).add(stack.getItem());
        }

        List<Map.Entry<Kind, int[]>> ranked = new ArrayList<>(tally.entrySet());
        // The values are negated to sort descending. Counts are non-negative, so negation cannot
        // overflow.
        ranked.sort(Comparator
                .<Map.Entry<Kind, int[]>>comparingInt(e -> -e.getValue()[0])
                .thenComparingInt(e -> -e.getValue()[1])
                .thenComparingInt(e -> e.getValue()[2]));

        List<MysteryStewEffects.Entry> out = new ArrayList<>();
        for (Map.Entry<Kind, int[]> entry : ranked) {
            // The cap counts only entries actually added, so a skipped kind frees its slot for a
            // lower-ranked one.
            if (out.size() >= KINDS_GIVEN) {
                break;
            }
            Kind kind = entry.getKey();
            // Varieties count distinct items, not stacks. For example, 4 meat across 2 item types
            // gives 6*4 + 6*2 = 36.
            int baseTicks = BASE_TICKS_PER_ITEM * entry.getValue()[0]
                    + BASE_TICKS_PER_VARIETY * varieties.get(kind).size();
            // A staple gets a flat saturation time, no seasoning scaling.
            int ticks = kind == Kind.STAPLE
                    ? SATURATION_TICKS
                    : scaledTicks(kind.initialTicks() + baseTicks, seasoningKinds);
            // Kinds whose effect is not available are skipped; the next ranked
            // kind may take the slot.
            DdEffects.holder(kind.effect())
                    .ifPresent(effect -> out.add(new MysteryStewEffects.Entry(effect, ticks)));
        }
        return out;
    }

    /** Seasoning multiplies total effect time: 100% / 140% / 175% / 230% for 0 / 1 / 2 / 3+ kinds. */
    private static int scaledTicks(int ticks, int seasoningKinds) {
        int percent;
        // Zero or negative seasoning counts get no bonus, and any count above 3 stays at 230%.
        if (seasoningKinds <= 0) {
            percent = 100;
        } else if (seasoningKinds == 1) {
            percent = 140;
        } else if (seasoningKinds == 2) {
            percent = 175;
        } else {
            percent = 230;
        }
        // The division truncates. For example, meat at 110 + 36 = 146 ticks with one seasoning
        // gives 146*140/100 = 204.
        return ticks * percent / 100;
    }
}
