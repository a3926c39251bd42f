// Stand-in for Minecraft's LoomScreen (the game's client can't be had here): follows the loom's slots
// and keeps the banner patterns it would preview on the result.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.LoomMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BannerPatternLayers;

import org.jetbrains.annotations.Nullable;

public class LoomScreen extends AbstractContainerScreen<LoomMenu> {
    @Nullable
    private BannerPatternLayers resultBannerPatterns;

    public LoomScreen(LoomMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        menu.registerUpdateListener(this::containerChanged);
    }

    /** A result stack carries no pattern component here, so its preview is the empty layers. */
    private void containerChanged() {
        ItemStack result = menu.getResultSlot().getItem();
        resultBannerPatterns = result.isEmpty() ? null : BannerPatternLayers.EMPTY;
    }
}
