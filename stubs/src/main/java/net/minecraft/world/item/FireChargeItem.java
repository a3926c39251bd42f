// Stand-in for Minecraft's FireChargeItem (the game can't be had here).
package net.minecraft.world.item;

public class FireChargeItem extends Item {
    public FireChargeItem(Properties properties) {
        super(properties);
    }
}
