// Stand-in for Minecraft's DyeItem (the game can't be had here): what the loom's dye slot takes.
package net.minecraft.world.item;

public class DyeItem extends Item {
    private final DyeColor dyeColor;

    public DyeItem(DyeColor dyeColor, Item.Properties properties) {
        super(properties);
        this.dyeColor = dyeColor;
    }
}
