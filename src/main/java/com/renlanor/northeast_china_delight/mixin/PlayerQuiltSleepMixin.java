/*
 * Adds two synced entity-data entries to every Player, a quilt position and a sleep side, and
 * exposes them through the QuiltSleepData accessors. Both entries are registered with empty
 * defaults at the end of defineSynchedData, which has to happen before any getter or setter here
 * runs. Values written on the server then reach clients through the normal entity data sync.
 */
package com.renlanor.northeast_china_delight.mixin;

import com.renlanor.northeast_china_delight.entity.QuiltSleepData;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
public abstract class PlayerQuiltSleepMixin implements QuiltSleepData {
    /**
     * An empty Optional means the player is not tied to any quilt.
     */
    private static final EntityDataAccessor<Optional<BlockPos>> DATA_QUILT_POS =
            SynchedEntityData.defineId(Player.class, EntityDataSerializers.OPTIONAL_BLOCK_POS);
    /**
     * Stores Direction's 3D data value, 0 to 5; -1 means no side.
     */
    private static final EntityDataAccessor<Integer> DATA_SLEEP_SIDE =
            SynchedEntityData.defineId(Player.class, EntityDataSerializers.INT);

    @Inject(method = "defineSynchedData(Lnet/minecraft/network/syncher/SynchedEntityData$Builder;)V", at = @At("TAIL"))
    private void northeast_china_delight$defineQuiltData(SynchedEntityData.Builder builder, CallbackInfo callback) {
        builder.define(DATA_QUILT_POS, Optional.empty());
        builder.define(DATA_SLEEP_SIDE, -1);
    }

    @Override
    public Optional<BlockPos> ncd$getQuiltPos() {
        return ncd$player().getEntityData().get(DATA_QUILT_POS);
    }

    @Override
    public void ncd$setQuiltPos(@Nullable BlockPos pos) {
        // Stored as an immutable copy so that later changes to a mutable position passed in cannot
        // alter the synced value.
        ncd$player().getEntityData().set(
                DATA_QUILT_POS, pos == null ? Optional.empty() : Optional.of(pos.immutable()));
    }

    @Override
    public Optional<Direction> ncd$getSleepSide() {
        int raw = ncd$player().getEntityData().get(DATA_SLEEP_SIDE);
        // Values outside 0 to 5, including the default -1, read as empty instead of being
        // converted to a Direction.
        return raw >= 0 && raw < 6 ? Optional.of(Direction.from3DDataValue(raw)) : Optional.empty();
    }

    @Override
    public void ncd$setSleepSide(@Nullable Direction side) {
        ncd$player().getEntityData().set(
                DATA_SLEEP_SIDE, side == null ? -1 : side.get3DDataValue());
    }

    private Player ncd$player() {
        return (Player) (Object) this;
    }
}
