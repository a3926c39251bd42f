/*
 * Holds up to four foods on a grill, each bound to a recipe id, with the seasonings added so far
 * and its cooking progress in stages. setFood and addSeasoning fill a slot. While the block's LIT
 * property is true, serverTick resolves each slot through recipeOf, waits until its seasonings are
 * ready, counts stageTicks and, after STAGES stages, clears the slot and drops the result.
 * recipeOf also reconciles a slot with the current recipes: it binds legacy saves by input, halts
 * slots whose recipe vanished and restarts those whose rule changed. Every change goes through
 * changed(), which marks the entity dirty and sends clients the same data that is saved.
 */
package com.renlanor.northeast_china_delight.block;

import com.renlanor.northeast_china_delight.crafting.GrillRecipes;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Containers;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * 烤架上的食物：每个槽位放一份食物，绑定放上时的配方 ID，记下已加的调料和烤制进度。
 * Progress counts finished stages; a recipe cooks in {@link #STAGES} equal stages.
 */
public class GrillBlockEntity extends BlockEntity {
    /**
     * Sizes every per-slot array and list. loadAdditional ignores saved slot numbers outside 0 to
     * SLOTS-1.
     */
    public static final int SLOTS = 4;
    /**
     * A recipe's ticks are split into this many stages. For example, a 400-tick recipe finishes
     * one stage every 100 ticks.
     */
    public static final int STAGES = 4;

    /**
     * Each slot holds at most one item, because setFood copies with count 1.
     */
    private final NonNullList<ItemStack> items = NonNullList.withSize(SLOTS, ItemStack.EMPTY);
    /** The recipe id each slot is bound to; null only for food from a save without ids. */
    private final ResourceLocation[] recipeIds = new ResourceLocation[SLOTS];
    /** The rule each slot last cooked by (not saved): a reload that changes it restarts the slot. */
    private final GrillRecipes.Recipe[] cookedBy = new GrillRecipes.Recipe[SLOTS];
    /**
     * One list per slot, created in the constructor. recipeOf may replace a slot's list with a
     * filtered copy.
     */
    private final List<List<Item>> seasonings = new ArrayList<>();
    /**
     * Finished stages, from 0 up to STAGES. The slot is cleared as soon as it reaches STAGES.
     */
    private final int[] progress = new int[SLOTS];
    /**
     * Ticks counted within the current stage. setProgress resets this to 0.
     */
    private final int[] stageTicks = new int[SLOTS];

    /**
     * Filling the seasoning lists here lets seasonings.get(slot) be called for any valid slot
     * without a null check.
     */
    public GrillBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GRILL.get(), pos, state);
        for (int slot = 0; slot < SLOTS; slot++) {
            seasonings.add(new ArrayList<>());
        }
    }

    /**
     * This is the live list. Setting items through it leaves recipeIds, seasonings and progress
     * untouched and sends no update.
     */
    public NonNullList<ItemStack> getItems() {
        return items;
    }

    /** Places one food on the slot and binds it to the rule's id; seasonings and progress start over. */
    public void setFood(int slot, ItemStack food, GrillRecipes.Recipe rule) {
        // Only one item is copied in; the caller's stack is not shrunk here.
        items.set(slot, food.copyWithCount(1));
        recipeIds[slot] = rule.id();
        cookedBy[slot] = rule;
        seasonings.get(slot).clear();
        // setProgress also resets stageTicks and calls changed(), which syncs all the field
        // changes above at once.
        setProgress(slot, 0);
    }

    /**
     * Resets every per-slot field, so a later setFood or load starts from blank.
     */
    public void clearSlot(int slot) {
        items.set(slot, ItemStack.EMPTY);
        recipeIds[slot] = null;
        cookedBy[slot] = null;
        seasonings.get(slot).clear();
        setProgress(slot, 0);
    }

    /** Adds the seasoning (one item of the stack) when the slot's recipe still needs it. */
    public boolean addSeasoning(int slot, ItemStack seasoning, RecipeManager manager) {
        // Resolving the recipe first also applies any reload reconciliation before the seasoning
        // check.
        GrillRecipes.Recipe rule = recipeOf(slot, manager);
        // No food, or no valid recipe, gives a null rule, and then nothing is accepted.
        if (rule == null || !rule.needsSeasoning(seasonings.get(slot), seasoning)) {
            return false;
        }
        // Only the Item is recorded, not the stack's count or components.
        seasonings.get(slot).add(seasoning.getItem());
        changed();
        return true;
    }

    /** In the order they were added. */
    public List<Item> seasoningsOf(int slot) {
        // A copy, so callers cannot change the slot's seasonings without going through
        // addSeasoning.
        return List.copyOf(seasonings.get(slot));
    }

    public int progress(int slot) {
        return progress[slot];
    }

    /**
     * The value is stored as given, without clamping. serverTick raises it one stage at a time.
     */
    public void setProgress(int slot, int stages) {
        progress[slot] = stages;
        stageTicks[slot] = 0;
        changed();
    }

    /**
     * The recipe the slot's food cooks by: only its bound id, never another recipe with the same
     * input. A missing, disabled or no longer matching recipe stops the slot (progress 0, food and
     * seasonings kept); a changed one restarts it and drops the seasonings it no longer needs.
     */
    @Nullable
    public GrillRecipes.Recipe recipeOf(int slot, RecipeManager manager) {
        // An empty slot has no recipe and changes no state.
        ItemStack food = items.get(slot);
        if (food.isEmpty()) {
            return null;
        }
        // A null id here means the save had no id for this slot, or its id failed to parse.
        if (recipeIds[slot] == null) {
            // 旧存档没有配方 ID：按输入绑定一次，进度和仍合用的调料保留
            GrillRecipes.Recipe legacy = GrillRecipes.byInput(manager, food);
            if (legacy == null) {
                return null;
            }
            // Once bound, the id is saved by writeToTag, so the input lookup happens only once per
            // slot.
            recipeIds[slot] = legacy.id();
            changed();
        }
        // Looks up only the bound id, so a different recipe with the same input is never picked.
        GrillRecipes.Recipe rule = GrillRecipes.byId(manager, recipeIds[slot]);
        // The food must still match the recipe's input, because a data pack reload can change that
        // input.
        if (rule == null || !rule.input().test(food)) {
            // The reset happens only if something is non-zero. Otherwise a halted slot would call
            // changed() and send a block update on every tick.
            if (progress[slot] != 0 || stageTicks[slot] != 0) {
                setProgress(slot, 0);
            }
            return null;
        }
        // cookedBy is null after a load, so a loaded slot keeps its saved progress. Only a rule
        // differing from the one it last cooked by restarts it.
        if (cookedBy[slot] != null && !sameRule(cookedBy[slot], rule)) {
            setProgress(slot, 0);
        }
        cookedBy[slot] = rule;
        // Replays the stored seasonings in order against the current rule. For example, if the
        // rule now takes only one salt, a second stored salt is refused against the kept [salt]
        // and dropped.
        List<Item> kept = new ArrayList<>();
        for (Item item : seasonings.get(slot)) {
            if (rule.needsSeasoning(kept, new ItemStack(item))) {
                kept.add(item);
            }
        }
        // The list is replaced and synced only when something was dropped.
        if (kept.size() != seasonings.get(slot).size()) {
            seasonings.set(slot, kept);
            changed();
        }
        return rule;
    }

    private static boolean sameRule(GrillRecipes.Recipe a, GrillRecipes.Recipe b) {
        // Compares rules by content because a reload creates new recipe objects. Matching seconds,
        // result, input items, visuals and each seasoning's item list in order count as the same
        // rule, so an unchanged reload keeps progress.
        return a == b || a.seconds() == b.seconds() && ItemStack.matches(a.result(), b.result())
                && items(a.input()).equals(items(b.input())) && a.visuals().equals(b.visuals())
                && a.seasonings().stream().map(GrillBlockEntity::items).toList()
                .equals(b.seasonings().stream().map(GrillBlockEntity::items).toList());
    }

    private static List<Item> items(Ingredient ingredient) {
        // The items are compared as an ordered list, so the same items listed in a different order
        // count as a different ingredient.
        return Arrays.stream(ingredient.getItems()).map(ItemStack::getItem).toList();
    }

    /** 点燃时烤制：调料齐了才计时，烤好后清空槽位并掉出配方的成品。 */
    public static void serverTick(Level level, BlockPos pos, BlockState state, GrillBlockEntity grill) {
        // Returning early leaves stageTicks and progress as they are, so an unlit grill pauses
        // cooking rather than resetting it.
        if (!state.getValue(GrillCampfireBlock.LIT)) {
            return;
        }
        for (int slot = 0; slot < SLOTS; slot++) {
            GrillRecipes.Recipe rule = grill.recipeOf(slot, level.getRecipeManager());
            // The stage timer does not run until the seasonings are ready.
            if (rule == null || !rule.seasoningsReady(grill.seasonings.get(slot))) {
                continue;
            }
            // Math.max keeps the stage length at least 1. For example, ticks() of 3 divides to 0,
            // so a stage finishes every tick.
            if (++grill.stageTicks[slot] < Math.max(1, rule.ticks() / STAGES)) {
                continue;
            }
            // setProgress also zeroes stageTicks, so the next stage counts from the start.
            grill.setProgress(slot, grill.progress[slot] + 1);
            if (grill.progress[slot] >= STAGES) {
                // The slot is cleared before the result drops, so the finished food cannot cook
                // again.
                grill.clearSlot(slot);
                // The result drops at the block's horizontal centre, one block up.
                Containers.dropItemStack(level, pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5,
                        rule.result().copy());
            }
        }
    }

    /**
     * Every state change funnels through here, so saving and client sync always happen together.
     */
    private void changed() {
        setChanged();
        // level is null before the entity is placed. Clients never send updates, so only the
        // server side pushes them.
        if (level != null && !level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // A registry-aware context lets the ItemStack codec encode registry-backed components.
        writeToTag(tag, registries.createSerializationContext(NbtOps.INSTANCE));
    }

    /**
     * Shared by save and client sync. Each filled slot becomes an entry with Slot, Item, Progress,
     * StageTicks and Seasonings. Recipe ids go in a separate compound keyed by slot number as
     * text, "0" to "3".
     */
    private void writeToTag(CompoundTag tag, DynamicOps<Tag> ops) {
        ListTag list = new ListTag();
        CompoundTag ids = new CompoundTag();
        for (int slot = 0; slot < SLOTS; slot++) {
            // Empty slots are skipped. Loading clears every slot first, so a missing entry means
            // an empty slot.
            if (items.get(slot).isEmpty()) {
                continue;
            }
            CompoundTag entry = new CompoundTag();
            entry.putInt("Slot", slot);
            // If encoding fails, the entry has no Item key.
            ItemStack.CODEC.encodeStart(ops, items.get(slot)).result().ifPresent(item -> entry.put("Item", item));
            entry.putInt("Progress", progress[slot]);
            entry.putInt("StageTicks", stageTicks[slot]);
            ListTag added = new ListTag();
            seasonings.get(slot).forEach(item -> added.add(StringTag.valueOf(
                    BuiltInRegistries.ITEM.getKey(item).toString())));
            entry.put("Seasonings", added);
            list.add(entry);
            // A slot without an id writes no key, so it loads as legacy and binds by input again.
            if (recipeIds[slot] != null) {
                ids.putString(String.valueOf(slot), recipeIds[slot].toString());
            }
        }
        tag.put("Items", list);
        // Always written, even when empty.
        tag.put("GrillRecipes", ids);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        DynamicOps<Tag> ops = registries.createSerializationContext(NbtOps.INSTANCE);
        // A save without "GrillRecipes" predates bound ids: its food binds by input on first use.
        CompoundTag ids = tag.getCompound("GrillRecipes");
        // Resets every slot first, because the same entity also receives update tags on the
        // client, and slots missing from the tag must end up empty.
        for (int slot = 0; slot < SLOTS; slot++) {
            items.set(slot, ItemStack.EMPTY);
            recipeIds[slot] = null;
            cookedBy[slot] = null;
            seasonings.get(slot).clear();
            progress[slot] = 0;
            stageTicks[slot] = 0;
        }
        ListTag list = tag.getList("Items", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            int slot = entry.getInt("Slot");
            // A slot number outside 0 to SLOTS-1 is skipped.
            if (slot < 0 || slot >= SLOTS) {
                continue;
            }
            items.set(slot, ItemStack.CODEC.parse(ops, entry.get("Item")).result().orElse(ItemStack.EMPTY));
            String id = ids.getString(String.valueOf(slot));
            // tryParse gives null for a malformed id, and the slot is then bound by input on first
            // use.
            recipeIds[slot] = id.isEmpty() ? null : ResourceLocation.tryParse(id);
            progress[slot] = entry.getInt("Progress");
            stageTicks[slot] = entry.getInt("StageTicks");
            ListTag added = entry.getList("Seasonings", Tag.TAG_STRING);
            for (int j = 0; j < added.size(); j++) {
                ResourceLocation itemId = ResourceLocation.tryParse(added.getString(j));
                // Seasoning ids with no registered item are dropped silently. The other seasonings
                // keep their order.
                if (itemId != null && BuiltInRegistries.ITEM.containsKey(itemId)) {
                    seasonings.get(slot).add(BuiltInRegistries.ITEM.get(itemId));
                }
            }
        }
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet is built from getUpdateTag, so clients receive the full slot state.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // A fresh tag with only this entity's own data. It is the same layout as the save, so the
        // client reads it through loadAdditional.
        CompoundTag tag = new CompoundTag();
        writeToTag(tag, registries.createSerializationContext(NbtOps.INSTANCE));
        return tag;
    }
}
