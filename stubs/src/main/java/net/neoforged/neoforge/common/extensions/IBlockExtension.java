// Stand-in for NeoForge's IBlockExtension (NeoForge can't be had here): the block hooks the mod overrides,
// with NeoForge's defaults.
package net.neoforged.neoforge.common.extensions;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.PushReaction;

import java.util.Optional;

import org.jetbrains.annotations.Nullable;

public interface IBlockExtension {
    private Block self() {
        return (Block) this;
    }

    /** Whether an entity may sleep here; beds by default. */
    default boolean isBed(BlockState state, BlockGetter level, BlockPos pos, @Nullable LivingEntity sleeper) {
        return self() instanceof BedBlock;
    }

    default void setBedOccupied(BlockState state, Level level, BlockPos pos, LivingEntity sleeper, boolean occupied) {
        level.setBlock(pos, state.setValue(BedBlock.OCCUPIED, occupied), Block.UPDATE_ALL);
    }

    /** The direction from the foot of the bed to its head. */
    default Direction getBedDirection(BlockState state, LevelReader level, BlockPos pos) {
        return state.getValue(BlockStateProperties.HORIZONTAL_FACING);
    }

    /** Where a player whose respawn point is this block stands up, if anywhere. */
    default Optional<ServerPlayer.RespawnPosAngle> getRespawnPosition(BlockState state, EntityType<?> type,
            LevelReader levelReader, BlockPos pos, float orientation) {
        if (isBed(state, levelReader, pos, null) && levelReader instanceof Level level && BedBlock.canSetSpawn(level)) {
            return BedBlock.findStandUpPosition(type, level, pos, state.getValue(BedBlock.FACING), orientation)
                    .map(standUp -> ServerPlayer.RespawnPosAngle.of(standUp, pos));
        }
        return Optional.empty();
    }

    /** Null keeps the reaction set in the block's properties. */
    @Nullable
    default PushReaction getPistonPushReaction(BlockState state) {
        return null;
    }

    default float getExplosionResistance(BlockState state, BlockGetter level, BlockPos pos, @Nullable Explosion explosion) {
        return self().getExplosionResistance();
    }

    /** Whether fire can catch on this face. The stand-in has no fire spread table (FireBlock's flammability
     * list), so no block burns unless it says so itself. */
    default boolean isFlammable(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return false;
    }
}
