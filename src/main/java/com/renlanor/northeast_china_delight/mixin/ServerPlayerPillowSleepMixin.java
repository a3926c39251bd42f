/*
 * For a SleepingPillowBlock, answers bedBlocked with the pillow's own headspace check and skips
 * vanilla's test; any other block falls through to vanilla. The direction argument is not used;
 * the side to check comes from SleepingPillowBlock.sleepSide.
 */
package com.renlanor.northeast_china_delight.mixin;

import com.renlanor.northeast_china_delight.block.SleepingPillowBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * For pillows, replaces vanilla's bed obstruction check with a headspace
 * check on the pillow's sleeping side.
 */
@Mixin(ServerPlayer.class)
public abstract class ServerPlayerPillowSleepMixin {
    @Inject(method = "bedBlocked", at = @At("HEAD"), cancellable = true)
    private void northeast_china_delight$checkPillowHeadspace(
            BlockPos pos, Direction direction, CallbackInfoReturnable<Boolean> callback) {
        ServerPlayer player = (ServerPlayer) (Object) this;
        BlockState state = player.level().getBlockState(pos);
        if (!(state.getBlock() instanceof SleepingPillowBlock)) return;

        Direction sleepSide = SleepingPillowBlock.sleepSide(
                state, player.level(), pos);
        // Setting a return value on the cancellable callback stops vanilla's body from running; a
        // true result means sleep is refused as blocked.
        callback.setReturnValue(SleepingPillowBlock.isHeadspaceBlocked(
                player.level(), pos, sleepSide));
    }
}
