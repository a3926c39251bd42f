// Stand-in for Minecraft's LivingEntity (the game can't be had here).
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingKnockBackEvent;
import net.neoforged.neoforge.event.entity.living.LivingShieldBlockEvent;
import java.util.function.ToDoubleFunction;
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
import java.util.Optional;

import org.jetbrains.annotations.Nullable;

/** An entity with health and equipment. */
public abstract class LivingEntity extends Entity {
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private float health = 20.0F;
    /**
     * Vanilla reads max health from the max-health attribute; here it is a plain field set by
     * setMaxHealth.
     */
    private float maxHealth = 20.0F;
    /** The synced flags: 1 while using an item, 2 when that item is in the off hand. */
    protected static final EntityDataAccessor<Byte> DATA_LIVING_ENTITY_FLAGS = new EntityDataAccessor<>(8);
    private byte livingEntityFlags;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private Optional<BlockPos> sleepingPos = Optional.empty();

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

    /**
     * Unlike NeoForge, no LivingHealEvent is posted here, so nothing can change or cancel the
     * heal.
     */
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
        // Unlike vanilla, no immunity check or effect event runs, and the map keeps a copy of the
        // instance rather than the one passed in.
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
        // Expired effects are simply dropped here; NeoForge would post MobEffectEvent.Expired
        // first.
        activeEffects.values().removeIf(instance -> !instance.tick(this));
        updatingUsingItem();
    }

    public Optional<BlockPos> getSleepingPos() {
        return sleepingPos;
    }

    public void setSleepingPos(BlockPos pos) {
        sleepingPos = Optional.of(pos.immutable());
    }

    public void clearSleepingPos() {
        sleepingPos = Optional.empty();
    }

    public boolean isSleeping() {
        return getSleepingPos().isPresent();
    }

    /** Lies down at a bed: marks it occupied and moves onto it. */
    public void startSleeping(BlockPos pos) {
        BlockState state = level().getBlockState(pos);
        if (state.isBed(level(), pos, this)) {
            state.setBedOccupied(level(), pos, this, true);
        }
        // Vanilla also sets the sleeping pose and stops the entity's motion; here only its
        // position changes.
        setPosToBed(pos);
        setSleepingPos(pos);
    }

    private void setPosToBed(BlockPos pos) {
        setPos(pos.getX() + 0.5, pos.getY() + 0.6875, pos.getZ() + 0.5);
    }

    /** Gets up: frees the bed and stands beside it (or on it when nothing beside is free). */
    public void stopSleeping() {
        getSleepingPos().ifPresent(pos -> {
            BlockState state = level().getBlockState(pos);
            if (state.isBed(level(), pos, this)) {
                Direction direction = state.getBedDirection(level(), pos);
                state.setBedOccupied(level(), pos, this, false);
                Vec3 standUp = BedBlock.findStandUpPosition(getType(), level(), pos, direction, getYRot())
                        .orElseGet(() -> new Vec3(pos.getX() + 0.5, pos.getY() + 1.1, pos.getZ() + 0.5));
                setPos(standUp.x(), standUp.y(), standUp.z());
            }
        });
        clearSleepingPos();
    }

    /** The direction of the bed slept in, from its foot to its head. */
    @Nullable
    public Direction getBedOrientation() {
        BlockPos pos = getSleepingPos().orElse(null);
        return pos != null ? level().getBlockState(pos).getBedDirection(level(), pos) : null;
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

    public boolean addEffect(MobEffectInstance instance, @Nullable Entity source) {
        return addEffect(instance);
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }


    /** Holding up an item that blocks as a shield (the stand-in skips vanilla's 5-tick raise). */
    public boolean isBlocking() {
        return isUsingItem() && useItem.canPerformAction(ItemAbilities.SHIELD_BLOCK);
    }

    /** A raised shield blocks damage that comes from in front of the entity. */
    public boolean isDamageSourceBlocked(DamageSource source) {
        Vec3 from = source.getSourcePosition();
        if (!isBlocking() || from == null) {
            return false;
        }
        // Vanilla measures this against head yaw and lets shield-bypassing damage through; here
        // body yaw is used and no damage tags are checked.
        double yaw = -getYRot() * (Math.PI / 180.0);
        Vec3 view = new Vec3(Math.sin(yaw), 0.0, Math.cos(yaw));
        Vec3 towards = from.vectorTo(position());
        return new Vec3(towards.x(), 0.0, towards.z()).normalize().dot(view) < 0.0;
    }

    public boolean canDisableShield() {
        return getMainHandItem().getItem() instanceof AxeItem;
    }

    /**
     * Damage from a source: a raised shield may block some or all of it (LivingShieldBlockEvent), armor softens the
     * rest, and the entity is knocked back. Returns false when a shield blocked it all.
     */
    public boolean hurt(DamageSource source, float amount) {
        // Unlike vanilla, there are no invulnerability ticks, no LivingIncomingDamageEvent and no
        // death handling: health just falls, at most to zero.
        if (level().isClientSide() || isDeadOrDying()) {
            return false;
        }
        amount = Math.max(amount, 0.0F);
        boolean blocked = false;
        if (amount > 0.0F) {
            LivingShieldBlockEvent block = NeoForge.EVENT_BUS.post(
                    new LivingShieldBlockEvent(this, source, amount, isDamageSourceBlocked(source)));
            if (block.getBlocked()) {
                if (block.shieldDamage() > 0.0F) {
                    hurtCurrentlyUsedShield(block.shieldDamage());
                }
                amount -= block.getBlockedDamage();
                blocked = amount <= 0.0F;
            }
        }
        actuallyHurt(source, amount);
        if (blocked) {
            level().broadcastEntityEvent(this, (byte) 29);
        } else {
            // Only a hurt entity has its motion sent, so a wholly blocked hit moves no player.
            markHurt();
        }
        Vec3 from = source.getSourcePosition();
        // Vanilla knocks back only when the source has an entity and lacks the no-knockback tag;
        // here a source with no position gives x and z of 0, so knockback picks a random
        // direction.
        knockback(0.4F, from == null ? 0.0 : from.x() - getX(), from == null ? 0.0 : from.z() - getZ());
        return !blocked;
    }

    /** Wear on the raised shield; players' shields take it. */
    protected void hurtCurrentlyUsedShield(float damage) {
    }

    protected void actuallyHurt(DamageSource source, float amount) {
        // Only armor softens damage here; vanilla also applies the resistance effect, enchantments
        // and absorption hearts, wears the armor down and posts LivingDamageEvent.Pre.
        amount = CombatRules.getDamageAfterAbsorb(this, amount, source, getArmorValue(), wornArmor(ArmorItem::getToughness));
        if (amount != 0.0F) {
            setHealth(getHealth() - amount);
        }
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, amount));
    }

    /** Pushes the entity away from the given direction (LivingKnockBackEvent can change or cancel it). */
    public void knockback(double strength, double x, double z) {
        LivingKnockBackEvent event = NeoForge.EVENT_BUS.post(new LivingKnockBackEvent(this, (float) strength, x, z));
        if (event.isCanceled()) {
            return;
        }
        // Vanilla takes this from the knockback-resistance attribute; here it is the sum over worn
        // armor materials. For example, four pieces at 0.1 each turn strength 0.4 into 0.24, and a
        // total of 1 or more stops the push.
        strength = event.getStrength() * (1.0 - wornArmor(armor -> armor.getMaterial().value().knockbackResistance()));
        x = event.getRatioX();
        z = event.getRatioZ();
        if (strength > 0.0) {
            while (x * x + z * z < 1.0E-5F) {
                x = (Math.random() - Math.random()) * 0.01;
                z = (Math.random() - Math.random()) * 0.01;
            }
            Vec3 old = getDeltaMovement();
            Vec3 push = new Vec3(x, 0.0, z).normalize().scale(strength);
            setDeltaMovement(old.x() / 2.0 - push.x(), onGround() ? Math.min(0.4, old.y() / 2.0 + strength) : old.y(),
                    old.z() / 2.0 - push.z());
        }
    }

    /** The armor points of the armor worn in its slots. */
    public int getArmorValue() {
        // Vanilla floors the armor attribute, so base armor and multiplying modifiers count as
        // well; here only ArmorItem defense plus flat item modifiers add up.
        return (int) (wornArmor(ArmorItem::getDefense) + itemArmorModifiers());
    }

    /** Armor added by the attribute modifiers of the items in the slots they apply in. */
    private double itemArmorModifiers() {
        double sum = 0.0;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            for (var entry : getItemBySlot(slot).getItem().getDefaultAttributeModifiers().modifiers()) {
                if (entry.attribute() == net.minecraft.world.entity.ai.attributes.Attributes.ARMOR && entry.slot().test(slot)
                        && entry.modifier().operation()
                        == net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADD_VALUE) {
                    sum += entry.modifier().amount();
                }
            }
        }
        return sum;
    }

    private float wornArmor(ToDoubleFunction<ArmorItem> value) {
        double sum = 0.0;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (getItemBySlot(slot).getItem() instanceof ArmorItem armor && armor.getEquipmentSlot() == slot) {
                sum += value.applyAsDouble(armor);
            }
        }
        return (float) sum;
    }

    @Override
    public void handleEntityEvent(byte id) {
        switch (id) {
            case 29 -> playSound(SoundEvents.SHIELD_BLOCK, 1.0F, 0.8F + level().random.nextFloat() * 0.4F);
            case 30 -> playSound(SoundEvents.SHIELD_BREAK, 0.8F, 0.8F + level().random.nextFloat() * 0.4F);
            default -> super.handleEntityEvent(id);
        }
    }
}
