// Stand-in for Minecraft's LivingEntity (the game can't be had here).
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import net.minecraft.core.Holder;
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
    private float maxHealth = 20.0F;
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
}
