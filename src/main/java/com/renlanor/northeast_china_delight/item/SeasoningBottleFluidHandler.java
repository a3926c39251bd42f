/*
 * Exposes a seasoning item stack as a one-tank fluid container. fluidOf maps each seasoning item
 * to its source fluid, and of returns a handler only for items that map. For bottles, the damage
 * value is the used volume: fill lowers it, and drain raises it until the stack is swapped for an
 * empty glass bottle. Other seasonings give up only a whole serving. Because drain reassigns the
 * stack, callers must read getContainer after an executed drain.
 */
package com.renlanor.northeast_china_delight.item;

import com.renlanor.northeast_china_delight.fluid.ModFluids;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;

import org.jetbrains.annotations.Nullable;

/**
 * 调味品物品的流体容器能力视图，单槽，容量 250mb。
 *
 * <p>调味瓶（{@link SeasoningBottleItem#isBottle}）的余量由耐久算出，可部分取用与加注；
 * 其他调味品物品只能整份 250mb 取出。取尽时容器换成空玻璃瓶，{@link #getContainer()}
 * 返回的不一定是构造时传入的实例。堆叠的物品（数量不为 1）不提供也不接收流体。
 */
public final class SeasoningBottleFluidHandler implements IFluidHandlerItem {

    /**
     * Not final because an executed drain that empties the container replaces this stack with a
     * glass bottle.
     */
    private ItemStack stack;

    private SeasoningBottleFluidHandler(ItemStack stack) {
        this.stack = stack;
    }

    /** 调味品物品 → 对应源流体；非调味品返回 null。 */
    @Nullable
    public static Fluid fluidOf(Item item) {
        // Each seasoning item is compared by identity, and any unlisted item falls through to
        // null.
        if (item == ModItems.SOY_SAUCE.get()) return ModFluids.soySauceSource();
        if (item == ModItems.VINEGAR.get()) return ModFluids.vinegarSource();
        if (item == ModItems.WHITE_VINEGAR.get()) return ModFluids.whiteVinegarSource();
        if (item == ModItems.FISH_SAUCE.get()) return ModFluids.fishSauceSource();
        if (item == ModItems.SHRIMP_PASTE.get()) return ModFluids.shrimpPasteSource();
        if (item == ModItems.KVASS.get()) return ModFluids.kvassSource();
        if (item == ModItems.SOUR_WATER.get()) return ModFluids.sourWaterSource();
        if (item == ModItems.PEANUT_BUTTER.get()) return ModFluids.peanutButterSource();
        if (item == ModItems.COOKING_OIL.get()) return ModFluids.vegetableOilSource();
        if (item == ModItems.ANIMAL_OIL.get()) return ModFluids.animalOilSource();
        if (item == ModItems.CHILI_OIL.get()) return ModFluids.chiliOilSource();
        return null;
    }

    @Nullable
    public static SeasoningBottleFluidHandler of(ItemStack stack) {
        // A null result tells callers that the item has no fluid capability.
        return fluidOf(stack.getItem()) == null ? null : new SeasoningBottleFluidHandler(stack);
    }

    @Override
    public ItemStack getContainer() {
        return stack;
    }

    @Override
    public int getTanks() {
        return 1;
    }

    @Override
    public FluidStack getFluidInTank(int tank) {
        if (stack.getCount() != 1) return FluidStack.EMPTY; // 堆叠的物品不提供流体
        Fluid fluid = fluidOf(stack.getItem());
        // 调味瓶按耐久算余量，其他调味品按整份计
        int remaining = SeasoningBottleItem.isBottle(stack) ? SeasoningBottleItem.remainingMb(stack) : SeasoningBottleItem.CAPACITY_MB;
        // A bottle whose remaining volume is zero or less reports an empty tank rather than a
        // zero-amount stack.
        return fluid == null || remaining <= 0 ? FluidStack.EMPTY : new FluidStack(fluid, remaining);
    }

    @Override
    public int getTankCapacity(int tank) {
        return SeasoningBottleItem.CAPACITY_MB;
    }

    @Override
    public boolean isFluidValid(int tank, FluidStack resource) {
        Fluid fluid = fluidOf(stack.getItem());
        return fluid != null && resource.getFluid().isSame(fluid);
    }

    @Override
    public int fill(FluidStack resource, FluidAction action) {
        // 只有单个调味瓶能加注，且只收同种流体
        if (stack.getCount() != 1 || !SeasoningBottleItem.isBottle(stack)
                || !isFluidValid(0, resource)) return 0;
        // Free space equals the used volume. If 100 mB is used and 150 mB is offered, 100 is
        // accepted and the damage drops by 100, to zero.
        int space = SeasoningBottleItem.usedMb(stack);
        int accepted = Math.min(space, resource.getAmount());
        // A simulated fill reports the same amount without touching the stack.
        if (accepted > 0 && action.execute()) {
            // 耐久损耗即已用量，减少损耗即装入
            stack.setDamageValue(stack.getDamageValue() - accepted);
        }
        return accepted;
    }

    @Override
    public FluidStack drain(FluidStack resource, FluidAction action) {
        if (stack.getCount() != 1) return FluidStack.EMPTY;
        Fluid fluid = fluidOf(stack.getItem());
        // A request for a different fluid yields nothing; a match goes on to the amount-based
        // drain.
        if (fluid == null || !resource.getFluid().isSame(fluid)) return FluidStack.EMPTY;
        return drain(resource.getAmount(), action);
    }

    @Override
    public FluidStack drain(int maxDrain, FluidAction action) {
        if (stack.getCount() != 1) return FluidStack.EMPTY;
        Fluid fluid = fluidOf(stack.getItem());
        if (fluid == null || maxDrain <= 0) return FluidStack.EMPTY;
        // 非调味瓶的调味品只能整份取出，取出后变空瓶
        if (!SeasoningBottleItem.isBottle(stack)) {
            // Requests smaller than CAPACITY_MB fail outright, because these items cannot be
            // partly emptied.
            if (maxDrain < SeasoningBottleItem.CAPACITY_MB) return FluidStack.EMPTY;
            if (action.execute()) {
                // Only an executed drain swaps in the glass bottle; a simulated drain still
                // reports a full serving.
                stack = new ItemStack(Items.GLASS_BOTTLE);
            }
            return new FluidStack(fluid, SeasoningBottleItem.CAPACITY_MB);
        }
        int remaining = SeasoningBottleItem.remainingMb(stack);
        if (remaining <= 0) return FluidStack.EMPTY;
        // With a 250 mB capacity and 200 used, a request for 100 drains 50. The new damage then
        // reaches 250, and the stack becomes a glass bottle.
        int toDrain = Math.min(remaining, maxDrain);
        if (action.execute()) {
            int newDamage = SeasoningBottleItem.usedMb(stack) + toDrain;
            if (newDamage >= SeasoningBottleItem.CAPACITY_MB) {
                stack = new ItemStack(Items.GLASS_BOTTLE); // 取尽成空瓶
            } else {
                stack.setDamageValue(newDamage);
            }
        }
        return new FluidStack(fluid, toDrain);
    }
}
