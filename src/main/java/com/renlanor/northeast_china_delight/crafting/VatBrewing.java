package com.renlanor.northeast_china_delight.crafting;

import com.renlanor.northeast_china_delight.block.Vat;
import com.renlanor.northeast_china_delight.block.VatBlockEntity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

import org.jetbrains.annotations.Nullable;

/**
 * 大缸的配方匹配与出缸：判断缸里的东西能接哪条配方、是否已经齐了，
 * 以及酿好时怎样处理每一格的料和液体。
 */
public final class VatBrewing {
    /** Steps of {@link Vat#PROGRESS} from sealing to done; each lasts {@link #stepTicks}. */
    public static final int STEPS = Vat.MAX_PROGRESS;

    private VatBrewing() {}

    /**
     * The liquid a recipe would work with: the vat's water and input fluid, or, in a finished vat,
     * its product taken up as the next recipe's input.
     */
    private record Liquids(int water, @Nullable Fluid input, int inputMb) {
        static Liquids of(VatBlockEntity vat) {
            if (vat.isFermented() && vat.productFluid() != null) {
                return new Liquids(vat.waterMb(), vat.productFluid(), vat.productMb(vat.productFluid()));
            }
            return new Liquids(vat.waterMb(), vat.nonWaterInputFluid(), vat.inputMb());
        }

        /** Whether more liquid could still make this the recipe's liquid. */
        boolean fits(VatRecipe recipe) {
            VatRecipe.Liquid liquid = recipe.liquid();
            if (water > liquid.waterMax() * 1000) return false;
            if (input == null) return true;
            return water == 0 && liquid.requiresInputFluid() && input.isSame(liquid.inputFluid())
                    && inputMb <= liquid.inputMbMax();
        }

        boolean complete(VatRecipe recipe) {
            VatRecipe.Liquid liquid = recipe.liquid();
            if (water < liquid.waterMin() * 1000 || water > liquid.waterMax() * 1000) return false;
            if (!liquid.requiresInputFluid()) return input == null;
            return input != null && input.isSame(liquid.inputFluid())
                    && inputMb >= liquid.inputMb() && inputMb <= liquid.inputMbMax();
        }

        int layers(VatRecipe recipe) {
            if (recipe.liquid().waterMax() > 0) return water / 1000;
            return recipe.liquid().requiresInputFluid() ? inputMb / 1000 : 0;
        }
    }

    /** The slot each content item sits in, and the item count per slot. */
    private record Fit(int[] counts, int[] slotOf) {}

    /**
     * Puts each item in the first slot that takes it and still has room for the most this
     * recipe could hold; null when an item fits nowhere.
     */
    @Nullable
    private static Fit fit(VatRecipe recipe, List<ItemStack> contents) {
        List<VatRecipe.Slot> slots = recipe.slots();
        int[] room = recipe.displayedCounts(recipe.maxLayers());
        int[] counts = new int[slots.size()];
        int[] slotOf = new int[contents.size()];
        for (int i = 0; i < contents.size(); i++) {
            ItemStack stack = contents.get(i);
            slotOf[i] = -1;
            for (int j = 0; j < slots.size() && slotOf[i] < 0; j++) {
                if (slots.get(j).test(stack) && counts[j] + stack.getCount() <= room[j]) {
                    slotOf[i] = j;
                    counts[j] += stack.getCount();
                }
            }
            if (slotOf[i] < 0) return null;
        }
        return new Fit(counts, slotOf);
    }

    /** Every slot holds between its least and its most for this many layers. */
    private static boolean complete(VatRecipe recipe, Fit fit, int layers) {
        for (int j = 0; j < fit.counts().length; j++) {
            VatRecipe.BoundsRule bounds = recipe.slots().get(j).bounds();
            int count = fit.counts()[j];
            if (count < bounds.min(layers, fit.counts()) || count > bounds.max(layers, fit.counts())) return false;
        }
        return true;
    }

    private static boolean sealed(VatRecipe recipe, VatBlockEntity vat) {
        return switch (recipe.seal()) {
            case NONE -> true;
            case CLOTH -> vat.isCovered() && VatRecipes.isCloth(vat.cover()) && recipe.acceptsSealItem(vat.cover());
            case PRESS -> vat.isPressed();
        };
    }

    private static boolean satisfied(VatRecipe recipe, VatBlockEntity vat) {
        Liquids liquids = Liquids.of(vat);
        Fit fit = fit(recipe, vat.contents());
        return sealed(recipe, vat) && liquids.complete(recipe) && fit != null
                && complete(recipe, fit, liquids.layers(recipe));
    }

    /** The recipes this vat may brew here, those of the kind it is loading first. */
    private static List<VatRecipe> candidates(VatBlockEntity vat) {
        Level level = vat.getLevel();
        List<VatRecipe> recipes = new ArrayList<>(VatRecipes.all(level));
        recipes.removeIf(recipe -> recipe.requiresSnowyBiome()
                && !level.getBiome(vat.getBlockPos()).value().coldEnoughToSnow(vat.getBlockPos()));
        recipes.sort(Comparator.comparing(recipe -> recipe.kind() != vat.kind()));
        return recipes;
    }

    /** Sealed and working: bound to a recipe that has not finished. */
    public static boolean isStarted(VatBlockEntity vat) {
        return vat.recipeId() != null && !vat.isFermented();
    }

    /** Items of a finished batch still waiting to be collected (kept items that convert when taken). */
    public static boolean hasPendingProducts(VatBlockEntity vat) {
        if (!vat.isFermented() || vat.contents().isEmpty()) return false;
        VatRecipe bound = current(vat);
        if (bound == null) return true;
        for (ItemStack stack : vat.contents()) {
            for (VatRecipe.Slot slot : bound.slots()) {
                if (slot.fate() == VatRecipe.Fate.KEEP && slot.test(stack)) return true;
            }
        }
        return false;
    }

    /** The recipe that is fully satisfied now (contents, liquid and seal), or null. */
    @Nullable
    public static VatRecipe ready(VatBlockEntity vat) {
        if (vat.getLevel() == null || vat.isFermented() || vat.hasMissingUnfinishedRecipe()) return null;
        if (vat.recipeId() != null) {
            // A started vat keeps to its recipe; one that no longer fits is stalled.
            VatRecipe bound = current(vat);
            return bound != null && satisfied(bound, vat) ? bound : null;
        }
        for (VatRecipe recipe : candidates(vat)) {
            if (satisfied(recipe, vat)) return recipe;
        }
        return null;
    }

    /** The recipe the vat is bound to, as the recipe manager has it now; null when unbound or missing. */
    @Nullable
    public static VatRecipe current(VatBlockEntity vat) {
        Level level = vat.getLevel();
        return level == null || vat.recipeId() == null ? null : VatRecipes.byId(level, vat.recipeId());
    }

    /**
     * The recipe that would take this item now, or null. A finished vat takes an item only for
     * a follow-up recipe: its products collected, any remains (residue, a finished liquid) fitting
     * the next recipe.
     */
    @Nullable
    public static VatRecipe forInsert(VatBlockEntity vat, ItemStack stack) {
        if (vat.getLevel() == null || stack.isEmpty() || vat.hasMissingUnfinishedRecipe() || vat.isCovered()
                || vat.isPressed() || isStarted(vat) || hasPendingProducts(vat)) {
            return null;
        }
        List<ItemStack> with = new ArrayList<>(vat.contents());
        with.add(stack.copyWithCount(1));
        Liquids liquids = Liquids.of(vat);
        for (VatRecipe recipe : candidates(vat)) {
            if (liquids.fits(recipe) && fit(recipe, with) != null) return recipe;
        }
        return null;
    }

    /**
     * The most of this fluid the vat takes now (before the 3000 mB tank limit): as much as the
     * roomiest recipe that fits the contents allows. A finished vat takes liquid only when
     * nothing but follow-up remains is left in it.
     */
    public static int liquidRoom(VatBlockEntity vat, Fluid fluid, boolean water) {
        if (vat.getLevel() == null || vat.hasMissingUnfinishedRecipe() || isStarted(vat) || vat.isPressed()) return 0;
        if (vat.isFermented() && (vat.isCovered() || vat.hasProductLiquid() || hasPendingProducts(vat))) return 0;
        Liquids liquids = Liquids.of(vat);
        int room = 0;
        for (VatRecipe recipe : candidates(vat)) {
            VatRecipe.Liquid liquid = recipe.liquid();
            if (!liquids.fits(recipe) || fit(recipe, vat.contents()) == null) continue;
            if (water && liquid.waterMax() > 0 && liquids.input() == null) {
                room = Math.max(room, liquid.waterMax() * 1000 - liquids.water());
            } else if (!water && liquid.requiresInputFluid() && fluid.isSame(liquid.inputFluid())) {
                room = Math.max(room, liquid.inputMbMax() - liquids.inputMb());
            }
        }
        return room;
    }

    /**
     * The recipe this cover or press would seal, or null. A cloth goes on once some recipe's
     * items are complete (the liquid may follow); a press only when everything is in.
     */
    @Nullable
    public static VatRecipe sealRecipe(VatBlockEntity vat, ItemStack seal) {
        if (vat.getLevel() == null || vat.hasMissingUnfinishedRecipe() || isStarted(vat) || vat.isFermented()) {
            return null;
        }
        VatRecipe.Seal type = VatRecipes.isCloth(seal) ? VatRecipe.Seal.CLOTH
                : VatRecipes.isPress(seal) ? VatRecipe.Seal.PRESS : null;
        if (type == null || type == VatRecipe.Seal.CLOTH && vat.isCovered()
                || type == VatRecipe.Seal.PRESS && vat.isPressed()) {
            return null;
        }
        Liquids liquids = Liquids.of(vat);
        for (VatRecipe recipe : candidates(vat)) {
            if (recipe.seal() != type || !liquids.fits(recipe)
                    || type == VatRecipe.Seal.CLOTH && !recipe.acceptsSealItem(seal)) {
                continue;
            }
            Fit fit = fit(recipe, vat.contents());
            boolean liquidDone = liquids.complete(recipe);
            if (fit == null || type == VatRecipe.Seal.PRESS && !liquidDone) continue;
            int layers = liquidDone ? liquids.layers(recipe) : Math.max(liquids.layers(recipe), recipe.minLayers());
            if (complete(recipe, fit, layers)) return recipe;
        }
        return null;
    }

    /** Liquid layers of the vat as this recipe counts them. */
    private static int layers(VatRecipe recipe, VatBlockEntity vat) {
        return new Liquids(vat.waterMb(), vat.nonWaterInputFluid(), vat.inputMb()).layers(recipe);
    }

    /** Ticks per PROGRESS step: the recipe's time for the vat's layers, scaled by its biome, over {@link #STEPS}. */
    public static int stepTicks(VatRecipe recipe, VatBlockEntity vat) {
        float multiplier = 1.0F;
        Level level = vat.getLevel();
        if (level != null) {
            float temperature = level.getBiome(vat.getBlockPos()).value().getBaseTemperature();
            multiplier = recipe.biomeMultiplier(VatRecipe.BiomeBand.of(temperature));
        }
        return Math.max(1, Math.round(recipe.secondsFor(layers(recipe, vat)) * 20 * multiplier / STEPS));
    }

    /** Ends brewing: every slot meets its fate, the liquids theirs, the product is added and the vat is done. */
    public static void complete(Level level, BlockPos pos, VatBlockEntity vat, VatRecipe recipe) {
        int layers = layers(recipe, vat);
        List<ItemStack> contents = vat.contents();
        Fit fit = fit(recipe, contents);
        List<ItemStack> left = new ArrayList<>();
        for (int i = 0; i < contents.size(); i++) {
            ItemStack stack = contents.get(i);
            VatRecipe.Slot slot = fit != null ? recipe.slots().get(fit.slotOf()[i]) : slotOf(recipe, stack, null);
            if (slot == null || slot.fate() == VatRecipe.Fate.KEEP) {
                left.add(stack);
            } else if (slot.fate() == VatRecipe.Fate.CONVERT) {
                left.add(slot.converter().apply(stack));
            }
        }
        contents.clear();
        contents.addAll(left);
        VatRecipe.Liquid liquid = recipe.liquid();
        if (liquid.waterAfter() != VatRecipe.LiquidAfter.KEEP) vat.setWaterMb(0);
        Fluid input = vat.nonWaterInputFluid();
        if (input != null && liquid.requiresInputFluid()) {
            int inputMb = vat.inputMb();
            vat.setInputFluid(null, 0);
            // A kept input fluid is what the finished vat holds, as a product would be.
            if (liquid.inputAfter() == VatRecipe.LiquidAfter.KEEP) vat.addProduct(input, inputMb);
        }
        if (liquid.product() != null) vat.addProduct(liquid.product(), recipe.productMbFor(layers));
        vat.setRecipe(recipe);
        BlockState state = level.getBlockState(pos);
        if (state.getBlock() instanceof Vat) {
            level.setBlock(pos, state.setValue(Vat.FERMENTED, true).setValue(Vat.PROGRESS, 0), Block.UPDATE_ALL);
        }
        vat.setChanged();
    }

    /** The first slot of a kind of fate (any, when null) that takes this item. */
    @Nullable
    private static VatRecipe.Slot slotOf(VatRecipe recipe, ItemStack stack, VatRecipe.@Nullable Fate fate) {
        for (VatRecipe.Slot slot : recipe.slots()) {
            if ((fate == null || slot.fate() == fate) && slot.test(stack)) return slot;
        }
        return null;
    }

    /** What a collected item of a finished vat becomes: kept items convert; without the recipe they stay raw. */
    private static ItemStack collected(VatBlockEntity vat, ItemStack stack, List<ItemStack> refunds) {
        VatRecipe recipe = current(vat);
        VatRecipe.Slot slot = recipe == null ? null : slotOf(recipe, stack, VatRecipe.Fate.KEEP);
        if (slot == null) return stack;
        if (slot.refund() != null) refunds.add(new ItemStack(slot.refund()));
        return slot.converter().apply(stack);
    }

    /** The item {@link #takeOne} would give from a finished vat, without taking it. */
    public static ItemStack peekOne(VatBlockEntity vat) {
        if (!vat.isFermented() || vat.contents().isEmpty()) return ItemStack.EMPTY;
        return collected(vat, vat.contents().get(0).copyWithCount(1), new ArrayList<>());
    }

    /**
     * Takes one item: from a finished vat the oldest product (converted), otherwise the last item
     * put in, raw. A finished vat left with nothing in it is reset.
     */
    public static ItemStack takeOne(VatBlockEntity vat, List<ItemStack> refunds) {
        List<ItemStack> contents = vat.contents();
        if (contents.isEmpty()) return ItemStack.EMPTY;
        boolean finished = vat.isFermented();
        int index = finished ? 0 : contents.size() - 1;
        ItemStack taken = contents.get(index).split(1);
        if (contents.get(index).isEmpty()) contents.remove(index);
        ItemStack result = finished ? collected(vat, taken, refunds) : taken;
        vat.setChanged();
        vat.resetIfEmptied();
        return result;
    }

    /**
     * What breaking the vat drops besides itself: cover, press, and the items. A finished vat's
     * products drop as collected; otherwise the main ingredients drop and seasonings are lost.
     */
    public static List<ItemStack> removalDrops(VatBlockEntity vat) {
        List<ItemStack> drops = new ArrayList<>();
        if (vat.isCovered()) drops.add(vat.cover().copy());
        if (vat.isPressed()) drops.add(vat.press().copy());
        List<ItemStack> contents = vat.contents();
        if (vat.isFermented()) {
            for (ItemStack stack : contents) drops.add(collected(vat, stack.copy(), drops));
            return drops;
        }
        VatRecipe recipe = current(vat);
        Fit fit = recipe == null ? null : fit(recipe, contents);
        if (fit == null && vat.getLevel() != null) {
            for (VatRecipe candidate : candidates(vat)) {
                fit = fit(candidate, contents);
                recipe = candidate;
                if (fit != null) break;
            }
        }
        for (int i = 0; i < contents.size(); i++) {
            if (fit != null && recipe.slots().get(fit.slotOf()[i]).layer() == VatRecipe.Layer.SEASONING) continue;
            drops.add(contents.get(i).copy());
        }
        return drops;
    }
}
