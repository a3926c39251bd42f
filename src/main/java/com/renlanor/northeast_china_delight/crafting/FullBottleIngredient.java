/*
 * Defines a recipe ingredient that accepts a stack only when it matches one of a fixed item list
 * and passes the extra stack checks in test. The nested Serializer reads the list from recipe JSON
 * and from network buffers, and m_43942_ writes JSON in the shape the JSON parser reads back.
 * Buffer write and buffer parse must agree on order: a count, then one registry id per item.
 */
package com.renlanor.northeast_china_delight.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.renlanor.northeast_china_delight.util.DdIds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.common.crafting.AbstractIngredient;
import net.minecraftforge.common.crafting.IIngredientSerializer;

import org.jetbrains.annotations.Nullable;

/**
 * Matches any of the listed items, but only when the stack is non-empty and its
 * damage value is 0.
 *
 * <p>Serialized as {@code "item"} for a single item or {@code "items"} for several.
 */
public final class FullBottleIngredient extends AbstractIngredient {
    /**
     * Type key written into the "type" property of generated JSON.
     */
    public static final ResourceLocation ID =
            DdIds.of("northeast_china_delight", "full_bottle");

    /**
     * One shared serializer; getSerializer returns this same instance.
     */
    public static final IIngredientSerializer<FullBottleIngredient> SERIALIZER = new Serializer();

    /**
     * Immutable copy, so later changes to the caller's list do not alter matching or
     * serialization.
     */
    private final List<Item> items;

    public FullBottleIngredient(final List<Item> items) {
        // Each item becomes an ItemValue, so the parent class also holds a stack list for these
        // items.
        super(items.stream().map(it -> new Ingredient.ItemValue(new ItemStack(it))));
        this.items = List.copyOf(items);
    }

    @Override
    public boolean test(@Nullable final ItemStack stack) {
        // The null check must come first, since every later check calls methods on the stack.
        if (stack == null || stack.m_41619_()) return false;
        if (stack.m_41773_() != 0) return false;
        // Returns on the first item the stack matches; an empty list matches nothing.
        for (Item item : items) {
            if (stack.m_150930_(item)) return true;
        }
        return false;
    }

    @Override
    public boolean isSimple() {
        // Reported as not simple because acceptance depends on stack state, not only on the item
        // type.
        return false;
    }

    @Override
    public IIngredientSerializer<? extends Ingredient> getSerializer() {
        return SERIALIZER;
    }

    @Override
    public JsonElement m_43942_() {
        JsonObject root = new JsonObject();
        root.addProperty("type", ID.toString());
        // One item is written as a plain "item" string; any other size, zero included, becomes an
        // "items" array.
        if (items.size() == 1) {
            root.addProperty("item", BuiltInRegistries.f_257033_.m_7981_(items.get(0)).toString());
        } else {
            JsonArray arr = new JsonArray();
            for (Item item : items) {
                arr.add(BuiltInRegistries.f_257033_.m_7981_(item).toString());
            }
            root.add("items", arr);
        }
        return root;
    }

    private static final class Serializer implements IIngredientSerializer<FullBottleIngredient> {
        @Override
        public FullBottleIngredient parse(final FriendlyByteBuf buffer) {
            final int size = buffer.m_130242_();
            final List<Item> items = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                Item item = BuiltInRegistries.f_257033_.m_7745_(buffer.m_130281_());
                // Ids that resolve to Items.f_41852_ are dropped without error, so the list may be
                // shorter than the count, or empty.
                if (item != Items.f_41852_) {
                    items.add(item);
                }
            }
            return new FullBottleIngredient(items);
        }

        @Override
        public FullBottleIngredient parse(final JsonObject json) {
            final List<Item> items = new ArrayList<>();
            // When "items" exists it takes precedence and any "item" property is ignored.
            if (json.has("items")) {
                final JsonArray arr = GsonHelper.m_13933_(json, "items");
                for (final JsonElement el : arr) {
                    // Each array element must be a string; GsonHelper uses "item" as its name in
                    // error messages.
                    items.add(resolveItem(GsonHelper.m_13805_(el, "item")));
                }
            } else {
                items.add(resolveItem(GsonHelper.m_13906_(json, "item")));
            }
            // Only an empty "items" array reaches this, since the single-item branch always adds
            // one entry.
            if (items.isEmpty()) {
                throw new JsonSyntaxException(
                        "full_bottle ingredient requires at least one item");
            }
            return new FullBottleIngredient(items);
        }

        @Override
        public void write(final FriendlyByteBuf buffer, final FullBottleIngredient ingredient) {
            // Writes the count, then each id in list order, which is the layout
            // parse(FriendlyByteBuf) reads back.
            buffer.m_130130_(ingredient.items.size());
            for (Item item : ingredient.items) {
                buffer.m_130085_(BuiltInRegistries.f_257033_.m_7981_(item));
            }
        }

        private static Item resolveItem(final String id) {
            final ResourceLocation loc = DdIds.parse(id);
            Item item = BuiltInRegistries.f_257033_.m_7745_(loc);
            // Unlike the buffer path, an unknown id here fails the whole recipe instead of being
            // skipped.
            if (item == Items.f_41852_) {
                throw new JsonSyntaxException(
                        "Unknown item '" + id + "' in full_bottle ingredient");
            }
            return item;
        }
    }
}
