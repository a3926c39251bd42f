// Stand-in for Minecraft's numeric NBT tags (the game can't be had here): byte, int, long, float, double.
package net.minecraft.nbt;

public record NumericTag(byte id, Number value) implements Tag {
    public static NumericTag of(Number value) {
        byte id = value instanceof Byte ? TAG_BYTE : value instanceof Integer || value instanceof Short ? TAG_INT
                : value instanceof Long ? TAG_LONG : value instanceof Float ? TAG_FLOAT : TAG_DOUBLE;
        return new NumericTag(id, value);
    }

    @Override
    public byte getId() {
        return id;
    }

    @Override
    public Tag copy() {
        return this;
    }

    public Number getAsNumber() {
        return value;
    }

    public int getAsInt() {
        return value.intValue();
    }

    @Override
    public String getAsString() {
        return value.toString();
    }
}
