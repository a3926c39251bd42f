// Stand-in for Minecraft's ItemUtils (the game can't be had here).
package net.minecraft.world.item;

import net.minecraft.world.entity.player.Player;

public final class ItemUtils {
    private ItemUtils() {
    }

    /**
     * Swaps one of the held item for a filled one: the result takes the hand when the stack runs
     * out, else goes to the inventory (or drops). In creative the held stack stays and the result is
     * only added when the player has none yet.
     */
    public static ItemStack createFilledResult(ItemStack held, Player player, ItemStack result) {
        boolean creative = player.hasInfiniteMaterials();
        if (creative) {
            if (!player.getInventory().contains(result)) {
                player.getInventory().add(result);
            }
            return held;
        }
        held.consume(1, player);
        if (held.isEmpty()) {
            return result;
        }
        if (!player.getInventory().add(result)) {
            player.drop(result, false);
        }
        return held;
    }
}
