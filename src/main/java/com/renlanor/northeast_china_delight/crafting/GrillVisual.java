/*
 * Reads and validates per-entry grill display settings from a JSON object: a style, an optional
 * RGB color and an optional opacity, where -1 marks a value left unset. fromJson parses the
 * "visual", "color" and "opacity" keys and throws JsonParseException on bad values. declaredIn
 * reports whether any of these keys or "ingredient" is present, and strip removes the three
 * display keys from the entry.
 */
package com.renlanor.northeast_china_delight.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.Locale;

public record GrillVisual(Style style, int color, float opacity) {
    /**
     * Default with no color or opacity; hasColor and hasOpacity both return false for it.
     */
    public static final GrillVisual AUTO = new GrillVisual(Style.AUTO, -1, -1);

    public GrillVisual(Style style, int color) {
        this(style, color, -1);
    }

    public boolean hasColor() {
        return color >= 0;
    }

    public boolean hasOpacity() {
        return opacity >= 0;
    }

    public static boolean declaredIn(JsonObject entry) {
        return entry.has("ingredient") || entry.has("visual") || entry.has("color") || entry.has("opacity");
    }

    public static void strip(JsonObject entry) {
        entry.remove("visual");
        entry.remove("color");
        entry.remove("opacity");
    }

    public static GrillVisual fromJson(JsonObject entry) {
        Style style = Style.AUTO;
        if (entry.has("visual")) {
            JsonElement value = entry.get("visual");
            // Lowercasing lets "Brush" match BRUSH; a non-primitive value becomes an empty string,
            // which matches no id and so throws.
            String name = value.isJsonPrimitive() ? value.getAsString().toLowerCase(Locale.ROOT) : "";
            // Null marks "no match yet" so the check after the loop can detect an unknown name.
            style = null;
            for (Style candidate : Style.values()) {
                if (candidate.id().equals(name)) {
                    style = candidate;
                }
            }
            if (style == null) {
                throw new JsonParseException("烤架调料 visual 只能是 sprinkle、brush、egg、none 或 auto：" + value);
            }
        }

        int color = -1;
        if (entry.has("color")) {
            color = parseColor(entry.get("color"));
        }

        float opacity = -1;
        if (entry.has("opacity")) {
            opacity = parseOpacity(entry.get("opacity"));
        }

        return new GrillVisual(style, color, opacity);
    }

    private static int parseColor(JsonElement value) {
        String text = value.isJsonPrimitive() && value.getAsJsonPrimitive().isString() ? value.getAsString() : "";
        if (text.startsWith("#")) {
            text = text.substring(1);
        }
        // Requires exactly six hex digits after an optional '#', e.g. "#FF8000" gives 16744448;
        // results stay in 0..0xFFFFFF, so they never collide with -1.
        if (!text.matches("[0-9a-fA-F]{6}")) {
            throw new JsonParseException("烤架调料 color 必须写成 \"#RRGGBB\"：" + value);
        }
        return Integer.parseInt(text, 16);
    }

    private static float parseOpacity(JsonElement value) {
        // A non-numeric value becomes -1, which the range check below rejects.
        float opacity = value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber() ? value.getAsFloat() : -1;
        // Written as a negated range check so that NaN is rejected too
        if (!(opacity > 0 && opacity <= 1)) {
            throw new JsonParseException("烤架调料 opacity 必须是大于 0、不超过 1 的数：" + value);
        }
        return opacity;
    }

    public enum Style {
        AUTO,
        SPRINKLE,
        BRUSH,
        EGG,
        NONE;

        public String id() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
