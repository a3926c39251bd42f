// Stand-in for Minecraft's MapRenderer (the game can't be had here).
package net.minecraft.client.gui;

public class MapRenderer {
}
