// Stand-in for Minecraft's Player (the game can't be had here).
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import com.mojang.datafixers.util.Either;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Unit;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemCooldowns;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerWakeUpEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.jetbrains.annotations.Nullable;

/** A player: inventory, abilities, attack charge and the messages shown to them. */
public abstract class Player extends LivingEntity {
    /** Ticks a swing takes to recharge with the base attack speed of 4 per second. */
    private static final float ATTACK_STRENGTH_DELAY = 20.0F / 4.0F;

    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final GameProfile gameProfile;
    private final List<Component> shownMessages = new ArrayList<>();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final FoodData foodData = new FoodData();
    protected int attackStrengthTicker;
    private int sleepCounter;

    protected Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.PLAYER, level);
        setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        setYRot(yRot);
        this.gameProfile = profile;
        this.uuid = profile.getId();
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    /** Sneaking turns a use into the secondary one. */
    public boolean isSecondaryUseActive() {
        return isShiftKeyDown();
    }

    public boolean isCreative() {
        return abilities.instabuild;
    }

    public boolean isSpectator() {
        return false;
    }

    @Override
    public float getEyeHeight() {
        return 1.62F;
    }

    /** How far the player reaches blocks: the default block interaction range. */
    public double blockInteractionRange() {
        return 4.5;
    }

    /** Whether the player may use the stack on that face: a player who may build may. */
    public boolean mayUseItemAt(BlockPos pos, net.minecraft.core.Direction facing, ItemStack stack) {
        return abilities.mayBuild;
    }

    /** The stand-in keeps no statistics. */
    public void awardStat(net.minecraft.stats.Stat<?> stat) {
    }

    /** The stand-in keeps no statistics. */
    public void awardStat(net.minecraft.resources.ResourceLocation stat) {
    }

    /** Whether breaking the block would drop its loot: no stand-in block requires a tool for its drops. */
    public boolean hasCorrectToolForDrops(net.minecraft.world.level.block.state.BlockState state) {
        return true;
    }

    @Override
    public boolean hasInfiniteMaterials() {
        return abilities.instabuild;
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.getFirst();
            case FEET -> inventory.armor.get(0);
            case LEGS -> inventory.armor.get(1);
            case CHEST -> inventory.armor.get(2);
            case HEAD -> inventory.armor.get(3);
            case BODY -> ItemStack.EMPTY;
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            case FEET -> inventory.armor.set(0, stack);
            case LEGS -> inventory.armor.set(1, stack);
            case CHEST -> inventory.armor.set(2, stack);
            case HEAD -> inventory.armor.set(3, stack);
            case BODY -> {
            }
        }
    }

    /** The game defines the player's own synced values here; the stand-in has none beyond the entity's. */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
    }

    @Override
    public void tick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        if (isSleeping()) {
            sleepCounter = Math.min(100, sleepCounter + 1);
            if (!level().isClientSide && level().isDay()) {
                stopSleepInBed(false, true);
            }
        } else if (sleepCounter > 0 && ++sleepCounter >= 110) {
            sleepCounter = 0;
        }
        super.tick();
        attackStrengthTicker++;
        cooldowns.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    public ItemCooldowns getCooldowns() {
        return cooldowns;
    }

    @Override
    public SoundSource getSoundSource() {
        return SoundSource.PLAYERS;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (abilities.invulnerable) {
            return false;
        }
        return amount != 0.0F && super.hurt(source, amount);
    }

    /** A raised shield wears by 1 + the damage, once the damage is at least 3; at nothing it breaks. */
    @Override
    protected void hurtCurrentlyUsedShield(float damage) {
        ItemStack shield = getUseItem();
        if (shield.canPerformAction(ItemAbilities.SHIELD_BLOCK) && damage >= 3.0F) {
            EquipmentSlot slot = getSlotForHand(getUsedItemHand());
            shield.hurtAndBreak(1 + Mth.floor(damage), this, slot);
            if (shield.isEmpty()) {
                setItemSlot(slot, ItemStack.EMPTY);
                stopUsingItem();
                playSound(SoundEvents.SHIELD_BREAK, 0.8F, 0.8F + level().random.nextFloat() * 0.4F);
            }
        }
    }

    /** Why a player cannot sleep, with the message shown for it. */
    public enum BedSleepingProblem {
        NOT_POSSIBLE_HERE,
        NOT_POSSIBLE_NOW(Component.translatable("block.minecraft.bed.no_sleep")),
        TOO_FAR_AWAY(Component.translatable("block.minecraft.bed.too_far_away")),
        OBSTRUCTED(Component.translatable("block.minecraft.bed.obstructed")),
        OTHER_PROBLEM,
        NOT_SAFE(Component.translatable("block.minecraft.bed.not_safe"));

        @Nullable
        private final Component message;

        BedSleepingProblem() {
            this(null);
        }

        BedSleepingProblem(@Nullable Component message) {
            this.message = message;
        }

        @Nullable
        public Component getMessage() {
            return message;
        }
    }

    public Either<BedSleepingProblem, Unit> startSleepInBed(BlockPos pos) {
        startSleeping(pos);
        sleepCounter = 0;
        return Either.right(Unit.INSTANCE);
    }

    /** Wakes up; PlayerWakeUpEvent fires first, while the player still counts as sleeping. */
    public void stopSleepInBed(boolean wakeImmediately, boolean updateLevelForSleepingPlayers) {
        NeoForge.EVENT_BUS.post(new PlayerWakeUpEvent(this, wakeImmediately, updateLevelForSleepingPlayers));
        super.stopSleeping();
        sleepCounter = wakeImmediately ? 0 : 100;
    }

    /** Ticks spent asleep, up to 100. */
    public int getSleepTimer() {
        return sleepCounter;
    }

    /** How charged the next swing is, 0 to 1. */
    public float getAttackStrengthScale(float partialTick) {
        return Math.max(0.0F, Math.min(1.0F, (attackStrengthTicker + partialTick) / ATTACK_STRENGTH_DELAY));
    }

    public void resetAttackStrengthTicker() {
        attackStrengthTicker = 0;
    }

    /** Shows a message in chat or, with overlay, above the hotbar. */
    public void displayClientMessage(Component message, boolean overlay) {
        shownMessages.add(message);
    }

    /** The messages shown to this player so far. */
    public List<Component> getShownMessages() {
        return List.copyOf(shownMessages);
    }

    /** Throws a stack from the player into the level. */
    @Nullable
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) {
            return null;
        }
        ItemEntity entity = new ItemEntity(level(), getX(), getY() + 1.3, getZ(), stack);
        level().addFreshEntity(entity);
        return entity;
    }

    public FoodData getFoodData() {
        return foodData;
    }

    /** Whether the player may start eating: when hungry, or always for always-edible food. */
    public boolean canEat(boolean canAlwaysEat) {
        return abilities.invulnerable || canAlwaysEat || foodData.needsFood();
    }

    public boolean addItem(ItemStack stack) {
        return inventory.add(stack);
    }

    /** Feeds the player; a food that leaves a container (a bowl) gives it back. */
    @Override
    public ItemStack eat(Level level, ItemStack food, FoodProperties foodProperties) {
        foodData.eat(foodProperties);
        if (this instanceof ServerPlayer serverPlayer) {
            CriteriaTriggers.CONSUME_ITEM.trigger(serverPlayer, food);
        }
        ItemStack left = super.eat(level, food, foodProperties);
        Optional<ItemStack> container = foodProperties.usingConvertsTo();
        if (container.isPresent() && !hasInfiniteMaterials()) {
            if (left.isEmpty()) {
                return container.get().copy();
            }
            if (!level().isClientSide()) {
                inventory.add(container.get().copy());
            }
        }
        return left;
    }
}
