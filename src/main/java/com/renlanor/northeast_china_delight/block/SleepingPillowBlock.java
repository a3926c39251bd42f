/*
 * Lets a player sleep on a pillow block that sits on wool, with an air block on the facing side or
 * the opposite side, wool under that block, clear headspace, and a free quilt nearby. Using the
 * block runs trySleep: basic bed rules, the layout check through evaluateSleep, then night and
 * monster checks, quilt reservation through FoldedQuiltBlock.select, and finally startSleepInBed.
 * The reserved quilt position and chosen side are stored on the player through QuiltSleepData.
 * validateSleepingLayout later rechecks them against the world, releases the quilt and wakes the
 * player if the layout no longer holds. OCCUPIED and REVERSED are written by trySleep and
 * setBedOccupied, and getBedDirection reads them.
 */
package com.renlanor.northeast_china_delight.block;

import com.renlanor.northeast_china_delight.entity.QuiltSleepData;
import com.mojang.datafixers.util.Either;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Unit;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class SleepingPillowBlock extends FacingDecorBlock {
    public static final BooleanProperty OCCUPIED = BlockStateProperties.OCCUPIED;
    public static final BooleanProperty REVERSED = BooleanProperty.create("reversed");
    /**
     * Equals 0.40625 of a block.
     */
    public static final double SLEEP_POS_Y_OFFSET = 6.5 / 16.0;
    /**
     * Half-extents of the quilt search box: 4 on X and Z, 2 on Y, so a 9x5x9 box of 405 positions.
     * findNearbyQuilt and isQuiltInRange both use these, so a quilt found by one always passes the
     * other.
     */
    private static final int QUILT_RADIUS_XZ = 4;
    private static final int QUILT_RADIUS_Y = 2;

    /**
     * Each constant carries a translation key that showMissingRequirement shows on the action bar.
     */
    public enum MissingRequirement {
        QUILT("message.northeast_china_delight.pillow.need_quilt"),
        SPACE("message.northeast_china_delight.pillow.need_space"),
        WOOL("message.northeast_china_delight.pillow.need_wool");

        private final String translationKey;

        MissingRequirement(String translationKey) {
            this.translationKey = translationKey;
        }

        public Component message() {
            return Component.translatable(this.translationKey);
        }
    }

    /**
     * Result of evaluateSleep: when missingRequirement is null, side and quiltPos are both set;
     * otherwise both are null.
     */
    public record SleepEvaluation(@Nullable Direction side, @Nullable BlockPos quiltPos, @Nullable MissingRequirement missingRequirement) {
        public boolean canSleep() {
            return missingRequirement == null;
        }

        public @Nullable Direction side() {
            return side;
        }

        public @Nullable BlockPos quiltPos() {
            return quiltPos;
        }

        public @Nullable MissingRequirement missingRequirement() {
            return missingRequirement;
        }
    }

    /**
     * Sleeping side or, when no side works, the reason; exactly one of the two is set.
     */
    private record SideEvaluation(@Nullable Direction side, @Nullable MissingRequirement missingRequirement) {
        public @Nullable Direction side() {
            return side;
        }

        public @Nullable MissingRequirement missingRequirement() {
            return missingRequirement;
        }
    }

    public SleepingPillowBlock(BlockBehaviour.Properties properties) {
        // Collision box spans 2 to 14 horizontally and 0 to 4.5 in height.
        super(properties, Block.box(2, 0, 2, 14, 4.5, 14), false);
        this.registerDefaultState(this.defaultBlockState().setValue(OCCUPIED, false).setValue(REVERSED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(OCCUPIED, REVERSED);
    }

    /**
     * Searches the block's cube grown by 2 (a 5x5x5 box) for a living entity that is sleeping with
     * this exact position as its sleeping position. This is the real test, since the OCCUPIED flag
     * can be left set with nobody in it.
     */
    private static boolean hasSleepingOccupant(ServerLevel level, BlockPos pos) {
        AABB area = new AABB(pos).inflate(2.0);
        return !level.getEntitiesOfClass(
                LivingEntity.class,
                area,
                entity -> entity.isSleeping() && pos.equals(entity.getSleepingPos().orElse(null))
        ).isEmpty();
    }

    /**
     * Returns SUCCESS on every server-side failure too, so the click is consumed and the message
     * shown instead of falling through to other handling.
     */
    private static InteractionResult trySleep(BlockState state, Level level, BlockPos pos, Player player) {
        if (level.isClientSide) {
            return InteractionResult.CONSUME;
        }

        if (!(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.PASS;
        }

        QuiltSleepData quiltData = (QuiltSleepData) serverPlayer;
        // Drops any quilt selection left from an earlier sleep before checking anything, so a
        // stale side or quilt is never reused.
        if (!serverPlayer.isSleeping()) {
            quiltData.ncd$setQuiltPos(null);
            quiltData.ncd$setSleepSide(null);
        }
        Player.BedSleepingProblem basicProblem = basicSleepProblem(serverPlayer, state, pos);
        if (basicProblem != null) {
            showProblem(serverPlayer, basicProblem);
            return InteractionResult.SUCCESS;
        }

        ServerLevel serverLevel = (ServerLevel) level;
        if (state.getValue(OCCUPIED) || hasSleepingOccupant(serverLevel, pos)) {
            // Tells a real sleeper apart from a flag left set; only the real case is refused.
            if (hasSleepingOccupant(serverLevel, pos)) {
                if (serverPlayer.connection != null) {
                    serverPlayer.displayClientMessage(Component.translatable("block.minecraft.bed.occupied"), true);
                }
                return InteractionResult.SUCCESS;
            }

            // Nobody is actually sleeping here, so clear the stale occupied flag
            state = state.setValue(OCCUPIED, false).setValue(REVERSED, false);
            level.setBlock(pos, state, Block.UPDATE_ALL);
        }

        // Uses the state just corrected above, so a stale flag does not affect the layout check.
        SleepEvaluation evaluation = evaluateSleep(level, state, pos);
        if (!evaluation.canSleep()) {
            showMissingRequirement(serverPlayer, evaluation.missingRequirement());
            return InteractionResult.SUCCESS;
        }

        // Runs after the layout check, so layout messages are shown before daytime or monster
        // messages.
        Player.BedSleepingProblem environmentProblem = environmentSleepProblem(serverPlayer, pos);
        if (environmentProblem != null) {
            showProblem(serverPlayer, environmentProblem);
            return InteractionResult.SUCCESS;
        }

        BlockPos quiltPos = evaluation.quiltPos();
        // Reserves the quilt for this player's UUID. If the reservation fails (for example, the
        // quilt became taken after the search), the quilt message is shown.
        if (!FoldedQuiltBlock.select(serverLevel, quiltPos, serverPlayer.getUUID())) {
            showMissingRequirement(serverPlayer, MissingRequirement.QUILT);
            return InteractionResult.SUCCESS;
        }

        // The sleeper lies on the side opposite to the facing when REVERSED is set
        boolean reversed = evaluation.side() == state.getValue(FACING).getOpposite();
        BlockState prepared = state.setValue(REVERSED, reversed);
        // Writes only on a real change to avoid needless block updates.
        if (prepared != state) {
            level.setBlock(pos, prepared, Block.UPDATE_ALL);
        }

        Either<Player.BedSleepingProblem, Unit> result = serverPlayer.startSleepInBed(pos);
        // On a vanilla refusal, the original state is restored, the quilt is released and the
        // player data is cleared, so nothing stays reserved.
        if (result.left().isPresent()) {
            if (prepared != state) {
                level.setBlock(pos, state, Block.UPDATE_ALL);
            }
            showProblem(serverPlayer, result.left().get());
            FoldedQuiltBlock.release(serverLevel, quiltPos, serverPlayer.getUUID());
            quiltData.ncd$setQuiltPos(null);
            quiltData.ncd$setSleepSide(null);
            return InteractionResult.SUCCESS;
        }

        // Stored only after sleeping starts; validateSleepingLayout relies on these values.
        quiltData.ncd$setQuiltPos(quiltPos);
        quiltData.ncd$setSleepSide(evaluation.side());
        return InteractionResult.SUCCESS;
    }

    public static @Nullable Direction sleepSide(BlockState state, BlockGetter level, BlockPos pos) {
        return evaluateSleepSide(level, state, pos).side();
    }

    /**
     * Wool under the pillow is checked first. The facing side is preferred, then the opposite
     * side. If both fail, SPACE outranks WOOL. Example: facing side blocked (SPACE) and opposite
     * side air but no wool (WOOL) gives SPACE.
     */
    private static SideEvaluation evaluateSleepSide(BlockGetter level, BlockState state, BlockPos pos) {
        if (!level.getBlockState(pos.below()).is(BlockTags.WOOL)) {
            return new SideEvaluation(null, MissingRequirement.WOOL);
        }

        Direction facing = state.getValue(FACING);
        MissingRequirement facingProblem = sideProblem(level, pos, facing);
        if (facingProblem == null) {
            return new SideEvaluation(facing, null);
        }

        Direction opposite = facing.getOpposite();
        MissingRequirement oppositeProblem = sideProblem(level, pos, opposite);
        if (oppositeProblem == null) {
            return new SideEvaluation(opposite, null);
        }

        MissingRequirement reason = facingProblem == MissingRequirement.SPACE || oppositeProblem == MissingRequirement.SPACE
                ? MissingRequirement.SPACE
                : MissingRequirement.WOOL;
        return new SideEvaluation(null, reason);
    }

    /**
     * The side block must be air, and neither the block above the pillow nor the block above the
     * side may suffocate. Only then is wool under the side block required, so a blocked side
     * always reports SPACE.
     */
    private static @Nullable MissingRequirement sideProblem(BlockGetter level, BlockPos pos, Direction side) {
        BlockPos sidePos = pos.relative(side);
        if (!level.getBlockState(sidePos).isAir() || isHeadspaceBlocked(level, pos, side)) {
            return MissingRequirement.SPACE;
        }
        return level.getBlockState(sidePos.below()).is(BlockTags.WOOL)
                ? null
                : MissingRequirement.WOOL;
    }

    public static boolean hasNearbyQuilt(Level level, BlockPos pos) {
        return findNearbyQuilt(level, pos).isPresent();
    }

    public static Optional<BlockPos> findNearbyQuilt(Level level, BlockPos pos) {
        BlockPos min = pos.offset(-QUILT_RADIUS_XZ, -QUILT_RADIUS_Y, -QUILT_RADIUS_XZ);
        BlockPos max = pos.offset(QUILT_RADIUS_XZ, QUILT_RADIUS_Y, QUILT_RADIUS_XZ);
        BlockPos nearest = null;
        long nearestDistance = Long.MAX_VALUE;

        // The scan skips blocks that are not quilts or are already occupied.
        for (BlockPos cursor : BlockPos.betweenClosed(min, max)) {
            BlockState cursorState = level.getBlockState(cursor);
            if (!cursorState.is(ModBlockTags.QUILTS) || FoldedQuiltBlock.isOccupied(cursorState)) {
                continue;
            }

            // Offsets are widened to long before squaring, and only squared distances are
            // compared.
            long dx = (long) cursor.getX() - pos.getX();
            long dy = (long) cursor.getY() - pos.getY();
            long dz = (long) cursor.getZ() - pos.getZ();
            long distance = dx * dx + dy * dy + dz * dz;
            // A strict comparison keeps the first position in iteration order on ties. Example:
            // offsets (3,0,0) and (2,1,2) both give 9, so whichever comes first wins.
            if (distance < nearestDistance) {
                // betweenClosed yields a reused mutable position, so it must be copied before it
                // is kept.
                nearest = cursor.immutable();
                nearestDistance = distance;
            }
        }

        return Optional.ofNullable(nearest);
    }

    public static SleepEvaluation evaluateSleep(Level level, BlockState state, BlockPos pos) {
        // The side is checked first, so QUILT is only reported when the layout itself is fine.
        SideEvaluation side = evaluateSleepSide(level, state, pos);
        if (side.side() == null) {
            return new SleepEvaluation(null, null, side.missingRequirement());
        }

        Optional<BlockPos> quiltPos = findNearbyQuilt(level, pos);
        if (quiltPos.isEmpty()) {
            return new SleepEvaluation(null, null, MissingRequirement.QUILT);
        }

        return new SleepEvaluation(side.side(), quiltPos.get(), null);
    }

    /**
     * Inclusive box test matching the search bounds. Example: offset (4,-2,-4) is in range;
     * (5,0,0) is not.
     */
    public static boolean isQuiltInRange(BlockPos pillowPos, BlockPos quiltPos) {
        return Math.abs(quiltPos.getX() - pillowPos.getX()) <= QUILT_RADIUS_XZ
                && Math.abs(quiltPos.getY() - pillowPos.getY()) <= QUILT_RADIUS_Y
                && Math.abs(quiltPos.getZ() - pillowPos.getZ()) <= QUILT_RADIUS_XZ;
    }

    /**
     * Rechecks a sleeping player's stored selection against the world: the pillow is still a
     * pillow, the stored side is FACING or its opposite, wool is still under it, and the side
     * still passes sideProblem. The quilt must be in range, still a quilt, occupied, and its block
     * entity must be selected by this player.
     */
    public static boolean isSleepingLayoutValid(ServerPlayer player) {
        if (!player.isSleeping()) {
            return false;
        }

        BlockPos pillowPos = player.getSleepingPos().orElse(null);
        if (pillowPos == null) {
            return false;
        }

        ServerLevel level = player.serverLevel();
        BlockState pillowState = level.getBlockState(pillowPos);
        if (!(pillowState.getBlock() instanceof SleepingPillowBlock)) {
            return false;
        }

        QuiltSleepData quiltData = (QuiltSleepData) player;
        Direction side = quiltData.ncd$getSleepSide().orElse(null);
        Direction facing = pillowState.getValue(FACING);
        // && binds tighter here: fails when side is null, or when side is neither FACING nor its
        // opposite.
        if (side == null || side != facing && side != facing.getOpposite()) {
            return false;
        }
        if (!level.getBlockState(pillowPos.below()).is(BlockTags.WOOL)
                || sideProblem(level, pillowPos, side) != null) {
            return false;
        }

        BlockPos quiltPos = quiltData.ncd$getQuiltPos().orElse(null);
        if (quiltPos == null || !isQuiltInRange(pillowPos, quiltPos)) {
            return false;
        }

        BlockState quiltState = level.getBlockState(quiltPos);
        return quiltState.is(ModBlockTags.QUILTS)
                && FoldedQuiltBlock.isOccupied(quiltState)
                && level.getBlockEntity(quiltPos) instanceof FoldedQuiltBlockEntity quilt
                && quilt.isSelectedBy(player.getUUID());
    }

    /**
     * Does nothing unless the player is sleeping either on a pillow or with a stored pillow side.
     */
    public static void validateSleepingLayout(ServerPlayer player) {
        if (!player.isSleeping()) {
            return;
        }

        QuiltSleepData quiltData = (QuiltSleepData) player;
        BlockPos pillowPos = player.getSleepingPos().orElse(null);
        boolean pillow = pillowPos != null && player.serverLevel().getBlockState(pillowPos).getBlock() instanceof SleepingPillowBlock;
        // A stored side means the sleep began on a pillow, so the player is still woken if the
        // pillow block has since been replaced.
        boolean hadPillowSelection = quiltData.ncd$getSleepSide().isPresent();
        if (!pillow && !hadPillowSelection) {
            return;
        }

        if (pillow && isSleepingLayoutValid(player)) {
            return;
        }

        // Releases the reservation before clearing the data, since the stored quilt position is
        // the only handle for the release.
        quiltData.ncd$getQuiltPos().ifPresent(quiltPos -> FoldedQuiltBlock.release(player.serverLevel(), quiltPos, player.getUUID()));
        quiltData.ncd$setQuiltPos(null);
        quiltData.ncd$setSleepSide(null);
        player.stopSleepInBed(true, true);
    }

    /**
     * A null side counts as blocked. Otherwise both the block above the pillow and the block above
     * the side block are tested.
     */
    public static boolean isHeadspaceBlocked(BlockGetter level, BlockPos pos, @Nullable Direction sleepSide) {
        if (sleepSide == null) {
            return true;
        }
        return isSuffocating(level, pos.above())
                || isSuffocating(level, pos.relative(sleepSide).above());
    }

    private static boolean isSuffocating(BlockGetter level, BlockPos pos) {
        return level.getBlockState(pos).isSuffocating(level, pos);
    }

    /**
     * An already sleeping or dead player gets OTHER_PROBLEM. Otherwise, a non-natural dimension or
     * a level that cannot set a spawn gives NOT_POSSIBLE_HERE, and distance is checked last.
     */
    private static @Nullable Player.BedSleepingProblem basicSleepProblem(ServerPlayer player, BlockState state, BlockPos pos) {
        ServerLevel level = player.serverLevel();
        Direction facing = state.getValue(FACING);
        if (!player.isSleeping() && player.isAlive()) {
            if (!level.dimensionType().natural() || !BedBlock.canSetSpawn(level)) {
                return Player.BedSleepingProblem.NOT_POSSIBLE_HERE;
            }
            if (!bedInRange(player, pos, facing)) {
                return Player.BedSleepingProblem.TOO_FAR_AWAY;
            }
            return null;
        }
        return Player.BedSleepingProblem.OTHER_PROBLEM;
    }

    /**
     * Daytime gives NOT_POSSIBLE_NOW. Outside creative, any monster inside a 16x10x16 box around
     * the pillow's bottom center that prevents rest gives NOT_SAFE.
     */
    private static @Nullable Player.BedSleepingProblem environmentSleepProblem(ServerPlayer player, BlockPos pos) {
        ServerLevel level = player.serverLevel();
        if (level.isDay()) {
            return Player.BedSleepingProblem.NOT_POSSIBLE_NOW;
        }
        if (!player.isCreative()) {
            Vec3 center = Vec3.atBottomCenterOf(pos);
            AABB area = new AABB(
                    center.x - 8.0,
                    center.y - 5.0,
                    center.z - 8.0,
                    center.x + 8.0,
                    center.y + 5.0,
                    center.z + 8.0
            );
            if (!level.getEntitiesOfClass(Monster.class, area, monster -> monster.isPreventingPlayerRest(player)).isEmpty()) {
                return Player.BedSleepingProblem.NOT_SAFE;
            }
        }
        return null;
    }

    private static boolean bedInRange(ServerPlayer player, BlockPos pos, Direction direction) {
        // The player may be near either the pillow or the block behind it, opposite FACING.
        return isReachable(player, pos) || isReachable(player, pos.relative(direction.getOpposite()));
    }

    /**
     * Measured from the bottom center: within 3 on X and Z and 2 on Y. Example: a pillow at
     * (0,64,0) has center (0.5,64,0.5), so a player at X 3.5 passes and one at X 3.6 fails.
     */
    private static boolean isReachable(ServerPlayer player, BlockPos pos) {
        Vec3 center = Vec3.atBottomCenterOf(pos);
        return Math.abs(player.getX() - center.x) <= 3.0
                && Math.abs(player.getY() - center.y) <= 2.0
                && Math.abs(player.getZ() - center.z) <= 3.0;
    }

    private static void showProblem(ServerPlayer player, Player.BedSleepingProblem problem) {
        Component message = problem.getMessage();
        // Some problems carry no message; a player without a connection gets nothing sent.
        if (message != null && player.connection != null) {
            player.displayClientMessage(message, true);
        }
    }

    private static void showMissingRequirement(ServerPlayer player, MissingRequirement requirement) {
        if (player.connection != null) {
            player.displayClientMessage(requirement.message(), true);
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        return trySleep(state, level, pos, player);
    }

    @Override
    public boolean isBed(BlockState state, BlockGetter level, BlockPos pos, LivingEntity sleeper) {
        return true;
    }

    @Override
    public void setBedOccupied(BlockState state, Level level, BlockPos pos, LivingEntity sleeper, boolean occupied) {
        // Clearing occupancy also clears REVERSED, so a free pillow always starts unreversed.
        BlockState next = occupied
                ? state.setValue(OCCUPIED, true)
                : state.setValue(OCCUPIED, false).setValue(REVERSED, false);
        if (next != state) {
            level.setBlock(pos, next, Block.UPDATE_ALL);
        }
    }

    @Override
    public Direction getBedDirection(BlockState state, LevelReader level, BlockPos pos) {
        // While the pillow is free and unreversed, the direction follows the side the current
        // layout would choose, or FACING when none works. Either way the opposite is returned.
        // Example: FACING north with south chosen returns north, matching the occupied case where
        // REVERSED true returns FACING.
        if (!state.getValue(OCCUPIED) && !state.getValue(REVERSED)) {
            Direction chosen = sleepSide(state, level, pos);
            return (chosen == null ? state.getValue(FACING) : chosen).getOpposite();
        }

        Direction facing = state.getValue(FACING);
        return state.getValue(REVERSED) ? facing : facing.getOpposite();
    }

    @Override
    public Optional<ServerPlayer.RespawnPosAngle> getRespawnPosition(BlockState state, EntityType<?> type, LevelReader levelReader, BlockPos pos, float orientation) {
        // Only levels that allow setting a spawn give a respawn point, found by vanilla's stand-up
        // search around the pillow using FACING.
        if (levelReader instanceof Level level && BedBlock.canSetSpawn(level)) {
            return BedBlock.findStandUpPosition(type, level, pos, state.getValue(FACING), orientation)
                    .map(standPosition -> ServerPlayer.RespawnPosAngle.of(standPosition, pos));
        }
        return Optional.empty();
    }
}
