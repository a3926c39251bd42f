/*
 * Exposes the player's infinite-materials check as one static call.
 */
package com.renlanor.northeast_china_delight.util;

import net.minecraft.world.entity.player.Player;

public final class DdPlayers {

    private DdPlayers() {
    }

    
    public static boolean hasInfiniteMaterials(Player player) {
        return player.hasInfiniteMaterials();
    }
}
