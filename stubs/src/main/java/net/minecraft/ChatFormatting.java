// Stand-in for Minecraft's ChatFormatting (the game can't be had here): text colours and styles.
package net.minecraft;

public enum ChatFormatting {
    GRAY
}
