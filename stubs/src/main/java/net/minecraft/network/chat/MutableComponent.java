// Stand-in for Minecraft's MutableComponent (the game can't be had here).
package net.minecraft.network.chat;

import java.util.Arrays;

import org.jetbrains.annotations.Nullable;

public class MutableComponent implements Component {
    @Nullable
    private final String literal;
    @Nullable
    private final String key;
    private final Object[] args;

    MutableComponent(@Nullable String literal, @Nullable String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    @Nullable
    public String getKey() {
        return key;
    }

    public Object[] getArgs() {
        return args.clone();
    }

    @Override
    public ComponentContents getContents() {
        return key != null ? new net.minecraft.network.chat.contents.TranslatableContents(key, null, args)
                : net.minecraft.network.chat.contents.PlainTextContents.create(literal);
    }

    /** Without a language file the key stands for the text, followed by its arguments. */
    @Override
    public String getString() {
        if (literal != null) {
            return literal;
        }
        return args.length == 0 ? key : key + Arrays.stream(args)
                .map(a -> a instanceof Component c ? c.getString() : String.valueOf(a)).toList();
    }

    @Override
    public String toString() {
        return getString();
    }
}
