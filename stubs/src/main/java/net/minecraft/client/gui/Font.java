// Stand-in for Minecraft's Font (the game's renderer can't be had here): measures text, draws nothing.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    /** Six pixels a character, the width of most of the default font's glyphs with their spacing. */
    public int width(Component text) {
        return text.getString().length() * 6;
    }
}
