// Stand-in for Minecraft's Font (the game's client can't be had here): text widths with the default
// font's 6-pixel advance per character.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return text.length() * 6;
    }

    public int width(Component text) {
        return width(text.getString());
    }
}
