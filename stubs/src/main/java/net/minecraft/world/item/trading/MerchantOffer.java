// Stand-in for Minecraft's MerchantOffer (the game can't be had here): one trade of a villager and its price adjustments.
package net.minecraft.world.item.trading;

import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

/** One trade: its cost, its result, how often it can be made and the xp it earns the trader. */
public class MerchantOffer {
    private final ItemCost baseCostA;
    private final ItemStack result;
    private final int maxUses;
    private final int xp;
    private final float priceMultiplier;
    private int uses;
    private int specialPriceDiff;
    private int demand;

    public MerchantOffer(ItemCost baseCostA, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this.baseCostA = baseCostA;
        this.result = result;
        this.maxUses = maxUses;
        this.xp = xp;
        this.priceMultiplier = priceMultiplier;
    }

    public ItemCost getItemCostA() {
        return baseCostA;
    }

    public ItemStack getBaseCostA() {
        return baseCostA.itemStack();
    }

    /** The first cost as asked now: the base count raised by demand and moved by the special price, at least one. */
    public ItemStack getCostA() {
        int count = baseCostA.count();
        int demandExtra = Math.max(0, Mth.floor((float) (count * demand) * priceMultiplier));
        return getBaseCostA().copyWithCount(
                Mth.clamp(count + demandExtra + specialPriceDiff, 1, getBaseCostA().getMaxStackSize()));
    }

    public ItemStack getResult() {
        return result;
    }

    public int getUses() {
        return uses;
    }

    public int getMaxUses() {
        return maxUses;
    }

    public int getXp() {
        return xp;
    }

    public float getPriceMultiplier() {
        return priceMultiplier;
    }

    public void increaseUses() {
        uses++;
    }

    public int getSpecialPriceDiff() {
        return specialPriceDiff;
    }

    public void addToSpecialPriceDiff(int add) {
        specialPriceDiff += add;
    }

    public void resetSpecialPriceDiff() {
        specialPriceDiff = 0;
    }
}
