// Stand-in for Minecraft's StringRepresentable (the game can't be had here).
package net.minecraft.util;

/** A value with a fixed name for saving, such as an enum property value. */
public interface StringRepresentable {
    String getSerializedName();
}
