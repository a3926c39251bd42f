// Stand-in for Minecraft's GsonHelper (the game can't be had here).
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;

/** Typed reads of JSON object members, with the game's error messages. */
public final class GsonHelper {
    private GsonHelper() {
    }

    private static JsonElement require(JsonObject json, String member, String expected) {
        if (!json.has(member)) {
            throw new JsonSyntaxException("Missing " + member + ", expected to find " + expected);
        }
        return json.get(member);
    }

    public static String getAsString(JsonObject json, String member) {
        JsonElement element = require(json, member, "a string");
        if (element instanceof JsonPrimitive p && !p.isBoolean()) {
            return p.getAsString();
        }
        // The game's GsonHelper names the kind of value found here (such as an array or a number,
        // with a shortened copy); this stub prints the whole element, as do the other type errors
        // below.
        throw new JsonSyntaxException("Expected " + member + " to be a string, was " + element);
    }

    public static String getAsString(JsonObject json, String member, String fallback) {
        return json.has(member) ? getAsString(json, member) : fallback;
    }

    public static boolean getAsBoolean(JsonObject json, String member) {
        JsonElement element = require(json, member, "a Boolean");
        if (element instanceof JsonPrimitive p) {
            return p.getAsBoolean();
        }
        throw new JsonSyntaxException("Expected " + member + " to be a Boolean, was " + element);
    }

    public static boolean getAsBoolean(JsonObject json, String member, boolean fallback) {
        return json.has(member) ? getAsBoolean(json, member) : fallback;
    }

    public static int getAsInt(JsonObject json, String member) {
        JsonElement element = require(json, member, "an Int");
        if (element instanceof JsonPrimitive p && p.isNumber()) {
            return p.getAsInt();
        }
        throw new JsonSyntaxException("Expected " + member + " to be a Int, was " + element);
    }

    public static int getAsInt(JsonObject json, String member, int fallback) {
        return json.has(member) ? getAsInt(json, member) : fallback;
    }

    public static float getAsFloat(JsonObject json, String member) {
        JsonElement element = require(json, member, "a Float");
        if (element instanceof JsonPrimitive p && p.isNumber()) {
            return p.getAsFloat();
        }
        throw new JsonSyntaxException("Expected " + member + " to be a Float, was " + element);
    }

    public static float getAsFloat(JsonObject json, String member, float fallback) {
        return json.has(member) ? getAsFloat(json, member) : fallback;
    }

    public static JsonObject getAsJsonObject(JsonObject json, String member) {
        JsonElement element = require(json, member, "a JsonObject");
        if (element instanceof JsonObject object) {
            return object;
        }
        throw new JsonSyntaxException("Expected " + member + " to be a JsonObject, was " + element);
    }

    public static JsonArray getAsJsonArray(JsonObject json, String member, JsonArray fallback) {
        return json.has(member) ? getAsJsonArray(json, member) : fallback;
    }

    public static JsonArray getAsJsonArray(JsonObject json, String member) {
        JsonElement element = require(json, member, "a JsonArray");
        if (element instanceof JsonArray array) {
            return array;
        }
        throw new JsonSyntaxException("Expected " + member + " to be a JsonArray, was " + element);
    }
}
