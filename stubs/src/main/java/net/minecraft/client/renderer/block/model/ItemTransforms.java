// Stand-in for Minecraft's ItemTransforms (the game's renderer can't be had here): models carry no display
// transforms, so every context gets the identity.
package net.minecraft.client.renderer.block.model;

import net.minecraft.world.item.ItemDisplayContext;

public class ItemTransforms {
    public static final ItemTransforms NO_TRANSFORMS = new ItemTransforms();

    public ItemTransform getTransform(ItemDisplayContext context) {
        return ItemTransform.NO_TRANSFORM;
    }
}
