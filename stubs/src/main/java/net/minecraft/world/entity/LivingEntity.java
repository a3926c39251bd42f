// Stand-in for Minecraft's LivingEntity (the game can't be had here).
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import net.minecraft.core.Holder;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.gameevent.GameEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/** An entity with health and equipment. */
public abstract class LivingEntity extends Entity {
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private float health = 20.0F;
    private float maxHealth = 20.0F;
    /** The synced flags: 1 while using an item, 2 when that item is in the off hand. */
    protected static final EntityDataAccessor<Byte> DATA_LIVING_ENTITY_FLAGS = new EntityDataAccessor<>(8);
    private byte livingEntityFlags;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return maxHealth;
    }

    public void setMaxHealth(float maxHealth) {
        this.maxHealth = maxHealth;
        setHealth(health);
    }

    public void heal(float amount) {
        if (health > 0.0F) {
            setHealth(health + amount);
        }
    }

    public boolean isAlive() {
        return !isRemoved() && health > 0.0F;
    }

    /** Adds an effect, or strengthens or lengthens the one already there. */
    public boolean addEffect(MobEffectInstance instance) {
        MobEffectInstance existing = activeEffects.get(instance.getEffect().value());
        if (existing == null) {
            activeEffects.put(instance.getEffect().value(), new MobEffectInstance(instance));
            return true;
        }
        return existing.update(instance);
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect.value());
    }

    @Nullable
    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect.value());
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        return activeEffects.remove(effect.value()) != null;
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return List.copyOf(activeEffects.values());
    }

    @Override
    public void tick() {
        super.tick();
        activeEffects.values().removeIf(instance -> !instance.tick(this));
        updatingUsingItem();
    }

    public static EquipmentSlot getSlotForHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(getSlotForHand(hand));
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(getSlotForHand(hand), stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    public boolean hasInfiniteMaterials() {
        return false;
    }

    /** Equipment worn down to nothing; the game plays the break animation. */
    public void onEquippedItemBroken(net.minecraft.world.item.Item item, EquipmentSlot slot) {
    }

    protected void setLivingEntityFlag(int flag, boolean set) {
        byte flags = set ? (byte) (livingEntityFlags | flag) : (byte) (livingEntityFlags & ~flag);
        if (flags != livingEntityFlags) {
            livingEntityFlags = flags;
            // As the synced data does: a changed value is reported on the side that set it.
            onSyncedDataUpdated(DATA_LIVING_ENTITY_FLAGS);
        }
    }

    public boolean isUsingItem() {
        return (livingEntityFlags & 1) > 0;
    }

    public InteractionHand getUsedItemHand() {
        return (livingEntityFlags & 2) > 0 ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
    }

    public ItemStack getUseItem() {
        return useItem;
    }

    public int getUseItemRemainingTicks() {
        return useItemRemaining;
    }

    /** Starts using the item in hand; the use-start event may change or cancel its duration. */
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (!stack.isEmpty() && !isUsingItem()) {
            LivingEntityUseItemEvent.Start event = new LivingEntityUseItemEvent.Start(this, stack,
                    stack.getUseDuration(this));
            if (NeoForge.EVENT_BUS.post(event).isCanceled() || event.getDuration() < 0) {
                return;
            }
            useItem = stack;
            useItemRemaining = event.getDuration();
            if (!level().isClientSide) {
                setLivingEntityFlag(1, true);
                setLivingEntityFlag(2, hand == InteractionHand.OFF_HAND);
                level().gameEvent(this, GameEvent.ITEM_INTERACT_START, blockPosition());
            }
        }
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        super.onSyncedDataUpdated(key);
        // A client learns of item use only through the flags and takes the duration from the item.
        if (DATA_LIVING_ENTITY_FLAGS.equals(key) && level().isClientSide) {
            if (isUsingItem() && useItem.isEmpty()) {
                useItem = getItemInHand(getUsedItemHand());
                if (!useItem.isEmpty()) {
                    useItemRemaining = useItem.getUseDuration(this);
                }
            } else if (!isUsingItem() && !useItem.isEmpty()) {
                useItem = ItemStack.EMPTY;
                useItemRemaining = 0;
            }
        }
    }

    protected void updatingUsingItem() {
        if (isUsingItem()) {
            if (ItemStack.isSameItem(getItemInHand(getUsedItemHand()), useItem)) {
                useItem = getItemInHand(getUsedItemHand());
                updateUsingItem(useItem);
            } else {
                stopUsingItem();
            }
        }
    }

    protected void updateUsingItem(ItemStack usingItem) {
        if (shouldTriggerItemUseEffects()) {
            triggerItemUseEffects(usingItem, 5);
        }
        if (--useItemRemaining == 0 && !level().isClientSide) {
            completeUsingItem();
        }
    }

    /** After the first fifth or so of the use, every fourth tick shows crumbs and plays the sound. */
    private boolean shouldTriggerItemUseEffects() {
        int used = useItem.getUseDuration(this) - getUseItemRemainingTicks();
        int quiet = (int) (useItem.getUseDuration(this) * 0.21875F);
        return used > quiet && getUseItemRemainingTicks() % 4 == 0;
    }

    /** Crumbs and sounds are seen and heard on clients only; the stand-in has none. */
    protected void triggerItemUseEffects(ItemStack stack, int amount) {
    }

    protected void completeUsingItem() {
        if (!useItem.isEmpty() && isUsingItem()) {
            InteractionHand hand = getUsedItemHand();
            ItemStack copy = useItem.copy();
            ItemStack finished = useItem.finishUsingItem(level(), this);
            LivingEntityUseItemEvent.Finish event = new LivingEntityUseItemEvent.Finish(this, copy,
                    getUseItemRemainingTicks(), finished);
            ItemStack result = NeoForge.EVENT_BUS.post(event).getResultStack();
            if (result != useItem) {
                setItemInHand(hand, result);
            }
            stopUsingItem();
        }
    }

    public void stopUsingItem() {
        if (!level().isClientSide) {
            setLivingEntityFlag(1, false);
        }
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    /** Eats the food: one of the stack is used up. */
    public ItemStack eat(Level level, ItemStack food, FoodProperties foodProperties) {
        level.playSound(null, blockPosition(), SoundEvents.GENERIC_EAT, SoundSource.NEUTRAL, 1.0F, 1.0F);
        food.consume(1, this);
        level.gameEvent(this, GameEvent.EAT, blockPosition());
        return food;
    }
}
