// Stand-in for NeoForge's IClientItemExtensions (NeoForge can't be had here).
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

import java.util.HashMap;
import java.util.Map;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {
    };

    static IClientItemExtensions of(Item item) {
        return Registered.BY_ITEM.getOrDefault(item, DEFAULT);
    }

    static void register(IClientItemExtensions extensions, ItemLike... items) {
        for (ItemLike item : items) {
            Registered.BY_ITEM.put(item.asItem(), extensions);
        }
    }

    static int registeredCount() {
        return Registered.BY_ITEM.size();
    }

    /**
     * Builds a new renderer on each call, where NeoForge's default returns the item renderer's
     * shared one.
     */
    default BlockEntityWithoutLevelRenderer getCustomRenderer() {
        return new BlockEntityWithoutLevelRenderer(Minecraft.getInstance().getBlockEntityRenderDispatcher(),
                Minecraft.getInstance().getEntityModels());
    }

    /** The extensions registered so far. */
    final class Registered {
        private static final Map<Item, IClientItemExtensions> BY_ITEM = new HashMap<>();

        private Registered() {
        }
    }
}
