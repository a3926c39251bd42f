// Stand-in for Minecraft's Villager (the game can't be had here): trades and the prices a player gets.
package net.minecraft.world.entity.npc;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public class Villager extends LivingEntity {
    private final MerchantOffers offers = new MerchantOffers();

    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    public MerchantOffers getOffers() {
        return offers;
    }

    /** A right click by a player: a villager with offers starts trading with them. */
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        if (!offers.isEmpty() && !level().isClientSide()) {
            startTrading(player);
        }
        return InteractionResult.sidedSuccess(level().isClientSide());
    }

    private void startTrading(Player player) {
        // Vanilla resets the prices when the trade screen closes; the stand-in has no screen, so it resets here.
        offers.forEach(MerchantOffer::resetSpecialPriceDiff);
        updateSpecialPrices(player);
    }

    /** This player's prices: vanilla lowers them by reputation and Hero of the Village, which the stand-in does not keep. */
    private void updateSpecialPrices(Player player) {
    }
}
