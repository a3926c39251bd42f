// Stand-in for Minecraft's FlintAndSteelItem (the game can't be had here).
package net.minecraft.world.item;

public class FlintAndSteelItem extends Item {
    public FlintAndSteelItem(Properties properties) {
        super(properties);
    }
}
