// Stand-in for Minecraft's MutableComponent (the game can't be had here).
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class MutableComponent implements Component {
    @Nullable
    private final String literal;
    @Nullable
    private final String key;
    private final Object[] args;
    /** Text appended after this one. */
    private final List<Component> siblings = new ArrayList<>();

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

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    /** The style only changes how the text is drawn, and nothing is drawn here. */
    public MutableComponent withStyle(net.minecraft.ChatFormatting format) {
        return this;
    }

    /** Without a language file the key stands for the text, followed by its arguments, then the siblings. */
    @Override
    public String getString() {
        StringBuilder text = new StringBuilder(literal != null ? literal : args.length == 0 ? key : key + Arrays.stream(args)
                .map(a -> a instanceof Component c ? c.getString() : String.valueOf(a)).toList());
        siblings.forEach(sibling -> text.append(sibling.getString()));
        return text.toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}
