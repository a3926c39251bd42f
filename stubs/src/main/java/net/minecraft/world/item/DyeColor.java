// Stand-in for Minecraft's DyeColor (the game can't be had here): the colours of the dyes the mod names.
package net.minecraft.world.item;

public enum DyeColor {
    BLUE,
    RED,
    GREEN
}
