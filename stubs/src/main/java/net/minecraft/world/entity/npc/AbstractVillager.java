// Stand-in for Minecraft's AbstractVillager (the game can't be had here): a trader and its offers.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/** A villager that trades: its offers are made on first use and grow as it levels. */
public abstract class AbstractVillager extends LivingEntity {
    @Nullable
    protected MerchantOffers offers;

    protected AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) {
        super(type, level);
    }

    public MerchantOffers getOffers() {
        if (level().isClientSide()) {
            throw new IllegalStateException("Cannot load Villager offers on the client");
        }
        if (offers == null) {
            offers = new MerchantOffers();
            updateTrades();
        }
        return offers;
    }

    /** A trade was made: the offer is used once and the trader earns its xp. */
    public void notifyTrade(MerchantOffer offer) {
        offer.increaseUses();
        rewardTradeXp(offer);
    }

    protected abstract void rewardTradeXp(MerchantOffer offer);

    protected abstract void updateTrades();

    /** Adds up to {@code maxNumbers} offers, each from a listing drawn at random and not drawn again. */
    protected void addOffersFromItemListings(MerchantOffers givenMerchantOffers, VillagerTrades.ItemListing[] newTrades,
            int maxNumbers) {
        List<VillagerTrades.ItemListing> listings = new ArrayList<>(Arrays.asList(newTrades));
        int added = 0;
        while (added < maxNumbers && !listings.isEmpty()) {
            MerchantOffer offer = listings.remove(random.nextInt(listings.size())).getOffer(this, random);
            if (offer != null) {
                givenMerchantOffers.add(offer);
                added++;
            }
        }
    }
}
