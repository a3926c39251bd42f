// Stand-in for Minecraft's Villager (the game can't be had here): profession, level, trade xp and levelling up,
// and the prices a player gets.
package net.minecraft.world.entity.npc;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;

/**
 * A villager. Trades earn xp; once it has the xp of the next level it levels up 40 ticks later and
 * draws two new offers from that level's listings ({@link #updateTrades}, the mod's mixin target).
 */
public class Villager extends AbstractVillager {
    private VillagerData villagerData = new VillagerData(VillagerProfession.NONE, VillagerData.MIN_VILLAGER_LEVEL);
    private int villagerXp;
    private int updateMerchantTimer;
    private boolean increaseProfessionLevelOnUpdate;

    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    public VillagerData getVillagerData() {
        return villagerData;
    }

    /** A new profession drops the old offers. */
    public void setVillagerData(VillagerData data) {
        if (villagerData.getProfession() != data.getProfession()) {
            offers = null;
        }
        villagerData = data;
    }

    @Override
    protected void updateTrades() {
        VillagerData data = getVillagerData();
        Int2ObjectMap<VillagerTrades.ItemListing[]> trades = VillagerTrades.TRADES.get(data.getProfession());
        if (trades != null && !trades.isEmpty()) {
            VillagerTrades.ItemListing[] listings = trades.get(data.getLevel());
            if (listings != null) {
                addOffersFromItemListings(getOffers(), listings, 2);
            }
        }
    }

    @Override
    protected void rewardTradeXp(MerchantOffer offer) {
        villagerXp += offer.getXp();
        if (shouldIncreaseLevel()) {
            updateMerchantTimer = 40;
            increaseProfessionLevelOnUpdate = true;
        }
    }

    private boolean shouldIncreaseLevel() {
        int level = villagerData.getLevel();
        return VillagerData.canLevelUp(level) && villagerXp >= VillagerData.getMaxXpPerLevel(level);
    }

    private void increaseMerchantCareer() {
        setVillagerData(villagerData.setLevel(villagerData.getLevel() + 1));
        updateTrades();
    }

    /** The game's server-side AI step (the trading screen and the regeneration on levelling are left out). */
    protected void customServerAiStep() {
        if (updateMerchantTimer > 0 && --updateMerchantTimer <= 0 && increaseProfessionLevelOnUpdate) {
            increaseMerchantCareer();
            increaseProfessionLevelOnUpdate = false;
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide()) {
            customServerAiStep();
        }
    }

    /** A right click by a player: a villager with offers starts trading with them. */
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        if (!getOffers().isEmpty() && !level().isClientSide()) {
            startTrading(player);
        }
        return InteractionResult.sidedSuccess(level().isClientSide());
    }

    private void startTrading(Player player) {
        // Vanilla resets the prices when the trade screen closes; the stand-in has no screen, so it resets here.
        getOffers().forEach(MerchantOffer::resetSpecialPriceDiff);
        updateSpecialPrices(player);
    }

    /** This player's prices: vanilla lowers them by reputation and Hero of the Village, which the stand-in does not keep. */
    private void updateSpecialPrices(Player player) {
    }
}
