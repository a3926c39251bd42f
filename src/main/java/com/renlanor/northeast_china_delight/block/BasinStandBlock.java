package com.renlanor.northeast_china_delight.block;

import com.renlanor.northeast_china_delight.advancement.ModAdvancements;
import com.renlanor.northeast_china_delight.item.ModItems;
import com.renlanor.northeast_china_delight.item.WaterBasinItem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * A stand that can hold a basin.
 *
 * <p>The {@link #BASIN} property records whether it is empty, holds a basin, or holds water;
 * the wash counter lives in {@link BasinStandBlockEntity}. Interactions:
 * <ul>
 *   <li>empty + basin/water basin item → place it;</li>
 *   <li>basin + water bucket/water basin → pour water in; water + bucket/basin → scoop it out;</li>
 *   <li>water + empty hand → wash: particles, an occasional short Regeneration, and the wash
 *       counter advances until the water is spent after
 *       {@value BasinStandBlockEntity#USES_BEFORE_EMPTY} prior washes;</li>
 *   <li>empty hand otherwise (or sneaking) → take the basin back as an item.</li>
 * </ul>
 */
public class BasinStandBlock extends FacingDecorBlock implements EntityBlock {

    /** What the stand currently holds. */
    public enum Basin implements StringRepresentable {
        /**
         * These serialized names are stored in saved block states and referenced by blockstate
         * files, so renaming one breaks existing stands.
         */
        NONE("none"),
        BASIN("basin"),
        WATER("water");

        private final String name;

        Basin(String name) {
            this.name = name;
        }

        @Override
        public String getSerializedName() {
            return name;
        }

        /** The item form returned when the basin is taken. */
        ItemStack toItem() {
            // NONE would also give a large basin, but takeBasin returns before reaching this for
            // NONE.
            return new ItemStack(this == WATER ? ModItems.WATER_BASIN.get() : ModItems.LARGE_BASIN.get());
        }
    }

    public static final EnumProperty<Basin> BASIN = EnumProperty.create("basin", Basin.class);

    /** Outline of the stand with its basin. */
    private static final VoxelShape STAND_SHAPE = Block.box(1, 0, 1, 15, 16, 15);

    /** Regeneration lasts 60 ticks and can be granted again at most every 100 ticks of game time. */
    private static final int HEAL_DURATION_TICKS = 60;
    /**
     * Example: a wash that heals at game time 1000 makes the next heal possible from 1100 onward,
     * which is 5 seconds at 20 ticks per second.
     */
    private static final int HEAL_COOLDOWN_TICKS = 100;
    /**
     * The namespaced key keeps this entry from clashing with other data in the player's shared
     * persistent tag.
     */
    private static final String TAG_HEAL_READY_AT = "northeast_china_delight:basin_stand_heal_ready_at";

    public BasinStandBlock(BlockBehaviour.Properties properties) {
        super(properties, STAND_SHAPE, true);
        registerDefaultState(defaultBlockState().setValue(BASIN, Basin.NONE));
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BasinStandBlockEntity(pos, state);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level,
                                              BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        InteractionResult result = useBasin(stack, state, level, pos, player, hand);
        return result == InteractionResult.PASS
                ? ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION
                : ItemInteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hitResult) {
        // Only an empty main hand washes or takes the basin. Holding any item that was not handled
        // in useItemOn passes.
        return player.getMainHandItem().isEmpty() ? handleEmptyHand(state, level, pos, player) : InteractionResult.PASS;
    }

    /** Washing is a plain right-click; sneak-right-click just picks the basin up (see class doc). */
    private static InteractionResult handleEmptyHand(BlockState state, Level level, BlockPos pos, Player player) {
        if (state.getValue(BASIN) == Basin.WATER && !player.isSecondaryUseActive()) {
            return wash(state, level, pos, player);
        }
        return takeBasin(state, level, pos, player);
    }

    /** Wash: particles, Regeneration when off cooldown, and one step of the wash counter that eventually drains the basin. */
    private static InteractionResult wash(BlockState state, Level level, BlockPos pos, Player player) {
        // Everything here runs on the server. The client only returns success for the hand swing.
        if (level instanceof ServerLevel serverLevel) {
            if (player instanceof ServerPlayer serverPlayer) {
                ModAdvancements.award(serverPlayer, ModAdvancements.WASH_FACE, "wash");
            }
            double x = pos.getX() + 0.5;
            double y = pos.getY() + 0.75;
            double z = pos.getZ() + 0.5;
            serverLevel.sendParticles(ParticleTypes.SPLASH, x, y, z, 16, 0.22, 0.08, 0.22, 0.06);
            serverLevel.sendParticles(ParticleTypes.FALLING_WATER, x, y + 0.03, z, 6, 0.16, 0.01, 0.16, 0.0);

            // The time comes from the overworld so every dimension compares against the same clock
            // stored in the player tag.
            long gameTime = serverLevel.getServer().overworld().getGameTime();
            if (tryStartHealing(player, gameTime)) {
                player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, HEAL_DURATION_TICKS, 0));
            }

            // Example: fresh water at 0 becomes 1, then 2, and the third wash drains it, so one
            // fill gives three washes.
            if (level.getBlockEntity(pos) instanceof BasinStandBlockEntity basin) {
                // Once the counter is used up, the water is spent and a bare basin stays on the stand.
                if (basin.uses() >= BasinStandBlockEntity.USES_BEFORE_EMPTY) {
                    // Moving the state off WATER makes the block entity reset its counter to 0.
                    level.setBlock(pos, state.setValue(BASIN, Basin.BASIN), Block.UPDATE_ALL);
                    level.gameEvent(player, GameEvent.BLOCK_CHANGE, pos);
                } else {
                    basin.setUses(basin.uses() + 1);
                }
            }
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /**
     * Whether this wash earns Regeneration — and, when it does, arms the cooldown. The cooldown
     * follows overworld game time stored in the player's persistent data; {@code getLong}
     * defaults to 0, so the first wash always heals.
     */
    private static boolean tryStartHealing(Player player, long gameTime) {
        CompoundTag persisted = player.getPersistentData();
        long readyAt = persisted.getLong(TAG_HEAL_READY_AT);
        if (gameTime < readyAt) {
            return false;
        }
        // The cooldown is armed only when healing is granted, so washing during the cooldown does
        // not push it back.
        persisted.putLong(TAG_HEAL_READY_AT, gameTime + HEAL_COOLDOWN_TICKS);
        return true;
    }

    /** Picks the basin up into the inventory as its item form, preserving the wash level of water. */
    private static InteractionResult takeBasin(BlockState state, Level level, BlockPos pos, Player player) {
        Basin basin = state.getValue(BASIN);
        if (basin == Basin.NONE) {
            return InteractionResult.PASS;
        }
        if (!level.isClientSide) {
            // The counter must be read before setBlock, because leaving WATER clears it in the
            // block entity.
            int uses = basin == Basin.WATER && level.getBlockEntity(pos) instanceof BasinStandBlockEntity entity
                    ? entity.uses()
                    : 0;
            level.setBlock(pos, state.setValue(BASIN, Basin.NONE), Block.UPDATE_ALL);
            level.playSound(null, pos, SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.2F, 1.0F);
            level.gameEvent(player, GameEvent.BLOCK_CHANGE, pos);
            // A water basin taken from the stand always carries its count, even when it is 0.
            ItemStack item = basin == Basin.WATER
                    ? WaterBasinItem.withWashUses(basin.toItem(), uses)
                    : basin.toItem();
            // If the inventory is full, the basin drops at the player.
            if (!player.getInventory().add(item)) {
                player.drop(item, false);
            }
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /** Empty stand: place a held basin, carrying its wash level over to the stand. Otherwise pour water in or scoop it out. */
    private static InteractionResult useBasin(ItemStack held, BlockState state, Level level,
                                              BlockPos pos, Player player, InteractionHand hand) {
        Basin basin = state.getValue(BASIN);

        if (basin == Basin.NONE) {
            Basin put = held.is(ModItems.LARGE_BASIN.get()) ? Basin.BASIN
                    : held.is(ModItems.WATER_BASIN.get()) ? Basin.WATER : null;
            if (put == null) {
                return InteractionResult.PASS;
            }
            if (!level.isClientSide) {
                // The count is written after the state change. A stand holding no water already
                // has a 0 counter, so a 0 count needs no write.
                int uses = put == Basin.WATER ? WaterBasinItem.getWashUses(held) : 0;
                level.setBlock(pos, state.setValue(BASIN, put), Block.UPDATE_ALL);
                if (put == Basin.WATER && uses > 0
                        && level.getBlockEntity(pos) instanceof BasinStandBlockEntity entity) {
                    entity.setUses(uses);
                }
                // Creative players keep the held basin.
                if (!player.getAbilities().instabuild) {
                    held.shrink(1);
                }
                level.playSound(null, pos, SoundEvents.WOOD_PLACE, SoundSource.BLOCKS, 1.0F, 1.0F);
                level.gameEvent(player, GameEvent.BLOCK_CHANGE, pos);
            }
            return InteractionResult.sidedSuccess(level.isClientSide);
        }

        // Pour/scoop — same rules and water sounds as the placed basin.
        boolean pour = basin == Basin.BASIN && (held.is(Items.WATER_BUCKET) || held.is(ModItems.WATER_BASIN.get()));
        boolean scoop = basin == Basin.WATER && (held.is(Items.BUCKET) || held.is(ModItems.LARGE_BASIN.get()));
        if (!pour && !scoop) {
            return InteractionResult.PASS;
        }

        // Only a counter above 0 blocks the bucket. With no block entity present, the bucket can
        // still scoop.
        if (scoop && held.is(Items.BUCKET)
                && level.getBlockEntity(pos) instanceof BasinStandBlockEntity entity && entity.uses() > 0) {
            // A bucket cannot carry the wash counter, so used water can only be scooped with a basin.
            return InteractionResult.PASS;
        }

        if (!level.isClientSide) {
            // When scooping, the counter is read before setBlock switches the stand to BASIN and
            // clears it.
            int washUses = pour
                    ? (held.is(ModItems.WATER_BASIN.get()) ? WaterBasinItem.getWashUses(held) : 0)
                    : (level.getBlockEntity(pos) instanceof BasinStandBlockEntity entity ? entity.uses() : 0);
            boolean withBasin = held.is(ModItems.WATER_BASIN.get()) || held.is(ModItems.LARGE_BASIN.get());
            ItemStack result = new ItemStack(withBasin
                    ? (pour ? ModItems.LARGE_BASIN.get() : ModItems.WATER_BASIN.get())
                    : (pour ? Items.BUCKET : Items.WATER_BUCKET));
            if (scoop && withBasin && washUses > 0) {
                result = WaterBasinItem.withWashUses(result, washUses);
            }
            player.awardStat(Stats.ITEM_USED.get(held.getItem()));
            player.setItemInHand(hand, ItemUtils.createFilledResult(held, player, result));

            // A stand in the BASIN state already has its counter cleared, so pouring a bucket
            // (count 0) leaves fresh water at 0.
            level.setBlock(pos, state.setValue(BASIN, pour ? Basin.WATER : Basin.BASIN), Block.UPDATE_ALL);
            // This must follow setBlock. Setting the count before the state becomes WATER is not
            // guaranteed to survive.
            if (pour && washUses > 0 && level.getBlockEntity(pos) instanceof BasinStandBlockEntity entity) {
                entity.setUses(washUses);
            }
            level.playSound(null, pos, pour ? SoundEvents.BUCKET_EMPTY : SoundEvents.BUCKET_FILL,
                    SoundSource.BLOCKS, 1.0F, 1.0F);
            level.gameEvent(player, pour ? GameEvent.FLUID_PLACE : GameEvent.FLUID_PICKUP, pos);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(BASIN);
    }
}
