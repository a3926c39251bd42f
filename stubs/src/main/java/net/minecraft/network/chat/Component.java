// Stand-in for Minecraft's Component (the game can't be had here): text as a key with arguments, or literal.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    ComponentContents getContents();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }
}
