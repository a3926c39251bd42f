// Stand-in for Minecraft's ComponentContents (the game can't be had here): what a text component holds.
package net.minecraft.network.chat;

public interface ComponentContents {
}
