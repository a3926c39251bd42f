// Stand-in for Minecraft's BucketPickup (the game can't be had here): a block a bucket can take its fluid from.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

import java.util.Optional;

import org.jetbrains.annotations.Nullable;

public interface BucketPickup {
    /** Takes the fluid out of the block; returns the filled bucket, or empty when nothing could be taken. */
    ItemStack pickupBlock(@Nullable Player player, LevelAccessor level, BlockPos pos, BlockState state);

    Optional<SoundEvent> getPickupSound();

    /** NeoForge: the sound for this state. */
    default Optional<SoundEvent> getPickupSound(BlockState state) {
        return getPickupSound();
    }
}
