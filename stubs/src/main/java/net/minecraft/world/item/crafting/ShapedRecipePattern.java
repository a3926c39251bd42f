// Stand-in for Minecraft's ShapedRecipePattern (the game can't be had here): a shaped recipe's grid of
// ingredients, read from its "pattern" rows and "key" symbols.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import net.minecraft.core.NonNullList;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public record ShapedRecipePattern(int width, int height, NonNullList<Ingredient> ingredients) {
    private static final MapCodec<List<String>> PATTERN = Codec.STRING.listOf().fieldOf("pattern");
    private static final MapCodec<Map<String, Ingredient>> KEY =
            Codec.unboundedMap(Codec.STRING, Ingredient.CODEC_NONEMPTY).fieldOf("key");

    public static final MapCodec<ShapedRecipePattern> MAP_CODEC = new MapCodec<>() {
        @Override
        public <T> DataResult<ShapedRecipePattern> decode(DynamicOps<T> ops, MapLike<T> input) {
            return PATTERN.decode(ops, input).flatMap(rows -> KEY.decode(ops, input).flatMap(key -> of(key, rows)));
        }

        @Override
        public <T> DataResult<Map<String, T>> encode(ShapedRecipePattern pattern, DynamicOps<T> ops, Map<String, T> out) {
            // Encoding always fails in this stub, whereas Minecraft's pattern codec writes the key
            // and rows back out.
            return DataResult.error(() -> "The stand-in does not write shaped patterns");
        }
    };

    /** The pattern rows, each symbol looked up in the key (a space is an empty cell). */
    public static DataResult<ShapedRecipePattern> of(Map<String, Ingredient> key, List<String> rows) {
        // Minecraft rejects a pattern of more than three rows or columns and trims blank outer
        // rows and columns before building it; this stub takes any size and keeps blank edges, so
        // a pattern with a blank edge row reports a larger width or height to
        // canCraftInDimensions.
        if (rows.isEmpty() || rows.stream().anyMatch(row -> row.length() != rows.getFirst().length())) {
            return DataResult.error(() -> "Pattern rows must be present and of one width");
        }
        int width = rows.getFirst().length();
        NonNullList<Ingredient> ingredients = NonNullList.withSize(width * rows.size(), Ingredient.EMPTY);
        Map<String, Ingredient> unused = new LinkedHashMap<>(key);
        for (int row = 0; row < rows.size(); row++) {
            for (int column = 0; column < width; column++) {
                String symbol = rows.get(row).substring(column, column + 1);
                if (symbol.equals(" ")) {
                    continue;
                }
                if (!key.containsKey(symbol)) {
                    return DataResult.error(() -> "Pattern references symbol '" + symbol + "' but it's not defined in the key");
                }
                unused.remove(symbol);
                ingredients.set(column + row * width, key.get(symbol));
            }
        }
        if (!unused.isEmpty()) {
            return DataResult.error(() -> "Key defines symbols that aren't used in pattern: " + unused.keySet());
        }
        return DataResult.success(new ShapedRecipePattern(width, rows.size(), ingredients));
    }

    /** The pattern, as it is or mirrored, placed anywhere in the grid with every other cell empty. */
    public boolean matches(CraftingInput input) {
        for (int x = 0; x + width <= input.width(); x++) {
            for (int y = 0; y + height <= input.height(); y++) {
                if (matches(input, x, y, false) || matches(input, x, y, true)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean matches(CraftingInput input, int offsetX, int offsetY, boolean mirrored) {
        for (int column = 0; column < input.width(); column++) {
            for (int row = 0; row < input.height(); row++) {
                int px = column - offsetX;
                int py = row - offsetY;
                Ingredient ingredient = Ingredient.EMPTY;
                if (px >= 0 && py >= 0 && px < width && py < height) {
                    ingredient = ingredients.get((mirrored ? width - 1 - px : px) + py * width);
                }
                if (!ingredient.test(input.getItem(column, row))) {
                    return false;
                }
            }
        }
        return true;
    }
}
