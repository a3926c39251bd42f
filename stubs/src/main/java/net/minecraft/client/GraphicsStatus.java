// Stand-in for Minecraft's GraphicsStatus (the game's client can't be had here): the graphics setting.
package net.minecraft.client;

public enum GraphicsStatus {
    FAST, FANCY, FABULOUS
}
