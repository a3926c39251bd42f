// Stand-in for Minecraft's AxeItem (the game can't be had here): an axe disables a raised shield.
package net.minecraft.world.item;

public class AxeItem extends Item {
    public AxeItem(Properties properties) {
        super(properties);
    }
}
