// Stand-in for Minecraft's ItemStack (the game can't be had here).
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.ItemAbility;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nullable;

/** A count of one item, with the components set on it over the item's defaults. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
    /** Writes {id, count, components}: the components this stack sets that have a codec. */
    public static final Codec<ItemStack> CODEC = new Codec<>() {
        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <T> DataResult<Pair<ItemStack, T>> decode(DynamicOps<T> ops, T input) {
            // Decoding takes any count and does not check the 1 to 99 range that the game's codec
            // enforces when reading. Component entries with an unknown type or a value that fails
            // to parse are dropped here, where the game reports an error.
            return ops.getMap(input).flatMap(map -> {
                T idValue = map.get("id");
                if (idValue == null) {
                    return DataResult.error(() -> "No key id in MapLike");
                }
                return ResourceLocation.CODEC.parse(ops, idValue).flatMap(id -> {
                    if (!BuiltInRegistries.ITEM.containsKey(id) || BuiltInRegistries.ITEM.get(id) == Items.AIR) {
                        return DataResult.error(() -> "Unknown item: " + id);
                    }
                    T countValue = map.get("count");
                    int count = countValue == null ? 1 : ops.getNumberValue(countValue).map(Number::intValue).result().orElse(1);
                    ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(id), count);
                    T components = map.get("components");
                    if (components != null) {
                        ops.getMap(components).result().ifPresent(c -> c.entries().forEach(e -> {
                            DataComponentType type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(e.getFirst()));
                            if (type != null && type.codec() != null) {
                                type.codec().parse(ops, e.getSecond()).result().ifPresent(v -> stack.patch.put(type, v));
                            }
                        }));
                    }
                    return DataResult.success(Pair.of(stack, ops.empty()));
                });
            });
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <T> DataResult<T> encode(ItemStack input, DynamicOps<T> ops, T prefix) {
            if (input.isEmpty()) {
                return DataResult.error(() -> "Empty ItemStack not allowed");
            }
            if (input.getCount() > 99) {
                return DataResult.error(() -> "Count outside 1-99: " + input.getCount());
            }
            Map<String, T> out = new LinkedHashMap<>();
            out.put("id", ops.createString(BuiltInRegistries.ITEM.getKey(input.getItem()).toString()));
            out.put("count", ops.createInt(input.getCount()));
            Map<String, T> components = new LinkedHashMap<>();
            input.patch.forEach((type, value) -> {
                Codec codec = type.codec();
                if (codec != null) {
                    codec.encodeStart(ops, value).result().ifPresent(v -> components.put(
                            BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString(), (T) v));
                }
            });
            if (!components.isEmpty()) {
                out.put("components", ops.createMap(components));
            }
            return DataResult.success(ops.createMap(out));
        }
    };

    /** Count, item id and the components that go to clients; an empty stack is a count of 0. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final net.minecraft.network.codec.StreamCodec<net.minecraft.network.RegistryFriendlyByteBuf, ItemStack>
            STREAM_CODEC = net.minecraft.network.codec.StreamCodec.of((buffer, stack) -> {
                buffer.writeVarInt(stack.getCount());
                if (stack.isEmpty()) {
                    return;
                }
                // The item goes over the wire as its id string, whereas the game writes the
                // registry's numeric id, so this buffer is not in the game's format.
                buffer.writeUtf(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
                Map<DataComponentType<?>, Object> synced = new LinkedHashMap<>();
                stack.patch.forEach((type, value) -> {
                    if (type.streamCodec() != null) {
                        synced.put(type, value);
                    }
                });
                buffer.writeVarInt(synced.size());
                synced.forEach((type, value) -> {
                    buffer.writeUtf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString());
                    ((net.minecraft.network.codec.StreamCodec) type.streamCodec()).encode(buffer, value);
                });
            }, buffer -> {
                int count = buffer.readVarInt();
                if (count <= 0) {
                    return EMPTY;
                }
                ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(buffer.readUtf())), count);
                for (int i = buffer.readVarInt(); i > 0; i--) {
                    DataComponentType type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(buffer.readUtf()));
                    stack.patch.put(type, type.streamCodec().decode(buffer));
                }
                return stack;
            });

    @Nullable
    private final Item item;
    private int count;
    /** Components set on this stack; the item's defaults are read through {@link #get}. */
    private final Map<DataComponentType<?>, Object> patch = new HashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public ItemStack(Holder<Item> item) {
        this(item.value(), 1);
    }

    public boolean isEmpty() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public Holder<Item> getItemHolder() {
        return getItem().builtInRegistryHolder();
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack out = copyWithCount(taken);
        shrink(taken);
        return out;
    }

    public ItemStack copy() {
        return copyWithCount(getCount());
    }

    public ItemStack copyWithCount(int newCount) {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(item, newCount);
        copy.patch.putAll(patch);
        return copy;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean is(TagKey<Item> tag) {
        return getItemHolder().is(tag);
    }

    public boolean is(Holder<Item> holder) {
        return getItem() == holder.value();
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T> T get(DataComponentType<? extends T> type) {
        if (patch.containsKey(type)) {
            return (T) patch.get(type);
        }
        return isEmpty() ? null : item.defaultComponent((DataComponentType<T>) type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value == null ? fallback : value;
    }

    public boolean has(DataComponentType<?> type) {
        return get(type) != null;
    }

    /** True when this stack sets the component itself rather than inheriting the item's default. */
    public boolean hasPatch(DataComponentType<?> type) {
        return patch.containsKey(type);
    }

    @Nullable
    public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
        @SuppressWarnings("unchecked")
        T old = (T) get(type);
        if (value == null) {
            // Clearing a component only drops this stack's own entry, so the item's default shows
            // through again. In the game a removed default stays removed, and has() then returns
            // false.
            patch.remove(type);
        } else {
            patch.put(type, value);
        }
        return old;
    }

    @Nullable
    public <T> T remove(DataComponentType<? extends T> type) {
        T old = get(type);
        // As with set(type, null), the item's default comes back after removal here, unlike the
        // game.
        patch.remove(type);
        return old;
    }

    public int getMaxStackSize() {
        return isEmpty() ? 64 : getItem().getMaxStackSize(this);
    }

    public boolean isStackable() {
        // The game also lets a damageable stack stack while it is undamaged. Here any damageable
        // stack counts as unstackable.
        return getMaxStackSize() > 1 && !isDamageableItem();
    }

    public boolean isDamageableItem() {
        // There is no check for the unbreakable component here, which in the game makes a stack
        // not damageable.
        return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE);
    }

    public int getMaxDamage() {
        return getOrDefault(DataComponents.MAX_DAMAGE, 0);
    }

    public int getDamageValue() {
        return Math.max(0, Math.min(getOrDefault(DataComponents.DAMAGE, 0), getMaxDamage()));
    }

    public void setDamageValue(int damage) {
        set(DataComponents.DAMAGE, Math.max(0, Math.min(damage, getMaxDamage())));
    }

    public boolean isDamaged() {
        return isDamageableItem() && getDamageValue() > 0;
    }

    public boolean hasCraftingRemainingItem() {
        return !isEmpty() && getItem().hasCraftingRemainingItem(this);
    }

    public ItemStack getCraftingRemainingItem() {
        return isEmpty() ? EMPTY : getItem().getCraftingRemainingItem(this);
    }

    /** The components this stack sets, for comparison with another stack's. */
    public Map<DataComponentType<?>, Object> getComponentsPatch() {
        return Map.copyOf(patch);
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.is(b.getItem());
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (!a.is(b.getItem())) {
            return false;
        }
        return a.isEmpty() && b.isEmpty() || Objects.equals(a.patch, b.patch);
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    /** Wears the item down; at its maximum damage it breaks and the stack shrinks by one. */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        if (!isDamageableItem() || entity.hasInfiniteMaterials()) {
            return;
        }
        // Enchantments such as Unbreaking do not lower the amount here as they do in the game.
        int damage = getDamageValue() + amount;
        setDamageValue(damage);
        if (damage >= getMaxDamage()) {
            Item item = getItem();
            shrink(1);
            entity.onEquippedItemBroken(item, slot);
        }
    }

    /** Wears the item down; when it breaks, onBreak is told instead of the holder's break animation. */
    public void hurtAndBreak(int amount, ServerLevel level, @Nullable ServerPlayer player, Consumer<Item> onBreak) {
        if (!isDamageableItem() || player != null && player.hasInfiniteMaterials()) {
            return;
        }
        // Here too, enchantments do not reduce the amount.
        int damage = getDamageValue() + amount;
        setDamageValue(damage);
        if (damage >= getMaxDamage()) {
            Item item = getItem();
            shrink(1);
            onBreak.accept(item);
        }
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return getItem().use(level, player, hand);
    }

    /** NeoForge: what the stack's item offers for the capability (e.g. its fluid tank), or null. */
    @Nullable
    public <T> T getCapability(net.neoforged.neoforge.capabilities.ItemCapability<T, Void> capability) {
        return isEmpty() ? null : capability.getCapability(this, null);
    }

    public UseAnim getUseAnimation() {
        return getItem().getUseAnimation(this);
    }

    public int getUseDuration(LivingEntity entity) {
        return getItem().getUseDuration(this, entity);
    }

    public boolean canPerformAction(ItemAbility itemAbility) {
        return getItem().canPerformAction(this, itemAbility);
    }

    /**
     * Uses the stack on a block, as the server does: the item acts, and a block it placed is then
     * reported on the game bus to {@link BlockEvent.EntityPlaceEvent} listeners.
     */
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos against = context.getClickedPos();
        BlockPos placedAt = new BlockPlaceContext(context).getClickedPos();
        BlockState before = level.getBlockState(placedAt);
        Item used = getItem();
        InteractionResult result = used.useOn(context);
        BlockState after = level.getBlockState(placedAt);
        // Cancelling the posted event does not undo the placement here, whereas NeoForge puts the
        // old block back when a listener cancels it.
        if (result.consumesAction() && used instanceof BlockItem && after != before) {
            NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, placedAt, after,
                    level.getBlockState(against), context.getPlayer()));
        }
        return result;
    }

    /** Uses up some of the stack, unless the entity has infinite materials. */
    public void consume(int amount, @Nullable LivingEntity entity) {
        if (entity == null || !entity.hasInfiniteMaterials()) {
            shrink(amount);
        }
    }

    /** Takes some of the stack, as {@link #consume} does, and returns what was taken. */
    public ItemStack consumeAndReturn(int amount, @Nullable LivingEntity entity) {
        ItemStack taken = copyWithCount(amount);
        consume(amount, entity);
        return taken;
    }

    public ItemStack finishUsingItem(Level level, LivingEntity entity) {
        return getItem().finishUsingItem(this, level, entity);
    }

    /** Whether the item shows the enchantment glint. */
    public boolean hasFoil() {
        // Always false here, whereas the game shows the glint for enchanted stacks and when the
        // glint-override component asks for it.
        return false;
    }

    public Component getHoverName() {
        Component name = get(DataComponents.CUSTOM_NAME);
        return name != null ? name : Component.translatable(getDescriptionId());
    }

    /** The stack as NBT, through {@link #CODEC}. */
    public net.minecraft.nbt.Tag save(net.minecraft.core.HolderLookup.Provider registries) {
        // The registries argument is ignored and plain NBT ops are used, whereas the game encodes
        // through a registry-aware context.
        return CODEC.encodeStart(net.minecraft.nbt.NbtOps.INSTANCE, this).getOrThrow();
    }

    /** The stack written into the given tag, next to what it holds already. */
    public net.minecraft.nbt.Tag save(net.minecraft.core.HolderLookup.Provider registries,
            net.minecraft.nbt.CompoundTag into) {
        net.minecraft.nbt.CompoundTag saved = (net.minecraft.nbt.CompoundTag) save(registries);
        saved.getAllKeys().forEach(key -> into.put(key, saved.get(key)));
        return into;
    }

    public static java.util.Optional<ItemStack> parse(net.minecraft.core.HolderLookup.Provider registries,
            net.minecraft.nbt.Tag tag) {
        return CODEC.parse(net.minecraft.nbt.NbtOps.INSTANCE, tag).result();
    }

    public String getDescriptionId() {
        return getItem().getDescriptionId();
    }

    @Override
    public String toString() {
        return getCount() + " " + BuiltInRegistries.ITEM.getKey(getItem());
    }
}
