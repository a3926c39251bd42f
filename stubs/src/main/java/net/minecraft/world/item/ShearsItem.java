// Stand-in for Minecraft's ShearsItem (the game can't be had here).
package net.minecraft.world.item;

public class ShearsItem extends Item {
    public ShearsItem(Item.Properties properties) {
        super(properties);
    }
}
