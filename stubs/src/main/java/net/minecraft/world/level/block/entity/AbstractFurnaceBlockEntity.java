// Stand-in for Minecraft's AbstractFurnaceBlockEntity (the game can't be had here): input, fuel and output
// slots; burning fuel cooks the input by its recipe of the furnace's recipe type, as the game does.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Implements no container or sided-slot interface, and saves none of its slots or timers, unlike
 * the game's furnace block entity.
 */
public abstract class AbstractFurnaceBlockEntity extends BlockEntity {
    /** Burn ticks of the fuels the stand-in knows. */
    private static final Map<Item, Integer> FUEL = Map.of(Items.COAL, 1600, Items.LAVA_BUCKET, 20000);

    protected NonNullList<ItemStack> items = NonNullList.withSize(3, ItemStack.EMPTY);
    private final RecipeType<? extends AbstractCookingRecipe> recipeType;
    int litTime;
    int litDuration;
    int cookingProgress;
    int cookingTotalTime;

    protected AbstractFurnaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state,
            RecipeType<? extends AbstractCookingRecipe> recipeType) {
        super(type, pos, state);
        this.recipeType = recipeType;
    }

    private boolean isLit() {
        return litTime > 0;
    }

    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    /** A new kind of input restarts the cooking. */
    public void setItem(int slot, ItemStack stack) {
        ItemStack old = items.get(slot);
        boolean same = !stack.isEmpty() && ItemStack.isSameItemSameComponents(old, stack);
        items.set(slot, stack);
        if (slot == 0 && !same && level != null) {
            cookingTotalTime = getTotalCookTime(level, this);
            cookingProgress = 0;
            setChanged();
        }
    }

    public int getMaxStackSize() {
        return 64;
    }

    /**
     * Any fuel other than coal or a lava bucket burns for 0 ticks here; the game's fuel table
     * holds many more items.
     */
    protected int getBurnDuration(ItemStack fuel) {
        return fuel.isEmpty() ? 0 : FUEL.getOrDefault(fuel.getItem(), 0);
    }

    @Nullable
    private RecipeHolder<? extends AbstractCookingRecipe> recipeFor(Level level, ItemStack input) {
        return input.isEmpty() ? null
                : level.getRecipeManager().getRecipeFor(recipeType, new SingleRecipeInput(input), level).orElse(null);
    }

    private static int getTotalCookTime(Level level, AbstractFurnaceBlockEntity furnace) {
        RecipeHolder<? extends AbstractCookingRecipe> recipe = furnace.recipeFor(level, furnace.getItem(0));
        return recipe == null ? 200 : recipe.value().getCookingTime();
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, AbstractFurnaceBlockEntity furnace) {
        boolean changed = false;
        if (furnace.isLit()) {
            furnace.litTime--;
        }
        ItemStack fuel = furnace.items.get(1);
        ItemStack input = furnace.items.get(0);
        boolean hasInput = !input.isEmpty();
        boolean hasFuel = !fuel.isEmpty();
        if (furnace.isLit() || hasFuel && hasInput) {
            RecipeHolder<? extends AbstractCookingRecipe> recipe = furnace.recipeFor(level, input);
            int maxStackSize = furnace.getMaxStackSize();
            if (!furnace.isLit() && canBurn(level.registryAccess(), recipe, furnace.items, maxStackSize, furnace)) {
                furnace.litTime = furnace.getBurnDuration(fuel);
                furnace.litDuration = furnace.litTime;
                if (furnace.isLit()) {
                    changed = true;
                    if (fuel.hasCraftingRemainingItem()) {
                        furnace.items.set(1, fuel.getCraftingRemainingItem());
                    } else if (hasFuel) {
                        fuel.shrink(1);
                        if (fuel.isEmpty()) {
                            furnace.items.set(1, fuel.getCraftingRemainingItem());
                        }
                    }
                }
            }
            if (furnace.isLit() && canBurn(level.registryAccess(), recipe, furnace.items, maxStackSize, furnace)) {
                furnace.cookingProgress++;
                if (furnace.cookingProgress == furnace.cookingTotalTime) {
                    furnace.cookingProgress = 0;
                    furnace.cookingTotalTime = getTotalCookTime(level, furnace);
                    burn(level.registryAccess(), recipe, furnace.items, maxStackSize, furnace);
                    changed = true;
                }
            } else {
                furnace.cookingProgress = 0;
            }
        } else if (furnace.cookingProgress > 0) {
            furnace.cookingProgress = Math.max(0, Math.min(furnace.cookingProgress - 2, furnace.cookingTotalTime));
        }
        // Never switches the block's lit state and records no used recipes, so no experience is
        // given, unlike the game, which does both in its tick.
        if (changed) {
            furnace.setChanged();
        }
    }

    private static boolean canBurn(RegistryAccess registryAccess, @Nullable RecipeHolder<?> recipe,
            NonNullList<ItemStack> items, int maxStackSize, AbstractFurnaceBlockEntity furnace) {
        if (items.get(0).isEmpty() || recipe == null) {
            return false;
        }
        ItemStack result = ((AbstractCookingRecipe) recipe.value())
                .assemble(new SingleRecipeInput(furnace.getItem(0)), registryAccess);
        if (result.isEmpty()) {
            return false;
        }
        ItemStack output = items.get(2);
        if (output.isEmpty()) {
            return true;
        }
        if (!ItemStack.isSameItemSameComponents(output, result)) {
            return false;
        }
        int total = output.getCount() + result.getCount();
        return total <= maxStackSize && total <= output.getMaxStackSize() || total <= result.getMaxStackSize();
    }

    /** Cooks one input into the output slot; the input shrinks by one. */
    private static boolean burn(RegistryAccess registryAccess, @Nullable RecipeHolder<?> recipe,
            NonNullList<ItemStack> items, int maxStackSize, AbstractFurnaceBlockEntity furnace) {
        if (recipe == null || !canBurn(registryAccess, recipe, items, maxStackSize, furnace)) {
            return false;
        }
        ItemStack input = items.get(0);
        ItemStack result = ((AbstractCookingRecipe) recipe.value())
                .assemble(new SingleRecipeInput(furnace.getItem(0)), registryAccess);
        ItemStack output = items.get(2);
        if (output.isEmpty()) {
            items.set(2, result.copy());
        } else if (ItemStack.isSameItemSameComponents(output, result)) {
            output.grow(result.getCount());
        }
        // The game also turns a bucket in the fuel slot into a water bucket when the input is a
        // wet sponge; this stub doesn't.
        input.shrink(1);
        return true;
    }
}
