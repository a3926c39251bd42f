package com.renlanor.northeast_china_delight.block;

import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

/**
 * The big pot's data: a tank holding one fluid at a time, the added
 * ingredients and seasonings as layers, the cooking state, and the finished
 * result that is served one portion at a time.
 */
public class BigPotBlockEntity extends BlockEntity {

    /** Tank capacity in mB. Filling beyond this is refused. */
    public static final int LIQUID_CAPACITY = 4000;

    /**
     * Only meaningful while liquidMb is above 0. An empty tank adopts whatever fluid is added
     * next, and draining or loading with no amount resets it to EMPTY.
     */
    private Fluid liquid = Fluids.EMPTY;
    private int liquidMb;

    /** Stored contents in addition order. Seasonings are flagged so they stay
     *  out of the ingredient list. The source of truth; {@link #merged} is
     *  derived from it. */
    private static final class Layer {
        final ItemStack stack;
        final boolean seasoning;
        Layer(ItemStack stack, boolean seasoning) {
            this.stack = stack;
            this.seasoning = seasoning;
        }
    }

    private final List<Layer> layers = new ArrayList<>();
    /** Merged projection of {@link #layers}: ingredients first (addition
     *  order), then seasonings. Rebuilt lazily after every layer change. */
    @Nullable
    private List<ItemStack> merged;
    /** The recipe currently cooking, or {@code null} when idle. */
    @Nullable
    private ResourceLocation cooking;
    /** Whether the waiting result was brewed as the Mystery Stew challenge.
     *  Persisted; consumed by {@link #takeChallengeMysteryStew}. */
    private boolean challengeMysteryStew;
    /** Pre-cook delay (ticks) left before {@link #cookProgress} starts moving. */
    private int startDelay;
    /** Accumulated progress toward {@link #cookTotal}. */
    private float cookProgress;
    /** Finish threshold for {@link #cookProgress}; 0 when nothing is cooking. */
    private int cookTotal;
    /** Calls of {@link #tickCooking} left until the next client sync. */
    private int syncCountdown;
    /** Last comparator output pushed to neighbours; starts at -1 so the first
     *  reading always pushes. */
    private int lastComparatorOutput = -1;

    /** The finished result, awaiting serving. */
    private ItemStack result = ItemStack.EMPTY;
    /** Servings left of {@link #result}. */
    private int servings;
    /** Container that goes with the result; {@link ItemStack#EMPTY} = none. */
    private ItemStack container = ItemStack.EMPTY;
    /** XP per serving for the result. */
    private float experience;
    /** The dish shown in the pot while cooking or while a result waits. */
    private ItemStack displayDish = ItemStack.EMPTY;
    /** Game time the result was finished at; {@code -1} = none. */
    private long finishedAt = -1;
    /** The lid placed on the pot ({@link ItemStack#EMPTY} when none). It stays
     *  through cooking, finishing and serving until taken off. */
    private ItemStack lid = ItemStack.EMPTY;

    /** Liquid surface heights (model pixels) for 1 to 4 thousand mB. */
    private static final float[] LIQUID_SURFACE_Y = {13.5f, 14.5f, 15.5f, 16.25f};

    public BigPotBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BIG_POT.get(), pos, state);
    }

    /** Stores a single copy of the given lid. */
    public void putLid(ItemStack stack) {
        lid = stack.copyWithCount(1);
        setChanged();
    }

    /** Removes and returns the lid ({@link ItemStack#EMPTY} when none). */
    public ItemStack takeLid() {
        ItemStack out = lid;
        lid = ItemStack.EMPTY;
        setChanged();
        return out;
    }

    /** Liquid surface height for the given fill, rounded up to whole 1000 mB
     *  steps. */
    public static float liquidSurfaceY(int mb) {
        // Rounds up to whole 1000 mB steps and clamps the index to 1..4. For example, 1500 gives
        // (1500 + 999) / 1000 = 2, so 14.5. 0 clamps to step 1 (13.5), and anything over 4000
        // stays at 16.25.
        int n = Math.max(1, Math.min(LIQUID_SURFACE_Y.length, (mb + 999) / 1000));
        return LIQUID_SURFACE_Y[n - 1];
    }

    /** The pot's 2×2×2 render box, anchored at the stove origin. */
    public AABB renderBounds() {
        BlockState state = getBlockState();
        // On a stove block the box starts at the stove's origin rather than this position, so the
        // 2×2×2 box covers the whole multi-block.
        BlockPos origin = state.getBlock() instanceof BigStoveBlock
                ? BigStoveBlock.origin(worldPosition, state) : worldPosition;
        return new AABB(
                origin.getX(), origin.getY(), origin.getZ(),
                origin.getX() + 2, origin.getY() + 2, origin.getZ() + 2);
    }

    public Fluid liquid() {
        return liquid;
    }

    public int liquidMb() {
        return liquidMb;
    }

    /** The merged projection: ingredients first, seasonings after. Cached until
     *  the layers change and returned as an unmodifiable view. */
    public List<ItemStack> contents() {
        if (merged == null) {
            List<ItemStack> food = new ArrayList<>();
            List<ItemStack> spice = new ArrayList<>();
            for (Layer layer : layers) {
                // Seasonings merge by item, ingredients by item and components.
                mergeInto(layer.seasoning ? spice : food, layer.stack, layer.seasoning);
            }
            food.addAll(spice);
            // The list is unmodifiable, but the stacks inside it are not. Changing one alters the
            // cache until the next layer change rebuilds it.
            merged = Collections.unmodifiableList(food);
        }
        return merged;
    }

    private static void mergeInto(List<ItemStack> out, ItemStack stack, boolean byItem) {
        for (ItemStack existing : out) {
            // With byItem, seasonings merge whatever their components are. Ingredients need
            // matching components.
            if (byItem ? existing.is(stack.getItem()) : same(existing, stack)) {
                existing.grow(stack.getCount());
                return;
            }
        }
        // Copying means later grow calls change only the merged entry, never the layer's own
        // stack.
        out.add(stack.copy());
    }

    /** Same item with the same components. */
    private static boolean same(ItemStack a, ItemStack b) {
        return ItemStack.isSameItemSameComponents(a, b);
    }

    /** The ingredient stacks (food layers only), merged. */
    public List<ItemStack> ingredientStacks() {
        // Built fresh on every call and not cached, so callers may change the returned list.
        List<ItemStack> food = new ArrayList<>();
        for (Layer layer : layers) {
            if (!layer.seasoning) mergeInto(food, layer.stack, false);
        }
        return food;
    }

    /** The seasoning stacks, merged by item. */
    public List<ItemStack> seasoningStacks() {
        List<ItemStack> spice = new ArrayList<>();
        for (Layer layer : layers) {
            if (layer.seasoning) mergeInto(spice, layer.stack, true);
        }
        return spice;
    }

    /** Distinct seasoning item types present. */
    public int seasoningKinds() {
        List<ItemStack> spice = new ArrayList<>();
        for (Layer layer : layers) {
            if (layer.seasoning) mergeInto(spice, layer.stack, true);
        }
        return spice.size();
    }

    public int ingredientCount() {
        return count(false);
    }

    public int seasoningCount() {
        return count(true);
    }

    private int count(boolean seasoning) {
        int n = 0;
        for (Layer layer : layers) {
            if (layer.seasoning == seasoning) n += layer.stack.getCount();
        }
        return n;
    }

    @Nullable
    public ResourceLocation cooking() {
        return cooking;
    }

    /** Progress toward {@link #cookTotal}. */
    public float cookProgress() {
        return cookProgress;
    }

    /** Ticks left in the pre-cook delay; 0 once it is over or when nothing is
     *  cooking. */
    public int startDelay() {
        return startDelay;
    }

    /** The remaining pre-cook delay rounded up to whole seconds. */
    public int startDelaySeconds() {
        // Example: 21 ticks gives (21 + 19) / 20 = 2 seconds, 20 ticks gives 1, and 0 gives 0.
        return (startDelay + 19) / 20;
    }

    /** Finish threshold (0 when nothing is cooking). */
    public int cookTotal() {
        return cookTotal;
    }

    /** Comparator value: 15 with a waiting result, 1..14 by progress while
     *  cooking (1 during the start delay), otherwise 0. */
    public int comparatorOutput() {
        if (hasResult()) return 15;
        if (cooking == null) return 0;
        // The cookTotal check also keeps the division below from running with a zero threshold.
        if (startDelay > 0 || cookTotal <= 0) return 1;
        float ratio = Math.max(0.0f, Math.min(1.0f, cookProgress / cookTotal));
        // Example: progress 50 of 100 gives 1 + 7 = 8. At ratio 1.0, 14 is capped to 13, giving
        // 14, so cooking never reads 15, which is reserved for a waiting result.
        return 1 + Math.min(13, (int) (ratio * 14.0f));
    }

    /** Updates the finish threshold, syncing only when it changes. */
    public void setCookTotal(int total) {
        if (total != cookTotal) {
            cookTotal = total;
            sync();
        }
    }

    /** A finished result is waiting to be served. */
    public boolean hasResult() {
        // Both checks are needed: a result with no servings left counts as nothing waiting.
        return !result.isEmpty() && servings > 0;
    }

    /** The waiting result item ({@link ItemStack#EMPTY} when none). */
    public ItemStack result() {
        return result;
    }

    /** Servings left of {@link #result}. */
    public int servings() {
        return servings;
    }

    /** Container that goes with the result; {@link ItemStack#EMPTY} when none. */
    public ItemStack container() {
        return container;
    }

    /** Returns the Mystery Stew challenge flag and clears it. */
    public boolean takeChallengeMysteryStew() {
        boolean challenge = challengeMysteryStew;
        if (challenge) {
            challengeMysteryStew = false;
            setChanged();
        }
        return challenge;
    }

    /** The dish shown in the pot. */
    public ItemStack displayDish() {
        return displayDish;
    }

    /** Sets the display dish if none is shown yet. */
    public void rememberDish(ItemStack dish) {
        // Only the first dish sticks. Later calls are ignored until setCooking(null), the last
        // serving, or dropContents clears it.
        if (displayDish.isEmpty() && !dish.isEmpty()) {
            displayDish = dish.copyWithCount(1);
            sync();
        }
    }

    public boolean isEmpty() {
        // The lid, the cooking state and the display dish do not count toward emptiness.
        return liquidMb <= 0 && layers.isEmpty() && !hasResult();
    }

    /**
     * Adds liquid. The tank holds one fluid at a time: a different fluid is
     * refused while anything is stored, and an empty tank adopts the new one.
     * Returns whether the fill was accepted (over capacity is refused).
     */
    public boolean addLiquid(Fluid fluid, int mb) {
        // The fluid check comes before the capacity check. A tank holding 0 mB accepts any fluid.
        if (liquidMb > 0 && !liquid.isSame(fluid)) return false;
        if (liquidMb + mb > LIQUID_CAPACITY) return false;
        liquid = fluid;
        liquidMb += mb;
        sync();
        return true;
    }

    /**
     * Drains liquid. When the tank runs empty, the fluid is cleared and the
     * seasonings are discarded.
     */
    public boolean removeLiquid(int mb) {
        // A partial drain is refused: when less is stored, nothing changes and false is returned.
        if (liquidMb < mb) return false;
        liquidMb -= mb;
        if (liquidMb <= 0) {
            liquidMb = 0;
            liquid = Fluids.EMPTY;
            // Seasonings only live in liquid, so an empty tank discards them.
            dropSeasonings();
        }
        changed();
        return true;
    }

    /** Discards all seasoning layers and re-merges neighbouring equal
     *  ingredient layers up to the stack size. */
    private void dropSeasonings() {
        layers.removeIf(layer -> layer.seasoning);
        // Walking from the top down means removing index i never shifts a lower layer that is
        // still unvisited. A run then collapses into its lowest layer. For example, A(3), A(2),
        // A(1) becomes A(6) if that fits the stack size.
        for (int i = layers.size() - 1; i > 0; i--) {
            ItemStack below = layers.get(i - 1).stack;
            ItemStack above = layers.get(i).stack;
            if (same(below, above) && below.getCount() + above.getCount() <= below.getMaxStackSize()) {
                below.grow(above.getCount());
                layers.remove(i);
            }
        }
    }

    /**
     * Adds one item as a layer. When the top layer is the same kind it grows
     * instead (ingredients must match components and stay within the max
     * stack size; seasonings only need the same item); otherwise a new layer
     * starts.
     */
    public void push(ItemStack one, boolean seasoning) {
        if (!layers.isEmpty()) {
            Layer top = layers.get(layers.size() - 1);
            // Seasoning layers grow with no stack-size limit, so their count can go past the
            // item's max stack size.
            boolean fits = top.seasoning == seasoning
                    && (seasoning
                        ? top.stack.is(one.getItem())
                        : same(top.stack, one) && top.stack.getCount() < top.stack.getMaxStackSize());
            if (fits) {
                top.stack.grow(1);
                changed();
                return;
            }
        }
        // Stores one item whatever the count of the given stack. Shrinking the caller's stack is
        // left to the caller.
        layers.add(new Layer(one.copyWithCount(1), seasoning));
        changed();
    }

    /**
     * Takes one item from the topmost ingredient layer; seasonings stay in the
     * pot. Returns {@link ItemStack#EMPTY} when no ingredient remains.
     */
    public ItemStack popIngredient() {
        // Seasoning layers are skipped, so an ingredient underneath seasonings can still be taken.
        // Equal layers left adjacent are not merged again here.
        for (int i = layers.size() - 1; i >= 0; i--) {
            Layer layer = layers.get(i);
            if (layer.seasoning) continue;
            ItemStack taken = layer.stack.split(1);
            // No empty layer is ever kept.
            if (layer.stack.isEmpty()) layers.remove(i);
            changed();
            return taken;
        }
        return ItemStack.EMPTY;
    }

    /** Sets the cooking recipe. A different recipe resets progress and the
     *  delay; {@code null} ends cooking and clears the display dish. */
    public void setCooking(@Nullable ResourceLocation recipe) {
        if (recipe == null) {
            // Syncs only when there is something to clear.
            if (cooking != null || startDelay > 0 || !displayDish.isEmpty()) {
                cooking = null;
                cookProgress = 0;
                cookTotal = 0;
                startDelay = 0;
                displayDish = ItemStack.EMPTY;
                sync();
            }
            return;
        }
        // Re-setting the same recipe keeps progress. The threshold and display dish are never
        // touched here.
        if (!recipe.equals(cooking)) {
            cooking = recipe;
            cookProgress = 0;
            startDelay = 0;
            sync();
        }
    }

    /** Starts cooking {@code recipe}, resetting progress and setting the
     *  finish threshold, the pre-cook delay and the display dish. */
    public void beginCooking(ResourceLocation recipe, int total, int delay, ItemStack dish) {
        cooking = recipe;
        cookProgress = 0;
        cookTotal = total;
        startDelay = Math.max(0, delay);
        displayDish = dish.copyWithCount(1);
        sync();
    }

    /** Counts the pre-cook delay down by one tick. */
    public void tickStartDelay() {
        if (startDelay <= 0) return;
        startDelay--;
        if (startDelay <= 0) {
            // Delay just ended: sync at once.
            sync();
        } else {
            setChanged(); // countdown ticks persist lazily
        }
    }

    /** Adds progress and re-syncs the client every 20 calls. */
    public void tickCooking(float rate) {
        // The comparator is checked on every call, not only every 20th. syncCountdown starts at 0
        // and is not saved, so the first call after creation or loading syncs at once.
        cookProgress += rate;
        syncComparator();
        if (--syncCountdown <= 0) {
            syncCountdown = 20;
            sync();
        } else {
            setChanged();
        }
    }

    /**
     * Finishes cooking: the tank is emptied and the result is stored as a
     * single dish with {@code dish.count} servings, {@code xpPerServing} XP
     * each. Cooking state is reset.
     */
    public void finish(ItemStack dish, ItemStack serveWith, float xpPerServing, boolean challengeMysteryStew) {
        // Seasonings go too, and the tank is emptied. The lid stays.
        layers.clear();
        liquidMb = 0;
        liquid = Fluids.EMPTY;
        result = dish.copyWithCount(1);
        // The dish count becomes the serving count while a single dish is stored. For example, a
        // count of 4 gives result ×1 with 4 servings. A count of 0 leaves hasResult false.
        servings = dish.getCount();
        container = serveWith.isEmpty() ? ItemStack.EMPTY : serveWith.copyWithCount(1);
        displayDish = dish.copyWithCount(1);
        experience = xpPerServing;
        this.challengeMysteryStew = challengeMysteryStew;
        // Without a level the time is 0, which still reads as finished, since only -1 means none.
        finishedAt = level != null ? level.getGameTime() : 0;
        cooking = null;
        startDelay = 0;
        cookProgress = 0;
        cookTotal = 0;
        changed();
    }

    /**
     * Takes ONE serving: a single dish, or {@link ItemStack#EMPTY} when nothing
     * waits. The result, container and display dish clear once the last
     * serving is taken.
     */
    public ItemStack serve() {
        if (!hasResult()) return ItemStack.EMPTY;
        ItemStack dish = result.copyWithCount(1);
        servings--;
        // Cleared on the first serving even while servings remain.
        finishedAt = -1;
        if (servings <= 0) {
            result = ItemStack.EMPTY;
            container = ItemStack.EMPTY;
            servings = 0;
            displayDish = ItemStack.EMPTY;
            challengeMysteryStew = false;
        }
        sync();
        return dish;
    }

    /** XP per serving of the waiting result. */
    public float experience() {
        return experience;
    }

    /** Game time the waiting result was finished at; {@code -1} when there is
     *  none. */
    public long finishedAt() {
        return finishedAt;
    }

    /** Drops the stored ingredients and resets the pot; seasonings and any
     *  waiting result are discarded. */
    public void dropContents(Level level, BlockPos pos) {
        // Seasonings are not dropped. The lid is neither dropped nor cleared.
        for (Layer layer : layers) {
            if (layer.seasoning) continue;
            // A copy is dropped because the layers are cleared right after.
            Containers.dropItemStack(level, pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5, layer.stack.copy());
        }
        liquid = Fluids.EMPTY;
        liquidMb = 0;
        layers.clear();
        cooking = null;
        startDelay = 0;
        cookProgress = 0;
        cookTotal = 0;
        result = ItemStack.EMPTY;
        container = ItemStack.EMPTY;
        servings = 0;
        displayDish = ItemStack.EMPTY;
        finishedAt = -1;
        challengeMysteryStew = false;
        changed();
    }

    /** Any layer change: dirty the contents projection, then sync. */
    private void changed() {
        // The cache must be dropped before anything reads contents() again. Otherwise it would
        // keep the old layers.
        merged = null;
        sync();
    }

    private void sync() {
        setChanged();
        // On the client this only marks the block dirty. Block updates and comparator pushes
        // happen only on the server.
        if (level != null && !level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
            syncComparator();
        }
    }

    /** Calls {@link BigStoveBlock#updateAnalogOutput} only when the comparator
     *  reading actually changed. */
    private void syncComparator() {
        if (level == null || level.isClientSide) return;
        int output = comparatorOutput();
        // lastComparatorOutput is not saved, so the first reading after loading always pushes.
        if (output == lastComparatorOutput) return;
        lastComparatorOutput = output;
        BigStoveBlock.updateAnalogOutput(level, worldPosition, getBlockState());
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        writeToTag(tag, registries.createSerializationContext(NbtOps.INSTANCE));
    }

    /** Shared by saving and the client update tag. */
    private void writeToTag(CompoundTag tag, DynamicOps<Tag> ops) {
        // With no liquid the keys are left out, and loading then reads an empty tank.
        if (liquidMb > 0) {
            tag.putString("Liquid", BuiltInRegistries.FLUID.getKey(liquid).toString());
            tag.putInt("LiquidMb", liquidMb);
        }
        ListTag list = new ListTag();
        for (Layer layer : layers) {
            // A layer whose stack fails to encode is left out of the tag. The count is kept beside
            // the item, since a seasoning layer can grow past the 99 the item codec takes.
            ItemStack.CODEC.encodeStart(ops, layer.stack.copyWithCount(1)).result().ifPresent(item -> {
                CompoundTag entry = new CompoundTag();
                entry.put("Item", item);
                entry.putInt("Count", layer.stack.getCount());
                if (layer.seasoning) entry.putBoolean("Seasoning", true);
                list.add(entry);
            });
        }
        tag.put("Layers", list);
        if (cooking != null) tag.putString("Cooking", cooking.toString());
        tag.putInt("StartDelay", startDelay);
        tag.putFloat("CookProgress", cookProgress);
        tag.putInt("CookTotal", cookTotal);
        // Result-related fields are written only with a result, and loading ignores servings and
        // the challenge flag without one. Container and display dish are written independently.
        if (!result.isEmpty()) {
            ItemStack.CODEC.encodeStart(ops, result).result().ifPresent(saved -> tag.put("Result", saved));
            tag.putInt("Servings", servings);
            tag.putFloat("Experience", experience);
            if (challengeMysteryStew) tag.putBoolean("ChallengeMysteryStew", true);
            if (finishedAt >= 0) tag.putLong("FinishedAt", finishedAt);
        }
        if (!container.isEmpty()) ItemStack.CODEC.encodeStart(ops, container)
                .result().ifPresent(saved -> tag.put("Container", saved));
        if (!displayDish.isEmpty()) {
            ItemStack.CODEC.encodeStart(ops, displayDish).result().ifPresent(saved -> tag.put("DisplayDish", saved));
        }
        if (!lid.isEmpty()) ItemStack.CODEC.encodeStart(ops, lid).result().ifPresent(saved -> tag.put("Lid", saved));
    }

    /** Parses one key's list; entries that fail the codec are skipped. */
    private static void decode(ListTag list, List<ItemStack> into, DynamicOps<Tag> ops) {
        for (int i = 0; i < list.size(); i++) {
            ItemStack.CODEC.parse(ops, list.get(i)).result().ifPresent(into::add);
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        readFromTag(tag, registries.createSerializationContext(NbtOps.INSTANCE));
    }

    private void readFromTag(CompoundTag tag, DynamicOps<Tag> ops) {
        // The amount is read first and then zeroed if the fluid key is missing, malformed or
        // unregistered.
        liquidMb = tag.getInt("LiquidMb");
        ResourceLocation fluidId = tag.contains("Liquid") ? ResourceLocation.tryParse(tag.getString("Liquid")) : null;
        liquid = (fluidId != null && BuiltInRegistries.FLUID.containsKey(fluidId))
                ? BuiltInRegistries.FLUID.get(fluidId) : Fluids.EMPTY;
        if (liquid == Fluids.EMPTY) liquidMb = 0;
        layers.clear();
        // The layers are replaced, so the cached projection must not survive.
        merged = null;
        if (tag.contains("Layers")) {
            ListTag list = tag.getList("Layers", Tag.TAG_COMPOUND);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag entry = list.getCompound(i);
                if (!entry.contains("Item")) continue;
                ItemStack.CODEC.parse(ops, entry.get("Item")).result()
                        .ifPresent(stack -> layers.add(new Layer(entry.contains("Count")
                                ? stack.copyWithCount(entry.getInt("Count")) : stack, entry.getBoolean("Seasoning"))));
            }
        } else {
            // Pre-layers saves: ingredients then seasonings in two flat lists.
            List<ItemStack> food = new ArrayList<>();
            List<ItemStack> spice = new ArrayList<>();
            if (tag.contains("Contents")) {
                // The older save mixed both in one flat list: a crafting
                // remainder marks a seasoning.
                List<ItemStack> old = new ArrayList<>();
                decode(tag.getList("Contents", Tag.TAG_COMPOUND), old, ops);
                for (ItemStack stack : old) {
                    (stack.hasCraftingRemainingItem() ? spice : food).add(stack);
                }
            } else {
                decode(tag.getList("Ingredients", Tag.TAG_COMPOUND), food, ops);
                decode(tag.getList("Seasonings", Tag.TAG_COMPOUND), spice, ops);
            }
            food.forEach(stack -> layers.add(new Layer(stack, false)));
            spice.forEach(stack -> layers.add(new Layer(stack, true)));
        }
        // tryParse gives null for a malformed id, which loads as idle.
        cooking = tag.contains("Cooking") ? ResourceLocation.tryParse(tag.getString("Cooking")) : null;
        // Saves without StartDelay read as no delay.
        startDelay = Math.max(0, tag.getInt("StartDelay"));
        // Falls back to the integer CookTicks key when CookProgress is absent. Both missing read
        // as 0.
        cookProgress = tag.contains("CookProgress") ? tag.getFloat("CookProgress") : tag.getInt("CookTicks");
        cookTotal = tag.getInt("CookTotal");
        result = tag.contains("Result")
                ? ItemStack.CODEC.parse(ops, tag.get("Result")).result().orElse(ItemStack.EMPTY) : ItemStack.EMPTY;
        servings = result.isEmpty() ? 0 : tag.getInt("Servings");
        challengeMysteryStew = !result.isEmpty() && tag.getBoolean("ChallengeMysteryStew");
        // Read even when there is no result.
        experience = tag.getFloat("Experience");
        finishedAt = !result.isEmpty() && tag.contains("FinishedAt") ? tag.getLong("FinishedAt") : -1;
        container = tag.contains("Container")
                ? ItemStack.CODEC.parse(ops, tag.get("Container")).result().orElse(ItemStack.EMPTY) : ItemStack.EMPTY;
        displayDish = tag.contains("DisplayDish")
                ? ItemStack.CODEC.parse(ops, tag.get("DisplayDish")).result().orElse(ItemStack.EMPTY) : ItemStack.EMPTY;
        lid = tag.contains("Lid")
                ? ItemStack.CODEC.parse(ops, tag.get("Lid")).result().orElse(ItemStack.EMPTY) : ItemStack.EMPTY;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        // Holds only the pot's own fields, written the same way as the save.
        writeToTag(tag, registries.createSerializationContext(NbtOps.INSTANCE));
        return tag;
    }
}
