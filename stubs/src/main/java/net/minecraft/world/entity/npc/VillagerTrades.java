// Stand-in for Minecraft's VillagerTrades (the game can't be had here): the trade tables per profession and level.
package net.minecraft.world.entity.npc;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.trading.MerchantOffer;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/** Each profession's trade listings by level; NeoForge's trade event rebuilds them on every data load. */
public class VillagerTrades {
    // The game's own listings are left out: the mod only adds to these tables.
    public static final Map<VillagerProfession, Int2ObjectMap<ItemListing[]>> TRADES = new HashMap<>();

    /** Makes an offer for a trader, or none. */
    public interface ItemListing {
        @Nullable
        MerchantOffer getOffer(Entity trader, RandomSource random);
    }
}
