// Stand-in for Minecraft's BannerItem (the game can't be had here): what the loom's banner slot takes.
package net.minecraft.world.item;

public class BannerItem extends Item {
    public BannerItem(Item.Properties properties) {
        super(properties);
    }
}
