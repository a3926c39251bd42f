// Stand-in for Minecraft's ScreenPosition (the game's client can't be had here).
package net.minecraft.client.gui.navigation;

public record ScreenPosition(int x, int y) {
}
