// Stand-in for Minecraft's Unit (the game can't be had here).
package net.minecraft.util;

public enum Unit {
    INSTANCE
}
