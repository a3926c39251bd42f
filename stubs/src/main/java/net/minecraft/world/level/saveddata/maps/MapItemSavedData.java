// Stand-in for Minecraft's MapItemSavedData (the game can't be had here).
package net.minecraft.world.level.saveddata.maps;

public class MapItemSavedData {
}
