/*
 * Game tests that run in the shared empty template and drive pillow sleeping through the real
 * block and player code. The private helpers build a standalone ServerPlayer, place blocks, set
 * the level's day time and simulate a right-click on the pillow. The tests then assert the
 * results: which side is chosen, which quilt is found, which requirement is reported, whether a
 * quilt is occupied, how the sleeping layout is checked and how high the player lies. Sleep state
 * is read by casting the player to QuiltSleepData. Tests that change the day time put it back in a
 * finally block, and most of them also wake a sleeping player there so the quilt is released
 * before the level is reused.
 */
package com.renlanor.northeast_china_delight.gametest;

import com.renlanor.northeast_china_delight.block.FacingDecorBlock;
import com.renlanor.northeast_china_delight.block.FoldedQuiltBlock;
import com.renlanor.northeast_china_delight.block.FoldedQuiltBlockEntity;
import com.renlanor.northeast_china_delight.block.ModBlocks;
import com.renlanor.northeast_china_delight.block.SleepingPillowBlock;
import com.renlanor.northeast_china_delight.entity.QuiltSleepData;
import com.renlanor.northeast_china_delight.event.ModGameplayEvents;
import com.mojang.authlib.GameProfile;

import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Registers these static test methods under the mod's namespace. With template prefixing turned
 * off, template = "empty" names the plain shared structure rather than one prefixed by this
 * class's name.
 */
@GameTestHolder("northeast_china_delight")
@PrefixGameTestTemplate(false)
public final class PillowSleepGameTests {
    private PillowSleepGameTests() {
    }

    /**
     * Builds a new server player with a random UUID, so two calls give two distinct identities for
     * the ownership tests. The player is only constructed here, never added to the level, and each
     * test places it itself with moveTo.
     */
    private static ServerPlayer serverPlayer(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        return new ServerPlayer(
                level.getServer(),
                level,
                new GameProfile(UUID.randomUUID(), "pillow-test-player"),
                ClientInformation.createDefault());
    }

    /**
     * Stores pos as the respawn point in the player's current dimension with angle 0, not forced
     * and with no message. The sleep-path tests call it just before using the pillow.
     */
    private static void presetRespawn(ServerPlayer player, BlockPos pos) {
        player.setRespawnPosition(player.serverLevel().dimension(), pos, 0.0F, false, false);
    }

    private static BlockState pillow(Direction facing) {
        return ModBlocks.PILLOW.get().defaultBlockState()
                .setValue(FacingDecorBlock.FACING, facing);
    }

    /**
     * Simulates a right-click with an empty hand on the pillow by calling useWithoutItem directly.
     * The hit is the block's centre on its top face, so no reach check or item handling is
     * involved. The returned InteractionResult is discarded by every caller here, which instead
     * check the player's sleep state.
     */
    private static InteractionResult usePillow(ServerLevel level, BlockPos pos, Player player) {
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        return level.getBlockState(pos).useWithoutItem(level, player, hit);
    }

    /**
     * Sets the day time and then recomputes sky brightness, so checks that depend on darkness see
     * the new value in the same tick. The tests use 6000 (vanilla noon) and 18000 (vanilla
     * midnight).
     */
    private static void setTime(ServerLevel level, long time) {
        level.setDayTime(time);
        level.updateSkyBrightness();
    }

    /**
     * Runs the full sleep evaluation on whatever stands at pos and keeps only the first missing
     * requirement. The tests treat null as a layout with nothing missing.
     */
    private static SleepingPillowBlock.MissingRequirement missingRequirement(ServerLevel level, BlockPos pos) {
        return SleepingPillowBlock.evaluateSleep(level, level.getBlockState(pos), pos).missingRequirement();
    }

    /**
     * Builds a complete north-facing layout. There is wool under the pillow, and the north side is
     * air with air above and wool below, which makes it a valid sleeping side. The south side has
     * space but stone below, so it fails the wool rule and north is the only side that can be
     * chosen. Every cell is set explicitly, including the air cells, so calling this again
     * rebuilds a layout that an earlier step broke. An existing quilt at quiltPos is also replaced
     * by a fresh default quilt.
     */
    private static void preparePillowLayout(ServerLevel level, BlockPos pos, BlockPos quiltPos) {
        level.setBlockAndUpdate(pos.below(), Blocks.WHITE_WOOL.defaultBlockState());
        level.setBlockAndUpdate(pos, pillow(Direction.NORTH));
        level.setBlockAndUpdate(pos.north(), Blocks.AIR.defaultBlockState());
        level.setBlockAndUpdate(pos.north().above(), Blocks.AIR.defaultBlockState());
        level.setBlockAndUpdate(pos.north().below(), Blocks.WHITE_WOOL.defaultBlockState());
        level.setBlockAndUpdate(pos.above(), Blocks.AIR.defaultBlockState());
        level.setBlockAndUpdate(pos.south(), Blocks.AIR.defaultBlockState());
        level.setBlockAndUpdate(pos.south().above(), Blocks.AIR.defaultBlockState());
        level.setBlockAndUpdate(pos.south().below(), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(quiltPos, ModBlocks.FOLDED_QUILT.get().defaultBlockState());
    }

    /**
     * Puts player to sleep on a freshly rebuilt layout at midnight and asserts both that the sleep
     * started and that north was recorded as the sleep side. The validation test calls it once per
     * scenario so each breakage starts from the same valid state. It relies on the player being
     * awake, so the previous sleep must have ended first.
     */
    private static void beginPillowSleep(GameTestHelper helper,
                                         ServerLevel level,
                                         ServerPlayer player,
                                         BlockPos pos,
                                         BlockPos quiltPos) {
        preparePillowLayout(level, pos, quiltPos);
        // Places the player two blocks east of the pillow's centre at the pillow's height, close
        // enough to interact and outside the cells the layout checks.
        player.moveTo(pos.getX() + 2.5D, pos.getY(), pos.getZ() + 0.5D, 0.0F, 0.0F);
        setTime(level, 18000L);
        presetRespawn(player, pos);
        usePillow(level, pos, player);
        helper.assertTrue(player.isSleeping(),
                "完整布局下应能开始枕头睡眠");
        // orElse(null) turns an absent side into null, so the check fails both when no side is
        // recorded and when a side other than north is recorded.
        helper.assertTrue(((QuiltSleepData) player).ncd$getSleepSide().orElse(null) == Direction.NORTH,
                "应记录本次选中的睡眠方向 D");
    }

    /**
     * Checks the four effects expected when a sleep is ended by an invalid layout: the player is
     * awake, the recorded quilt position and sleep side are both cleared, and the quilt's block
     * state is no longer occupied. reason is prefixed to each failure message to show which
     * breakage caused it.
     */
    private static void assertPillowSleepCleared(GameTestHelper helper,
                                                 ServerLevel level,
                                                 ServerPlayer player,
                                                 BlockPos quiltPos,
                                                 String reason) {
        QuiltSleepData data = (QuiltSleepData) player;
        helper.assertFalse(player.isSleeping(), reason + " 时应立即起床");
        helper.assertTrue(data.ncd$getQuiltPos().isEmpty(), reason + " 后应清空被子坐标");
        helper.assertTrue(data.ncd$getSleepSide().isEmpty(), reason + " 后应清空睡眠方向");
        BlockState quiltState = level.getBlockState(quiltPos);
        helper.assertFalse(FoldedQuiltBlock.isOccupied(quiltState), reason + " 后被子不应仍处于占用状态");
    }

    /**
     * Walks sleepSide through four wool combinations on an east-facing pillow where both sides
     * have space and headroom. With wool only under west it returns WEST. With wool under both it
     * returns EAST because the facing side wins. With wool only under east it returns EAST, and
     * with no wool on either side it returns null.
     */
    @GameTest(template = "empty")
    public static void pillowSleepSidePrefersFacingThenOtherAirSide(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        BlockPos pos = helper.absolutePos(new BlockPos(4, 3, 4));

        // Each step below changes a single block under one side, so every assertion isolates the
        // wool rule while space stays valid.
        level.setBlockAndUpdate(pos.below(), Blocks.WHITE_WOOL.defaultBlockState());
        level.setBlockAndUpdate(pos, pillow(Direction.EAST));
        level.setBlockAndUpdate(pos.east(), Blocks.AIR.defaultBlockState());
        level.setBlockAndUpdate(pos.west(), Blocks.AIR.defaultBlockState());
        level.setBlockAndUpdate(pos.above(), Blocks.AIR.defaultBlockState());
        level.setBlockAndUpdate(pos.east().above(), Blocks.AIR.defaultBlockState());
        level.setBlockAndUpdate(pos.west().above(), Blocks.AIR.defaultBlockState());
        level.setBlockAndUpdate(pos.east().below(), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(pos.west().below(), Blocks.WHITE_WOOL.defaultBlockState());
        helper.assertTrue(SleepingPillowBlock.sleepSide(level.getBlockState(pos), level, pos) == Direction.WEST,
                "枕头朝向侧不满足羊毛条件时应该换到相对方向");

        level.setBlockAndUpdate(pos.east().below(), Blocks.WHITE_WOOL.defaultBlockState());
        helper.assertTrue(SleepingPillowBlock.sleepSide(level.getBlockState(pos), level, pos) == Direction.EAST,
                "两侧都满足条件时应优先选择枕头朝向的一侧");

        level.setBlockAndUpdate(pos.west().below(), Blocks.STONE.defaultBlockState());
        helper.assertTrue(SleepingPillowBlock.sleepSide(level.getBlockState(pos), level, pos) == Direction.EAST,
                "相对方向不满足羊毛条件时应保留枕头朝向侧");

        level.setBlockAndUpdate(pos.east().below(), Blocks.STONE.defaultBlockState());
        helper.assertTrue(SleepingPillowBlock.sleepSide(level.getBlockState(pos), level, pos) == null,
                "两侧都不满足条件时不应选择 D 方向");
        helper.succeed();
    }

    /**
     * Probes the quilt search box around the pillow. An offset of (4,2,4) is found, while (5,2,0)
     * and (0,3,0) are not, so the box reaches 4 blocks horizontally and 2 vertically, inclusive,
     * giving 9×5×9 cells. The last step checks that the closest of several quilts is returned.
     */
    @GameTest(template = "empty")
    public static void pillowQuiltSearchUsesInclusiveNineByFiveByNineBox(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        BlockPos pos = helper.absolutePos(new BlockPos(4, 4, 4));
        level.setBlockAndUpdate(pos, pillow(Direction.NORTH));

        BlockPos boundary = pos.offset(4, 2, 4);
        level.setBlockAndUpdate(boundary, ModBlocks.FOLDED_QUILT.get().defaultBlockState());
        helper.assertTrue(SleepingPillowBlock.findNearbyQuilt(level, pos)
                        .orElse(null)
                        .equals(boundary),
                "x/z=4、y=2 的边界应算在被子范围内");

        // Each quilt is removed before the next one is placed, so only one candidate exists at
        // each boundary probe.
        level.setBlockAndUpdate(boundary, Blocks.AIR.defaultBlockState());
        level.setBlockAndUpdate(pos.offset(5, 2, 0), ModBlocks.FOLDED_QUILT.get().defaultBlockState());
        helper.assertTrue(SleepingPillowBlock.findNearbyQuilt(level, pos).isEmpty(),
                "x=5 不应算在被子范围内");

        level.setBlockAndUpdate(pos.offset(5, 2, 0), Blocks.AIR.defaultBlockState());
        level.setBlockAndUpdate(pos.offset(0, 3, 0), ModBlocks.FOLDED_QUILT.get().defaultBlockState());
        helper.assertTrue(SleepingPillowBlock.findNearbyQuilt(level, pos).isEmpty(),
                "y=3 不应算在被子范围内");

        level.setBlockAndUpdate(pos.offset(0, 3, 0), Blocks.AIR.defaultBlockState());
        // Against the corner quilt at (4,0,4), the quilt at (1,0,1) is closer by any usual
        // measure: squared distance 2 against 32. So the result does not depend on the order the
        // box is scanned in.
        BlockPos nearest = pos.offset(1, 0, 1);
        level.setBlockAndUpdate(pos.offset(4, 0, 4), ModBlocks.FOLDED_QUILT.get().defaultBlockState());
        level.setBlockAndUpdate(nearest, ModBlocks.FOLDED_QUILT.get().defaultBlockState());
        helper.assertTrue(SleepingPillowBlock.findNearbyQuilt(level, pos)
                        .orElse(null)
                        .equals(nearest),
                "多块被子时应选距离枕头最近的一块");
        helper.succeed();
    }

    /**
     * Walks one pillow through each failure in turn and then one successful sleep and wake. The
     * pillow faces north, there is wool under it and under its north side, and the south side and
     * the cell above it are stone, so only north can qualify. The quilt sits three blocks east.
     */
    @GameTest(template = "empty")
    public static void pillowRequiresVanillaRulesAndFullBeddingLayout(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        BlockPos pos = helper.absolutePos(new BlockPos(4, 3, 4));
        BlockPos quiltPos = pos.east(3);
        long oldTime = level.getDayTime();

        try {
            level.setBlockAndUpdate(pos.below(), Blocks.WHITE_WOOL.defaultBlockState());
            level.setBlockAndUpdate(pos.north().below(), Blocks.WHITE_WOOL.defaultBlockState());
            level.setBlockAndUpdate(pos.south(), Blocks.STONE.defaultBlockState());
            level.setBlockAndUpdate(pos.south().above(), Blocks.STONE.defaultBlockState());
            level.setBlockAndUpdate(pos, pillow(Direction.NORTH));
            level.setBlockAndUpdate(quiltPos, ModBlocks.FOLDED_QUILT.get().defaultBlockState());

            ServerPlayer player = serverPlayer(helper);
            QuiltSleepData quiltData = (QuiltSleepData) player;
            player.moveTo(pos.getX() + 2.5D, pos.getY(), pos.getZ() + 0.5D, 0.0F, 0.0F);
            // Captured before any use so the daytime attempt can be checked for not touching it.
            // Objects.equals also handles a null respawn position on a fresh player.
            BlockPos oldRespawn = player.getRespawnPosition();

            helper.assertTrue(missingRequirement(level, pos) == null,
                    "完整布局不应缺少睡眠条件");

            // At noon the vanilla sleep rules reject the attempt. The test expects that to happen
            // before the pillow writes the respawn point.
            setTime(level, 6000L);
            usePillow(level, pos, player);
            helper.assertTrue(!player.isSleeping(), "白天不应该入睡");
            helper.assertTrue(Objects.equals(oldRespawn, player.getRespawnPosition()),
                    "原版条件失败时不应提前写入重生点");

            setTime(level, 18000L);
            // Replacing the wool under the pillow makes evaluation report WOOL while the north
            // side is still fine.
            level.setBlockAndUpdate(pos.below(), Blocks.STONE.defaultBlockState());
            usePillow(level, pos, player);
            helper.assertTrue(!player.isSleeping(), "枕头下方不是羊毛时不应入睡");
            helper.assertTrue(missingRequirement(level, pos) == SleepingPillowBlock.MissingRequirement.WOOL,
                    "枕头下方不是羊毛时应提示缺羊毛");

            level.setBlockAndUpdate(pos.below(), Blocks.WHITE_WOOL.defaultBlockState());
            // North is now blocked and south was already stone, so neither side has space and
            // SPACE is reported.
            level.setBlockAndUpdate(pos.north(), Blocks.STONE.defaultBlockState());
            usePillow(level, pos, player);
            helper.assertTrue(!player.isSleeping(), "枕头两侧都不通时不应入睡");
            helper.assertTrue(missingRequirement(level, pos) == SleepingPillowBlock.MissingRequirement.SPACE,
                    "两侧都被挡住时应提示缺空间");

            level.setBlockAndUpdate(pos.north(), Blocks.AIR.defaultBlockState());
            // North has space but no wool, while south has no space. The expected SPACE shows that
            // a space failure outranks a wool failure when each side fails a different rule.
            level.setBlockAndUpdate(pos.north().below(), Blocks.STONE.defaultBlockState());
            usePillow(level, pos, player);
            helper.assertTrue(!player.isSleeping(), "一侧缺羊毛而另一侧缺空间时不应入睡");
            helper.assertTrue(missingRequirement(level, pos) == SleepingPillowBlock.MissingRequirement.SPACE,
                    "一侧缺羊毛而另一侧缺空间时应优先提示缺空间");

            level.setBlockAndUpdate(pos.north().below(), Blocks.WHITE_WOOL.defaultBlockState());
            // Removing the quilt leaves the block layout complete, so QUILT is the only thing
            // reported, and a failed attempt must not record a quilt position.
            level.setBlockAndUpdate(quiltPos, Blocks.AIR.defaultBlockState());
            usePillow(level, pos, player);
            helper.assertTrue(!player.isSleeping(), "附近没有被子时不应入睡");
            helper.assertTrue(quiltData.ncd$getQuiltPos().isEmpty(), "没有被子时不应记录被子坐标");
            helper.assertTrue(missingRequirement(level, pos) == SleepingPillowBlock.MissingRequirement.QUILT,
                    "附近没有被子时应提示缺被子");

            level.setBlockAndUpdate(quiltPos, ModBlocks.FOLDED_QUILT.get().defaultBlockState());
            // Sets the respawn point before the successful use so the later equality check does
            // not depend on what this player held before.
            presetRespawn(player, pos);
            usePillow(level, pos, player);
            helper.assertTrue(player.isSleeping(), "完整布局且夜晚时应该入睡");
            helper.assertTrue(player.getSleepingPos()
                            .orElse(null)
                            .equals(pos),
                    "玩家应睡在枕头方块上");
            // The recorded bed orientation is the opposite of the chosen side: with side north the
            // player faces north and the vanilla bed direction reads south.
            helper.assertTrue(player.getBedOrientation() == Direction.SOUTH,
                    "D 为北时镜头应朝北，对应的原版床方向应为南");
            helper.assertTrue(pos.equals(player.getRespawnPosition()), "成功入睡后重生点应设为枕头");
            helper.assertTrue(quiltData.ncd$getQuiltPos()
                            .orElse(null)
                            .equals(quiltPos),
                    "成功入睡后应记录选中的被子坐标");
            // Success is expected to show in three places: the player's stored quilt position, the
            // occupied flag in the quilt's block state, and the block entity's record of the
            // player's UUID.
            helper.assertTrue(FoldedQuiltBlock.isOccupied(level.getBlockState(quiltPos)),
                    "成功入睡后被子应进入占用外观");
            helper.assertTrue(level.getBlockEntity(quiltPos) instanceof FoldedQuiltBlockEntity quilt
                            && quilt.isSelectedBy(player.getUUID()),
                    "被子实体应记录选中它的玩家 UUID");

            // Asks the pillow's block state directly for a respawn position for a player, the same
            // query vanilla uses to check a bed when respawning.
            Optional<ServerPlayer.RespawnPosAngle> respawn = level.getBlockState(pos)
                    .getRespawnPosition(EntityType.PLAYER, level, pos, 0.0F);
            helper.assertTrue(respawn.isPresent(), "枕头应该能作为重生位置");

            // The arguments are wake immediately and do not update the level's sleeping-player
            // count. Waking by this path is expected to clear the stored position and release the
            // quilt in both block state and block entity.
            player.stopSleepInBed(true, false);
            helper.assertTrue(quiltData.ncd$getQuiltPos().isEmpty(), "醒来后应清空被子坐标");
            helper.assertTrue(!FoldedQuiltBlock.isOccupied(level.getBlockState(quiltPos)),
                    "醒来后被子应恢复正常外观");
            helper.assertTrue(level.getBlockEntity(quiltPos) instanceof FoldedQuiltBlockEntity releasedQuilt
                            && !releasedQuilt.isSelected(),
                    "醒来后被子实体应清除占用玩家");
        } finally {
            // Only the day time is restored here, so the next test in the same level does not
            // start at a leftover noon or midnight.
            level.setDayTime(oldTime);
            level.updateSkyBrightness();
        }
        helper.succeed();
    }

    /**
     * Mirrors the mixed failure with the pillow facing south. The facing side has space but stone
     * below, and the north side is stone with wool below. SPACE is expected, so the priority is
     * the same whichever side is the facing one.
     */
    @GameTest(template = "empty")
    public static void pillowReportsSpaceWhenWoolAndSpaceProblemsCoexist(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        BlockPos pos = helper.absolutePos(new BlockPos(4, 3, 4));
        BlockPos quiltPos = pos.east(3);
        long oldTime = level.getDayTime();
        ServerPlayer player = serverPlayer(helper);

        try {
            level.setBlockAndUpdate(pos.below(), Blocks.WHITE_WOOL.defaultBlockState());
            level.setBlockAndUpdate(pos.north(), Blocks.STONE.defaultBlockState());
            level.setBlockAndUpdate(pos.north().below(), Blocks.WHITE_WOOL.defaultBlockState());
            level.setBlockAndUpdate(pos.south(), Blocks.AIR.defaultBlockState());
            level.setBlockAndUpdate(pos.south().below(), Blocks.STONE.defaultBlockState());
            level.setBlockAndUpdate(pos, pillow(Direction.SOUTH));
            level.setBlockAndUpdate(quiltPos, ModBlocks.FOLDED_QUILT.get().defaultBlockState());

            setTime(level, 18000L);
            helper.assertTrue(missingRequirement(level, pos) == SleepingPillowBlock.MissingRequirement.SPACE,
                    "朝向侧缺羊毛、相对侧缺空间时应提示缺空间");

            player.moveTo(pos.getX() + 2.5D, pos.getY(), pos.getZ() + 0.5D, 0.0F, 0.0F);
            presetRespawn(player, pos);
            usePillow(level, pos, player);
            helper.assertTrue(!player.isSleeping(), "两侧分别缺羊毛和空间时不应入睡");
        } finally {
            level.setDayTime(oldTime);
            level.updateSkyBrightness();
        }
        helper.succeed();
    }

    /**
     * Both sides are open with air above but stone below, the pillow stands on wool and a quilt is
     * in range. The only failure is wool under the sides, so WOOL is expected.
     */
    @GameTest(template = "empty")
    public static void pillowReportsWoolWhenBothSidesHaveSpaceButNoWool(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        BlockPos pos = helper.absolutePos(new BlockPos(4, 3, 4));

        level.setBlockAndUpdate(pos.below(), Blocks.WHITE_WOOL.defaultBlockState());
        level.setBlockAndUpdate(pos.north(), Blocks.AIR.defaultBlockState());
        level.setBlockAndUpdate(pos.south(), Blocks.AIR.defaultBlockState());
        level.setBlockAndUpdate(pos.above(), Blocks.AIR.defaultBlockState());
        level.setBlockAndUpdate(pos.north().above(), Blocks.AIR.defaultBlockState());
        level.setBlockAndUpdate(pos.south().above(), Blocks.AIR.defaultBlockState());
        level.setBlockAndUpdate(pos.north().below(), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(pos.south().below(), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(pos, pillow(Direction.NORTH));
        level.setBlockAndUpdate(pos.east(3), ModBlocks.FOLDED_QUILT.get().defaultBlockState());

        helper.assertTrue(missingRequirement(level, pos) == SleepingPillowBlock.MissingRequirement.WOOL,
                "两侧都有空间但前下方都不是羊毛时应提示缺羊毛");
        helper.succeed();
    }

    /**
     * Everything is missing at once: stone under the pillow, stone on both sides and no quilt.
     * WOOL being reported shows that the wool under the pillow is checked before space and quilt.
     */
    @GameTest(template = "empty")
    public static void pillowReportsWoolBeforeQuiltWhenPillowNotOnWool(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        BlockPos pos = helper.absolutePos(new BlockPos(4, 3, 4));

        level.setBlockAndUpdate(pos.below(), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(pos.north(), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(pos.south(), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(pos, pillow(Direction.NORTH));

        helper.assertTrue(missingRequirement(level, pos) == SleepingPillowBlock.MissingRequirement.WOOL,
                "枕头下方没有羊毛时应先提示缺羊毛，而不是缺被子或缺空间");
        helper.succeed();
    }

    /**
     * An east-facing pillow with wool and open space on both sides, but stone above the east cell.
     * The evaluation must fall back to west, showing that headroom counts as part of a side's
     * space. The quilt is placed three blocks north so it stays off the east–west line being
     * tested.
     */
    @GameTest(template = "empty")
    public static void pillowFallsBackWhenPreferredHeadspaceBlocked(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        BlockPos pos = helper.absolutePos(new BlockPos(4, 3, 4));
        BlockPos quiltPos = pos.north(3);
        long oldTime = level.getDayTime();
        ServerPlayer player = serverPlayer(helper);

        try {
            level.setBlockAndUpdate(pos.below(), Blocks.WHITE_WOOL.defaultBlockState());
            level.setBlockAndUpdate(pos.east().below(), Blocks.WHITE_WOOL.defaultBlockState());
            level.setBlockAndUpdate(pos.west().below(), Blocks.WHITE_WOOL.defaultBlockState());
            level.setBlockAndUpdate(pos.east(), Blocks.AIR.defaultBlockState());
            level.setBlockAndUpdate(pos.west(), Blocks.AIR.defaultBlockState());
            level.setBlockAndUpdate(pos.above(), Blocks.AIR.defaultBlockState());
            level.setBlockAndUpdate(pos.east().above(), Blocks.STONE.defaultBlockState());
            level.setBlockAndUpdate(pos.west().above(), Blocks.AIR.defaultBlockState());
            level.setBlockAndUpdate(pos, pillow(Direction.EAST));
            level.setBlockAndUpdate(quiltPos, ModBlocks.FOLDED_QUILT.get().defaultBlockState());

            setTime(level, 18000L);
            SleepingPillowBlock.SleepEvaluation evaluation = SleepingPillowBlock.evaluateSleep(
                    level,
                    level.getBlockState(pos),
                    pos);
            helper.assertTrue(evaluation.canSleep(),
                    "相对侧空间完整时应能睡眠");
            helper.assertTrue(evaluation.side() == Direction.WEST,
                    "朝向侧头部空间不足时应回退到相对侧");

            // The player stands two blocks south, away from both candidate sides.
            player.moveTo(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 2.5D, 0.0F, 0.0F);
            presetRespawn(player, pos);
            usePillow(level, pos, player);
            helper.assertTrue(player.isSleeping(),
                    "朝向侧头部空间不足但相对侧可用时应入睡");
            // Side west gives bed orientation east, the same opposite-direction rule as side north
            // giving south.
            helper.assertTrue(player.getBedOrientation() == Direction.EAST,
                    "D 为西时镜头应朝西，对应的原版床方向应为东");
        } finally {
            // Wakes the player even when an assertion threw partway through, so the quilt is not
            // left occupied.
            if (player.isSleeping()) {
                player.stopSleepInBed(true, false);
            }
            level.setDayTime(oldTime);
            level.updateSkyBrightness();
        }
        helper.succeed();
    }

    /**
     * Two players compete for a single quilt. Once the first is asleep, the only quilt in range is
     * occupied, so evaluation reports QUILT and the second player's use does nothing. Ownership
     * stays with the first player, a release by the second returns false, and after the first
     * wakes the quilt is again returned by the search, showing that occupied quilts are skipped.
     */
    @GameTest(template = "empty")
    public static void selectedQuiltCannotBeTakenBySecondPlayer(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        BlockPos pos = helper.absolutePos(new BlockPos(4, 3, 4));
        BlockPos quiltPos = pos.east(3);
        long oldTime = level.getDayTime();
        ServerPlayer first = serverPlayer(helper);
        ServerPlayer second = serverPlayer(helper);

        try {
            level.setBlockAndUpdate(pos.below(), Blocks.WHITE_WOOL.defaultBlockState());
            level.setBlockAndUpdate(pos.north().below(), Blocks.WHITE_WOOL.defaultBlockState());
            level.setBlockAndUpdate(pos.south(), Blocks.STONE.defaultBlockState());
            level.setBlockAndUpdate(pos.south().above(), Blocks.STONE.defaultBlockState());
            level.setBlockAndUpdate(pos, pillow(Direction.NORTH));
            level.setBlockAndUpdate(quiltPos, ModBlocks.FOLDED_QUILT.get().defaultBlockState());

            setTime(level, 18000L);
            first.moveTo(pos.getX() + 2.5D, pos.getY(), pos.getZ() + 0.5D, 0.0F, 0.0F);
            presetRespawn(first, pos);
            usePillow(level, pos, first);
            helper.assertTrue(first.isSleeping(),
                    "第一名玩家应能选中空闲被子并入睡");

            second.moveTo(pos.getX() + 2.5D, pos.getY(), pos.getZ() + 0.5D, 0.0F, 0.0F);
            // Evaluation is not tied to a player here, so the QUILT result reflects the quilt's
            // occupied state rather than who is asking.
            helper.assertTrue(missingRequirement(level, pos) == SleepingPillowBlock.MissingRequirement.QUILT,
                    "只能找到已占用被子时应提示缺被子");
            usePillow(level, pos, second);
            helper.assertTrue(!second.isSleeping(), "已被选中的被子不能让第二名玩家再次选中");
            helper.assertTrue(level.getBlockEntity(quiltPos) instanceof FoldedQuiltBlockEntity quilt
                            && quilt.isSelectedBy(first.getUUID()),
                    "被子的占用者应保持为第一名玩家");
            helper.assertTrue(!FoldedQuiltBlock.release(level, quiltPos, second.getUUID()),
                    "非占用者不能释放被子");

            first.stopSleepInBed(true, false);
            helper.assertTrue(!FoldedQuiltBlock.isOccupied(level.getBlockState(quiltPos)),
                    "占用者醒来后被子应重新可选");
            helper.assertTrue(SleepingPillowBlock.findNearbyQuilt(level, pos)
                            .orElse(null)
                            .equals(quiltPos),
                    "被子释放后应重新进入候选列表");
        } finally {
            if (first.isSleeping()) {
                first.stopSleepInBed(true, false);
            }
            level.setDayTime(oldTime);
            level.updateSkyBrightness();
        }
        helper.succeed();
    }

    /**
     * Compares a quilt before, during and after occupation without anyone sleeping, using select
     * and release directly. A free quilt has collision and is destroyed by pistons. An occupied
     * one keeps collision, blocks pistons, reports explosion resistance of at least 3,600,000 when
     * queried with a null explosion, is not flammable from above, and has another player's break
     * event cancelled. After release, the piston behaviour and breaking by others return to
     * normal.
     */
    @GameTest(template = "empty")
    public static void occupiedQuiltKeepsCollisionAndRejectsOtherPlayerBreaking(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        BlockPos quiltPos = helper.absolutePos(new BlockPos(4, 3, 4));
        ServerPlayer owner = serverPlayer(helper);
        ServerPlayer breaker = serverPlayer(helper);

        level.setBlockAndUpdate(quiltPos, ModBlocks.FOLDED_QUILT.get().defaultBlockState());
        helper.assertFalse(level.getBlockState(quiltPos).getCollisionShape(level, quiltPos).isEmpty(),
                "空闲被子应保留碰撞箱");
        helper.assertTrue(level.getBlockState(quiltPos).getPistonPushReaction() == PushReaction.DESTROY,
                "空闲被子应保持原版的活塞破坏行为");

        helper.assertTrue(FoldedQuiltBlock.select(level, quiltPos, owner.getUUID()),
                "应能占用空闲被子");
        BlockState occupied = level.getBlockState(quiltPos);
        helper.assertTrue(FoldedQuiltBlock.isOccupied(occupied), "被子应处于占用状态");
        helper.assertFalse(occupied.getCollisionShape(level, quiltPos).isEmpty(),
                "占用中的被子仍应保留碰撞箱");
        helper.assertTrue(occupied.getPistonPushReaction() == PushReaction.BLOCK,
                "占用中的被子不能被活塞推动或销毁");
        helper.assertTrue(occupied.getExplosionResistance(level, quiltPos, null) >= 3_600_000.0F,
                "占用中的被子应能抵挡常规爆炸");
        helper.assertFalse(occupied.isFlammable(level, quiltPos, Direction.UP),
                "占用中的被子不能被点燃");

        // Calls the handler directly instead of posting to the event bus, so the result reflects
        // only this mod's handler.
        BlockEvent.BreakEvent blocked = new BlockEvent.BreakEvent(level, quiltPos, occupied, breaker);
        ModGameplayEvents.onBlockBreak(blocked);
        helper.assertTrue(blocked.isCanceled(), "其他玩家不能拆除占用中的被子");

        // The owner's release is expected to return true, in contrast to the false returned to a
        // non-owner in the previous test.
        helper.assertTrue(FoldedQuiltBlock.release(level, quiltPos, owner.getUUID()),
                "占用者应能释放被子");
        BlockState released = level.getBlockState(quiltPos);
        helper.assertTrue(released.getPistonPushReaction() == PushReaction.DESTROY,
                "释放后的被子应恢复可被活塞破坏");
        BlockEvent.BreakEvent allowed = new BlockEvent.BreakEvent(level, quiltPos, released, breaker);
        ModGameplayEvents.onBlockBreak(allowed);
        helper.assertFalse(allowed.isCanceled(), "释放后的被子应恢复可拆除状态");
        helper.succeed();
    }

    /**
     * East-facing pillow with stone under the east side and wool under the west side. The side
     * cells and headroom are left as the empty template provides them. The use must fall back to
     * west and give bed orientation east.
     */
    @GameTest(template = "empty")
    public static void pillowFallsBackToOppositeWoolSide(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        BlockPos pos = helper.absolutePos(new BlockPos(4, 3, 4));
        long oldTime = level.getDayTime();
        ServerPlayer player = serverPlayer(helper);

        try {
            level.setBlockAndUpdate(pos.below(), Blocks.WHITE_WOOL.defaultBlockState());
            level.setBlockAndUpdate(pos.west().below(), Blocks.WHITE_WOOL.defaultBlockState());
            level.setBlockAndUpdate(pos.east().below(), Blocks.STONE.defaultBlockState());
            level.setBlockAndUpdate(pos, pillow(Direction.EAST));
            level.setBlockAndUpdate(pos.north(3), ModBlocks.FOLDED_QUILT.get().defaultBlockState());

            player.moveTo(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 2.5D, 0.0F, 0.0F);
            setTime(level, 18000L);
            presetRespawn(player, pos);
            usePillow(level, pos, player);

            helper.assertTrue(player.isSleeping(),
                    "羊毛向西铺时应该回退到相对方向并入睡");
            helper.assertTrue(player.getBedOrientation() == Direction.EAST,
                    "D 为西时镜头应朝西，对应的原版床方向应为东");
        } finally {
            if (player.isSleeping()) {
                player.stopSleepInBed(true, false);
            }
            level.setDayTime(oldTime);
            level.updateSkyBrightness();
        }
        helper.succeed();
    }

    /**
     * Each scenario starts a valid north-side sleep, breaks one part of the layout and runs
     * validateSleepingLayout, which must wake the player and clear everything
     * assertPillowSleepCleared checks. The parts broken are the chosen side's wool, its space, its
     * headroom, the wool under the pillow, the pillow itself and the quilt. Two further scenarios
     * cover a quilt replaced by an unselected one and a swap that makes only the other side valid.
     */
    @GameTest(template = "empty")
    public static void pillowSleepLayoutIsValidatedUntilWakeUp(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        BlockPos pos = helper.absolutePos(new BlockPos(4, 3, 4));
        BlockPos quiltPos = pos.east(3);
        long oldTime = level.getDayTime();
        ServerPlayer player = serverPlayer(helper);

        try {
            beginPillowSleep(helper, level, player, pos, quiltPos);
            helper.assertTrue(SleepingPillowBlock.isSleepingLayoutValid(player),
                    "完整布局应持续有效");
            // With nothing changed, validation must leave the player asleep. This check is the
            // baseline for the wake-ups that follow.
            SleepingPillowBlock.validateSleepingLayout(player);
            helper.assertTrue(player.isSleeping(), "完整布局未被改动时不应被叫醒");

            // A second right-click while asleep must not restart or end the sleep, and must not
            // clear the stored quilt position.
            usePillow(level, pos, player);
            helper.assertTrue(player.isSleeping(), "睡眠中再次右键枕头不应打断本次睡眠");
            helper.assertTrue(((QuiltSleepData) player).ncd$getQuiltPos().isPresent(),
                    "睡眠中再次右键枕头不应清掉被子坐标");

            level.setBlockAndUpdate(pos.north().below(), Blocks.STONE.defaultBlockState());
            SleepingPillowBlock.validateSleepingLayout(player);
            assertPillowSleepCleared(helper, level, player, quiltPos, "所选侧羊毛被破坏");

            beginPillowSleep(helper, level, player, pos, quiltPos);
            level.setBlockAndUpdate(pos.north(), Blocks.STONE.defaultBlockState());
            SleepingPillowBlock.validateSleepingLayout(player);
            assertPillowSleepCleared(helper, level, player, quiltPos, "所选侧空位被堵住");

            beginPillowSleep(helper, level, player, pos, quiltPos);
            // The cell above the north side is the headroom checked when the side was chosen.
            // Filling it alone is enough to wake the player.
            level.setBlockAndUpdate(pos.north().above(), Blocks.STONE.defaultBlockState());
            SleepingPillowBlock.validateSleepingLayout(player);
            assertPillowSleepCleared(helper, level, player, quiltPos, "头部空间被堵住");

            beginPillowSleep(helper, level, player, pos, quiltPos);
            level.setBlockAndUpdate(pos.below(), Blocks.STONE.defaultBlockState());
            SleepingPillowBlock.validateSleepingLayout(player);
            assertPillowSleepCleared(helper, level, player, quiltPos, "枕头下羊毛被破坏");

            beginPillowSleep(helper, level, player, pos, quiltPos);
            level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
            SleepingPillowBlock.validateSleepingLayout(player);
            assertPillowSleepCleared(helper, level, player, quiltPos, "枕头被移除");

            beginPillowSleep(helper, level, player, pos, quiltPos);
            level.setBlockAndUpdate(quiltPos, Blocks.AIR.defaultBlockState());
            SleepingPillowBlock.validateSleepingLayout(player);
            assertPillowSleepCleared(helper, level, player, quiltPos, "被子被移除");

            beginPillowSleep(helper, level, player, pos, quiltPos);
            // A fresh default quilt at the same spot does not carry this player's selection. The
            // test expects validation to wake the player even though a folded quilt still stands
            // at the recorded position.
            level.setBlockAndUpdate(quiltPos, ModBlocks.FOLDED_QUILT.get().defaultBlockState());
            SleepingPillowBlock.validateSleepingLayout(player);
            assertPillowSleepCleared(helper, level, player, quiltPos, "被子被替换为空闲被子");

            beginPillowSleep(helper, level, player, pos, quiltPos);
            // South already has air and headroom from the layout helper, so adding wool under it
            // makes south a complete side while north loses its wool. The layout must still be
            // reported invalid, because validation uses the side recorded at sleep start and does
            // not choose again.
            level.setBlockAndUpdate(pos.south().below(), Blocks.WHITE_WOOL.defaultBlockState());
            level.setBlockAndUpdate(pos.north().below(), Blocks.STONE.defaultBlockState());
            helper.assertFalse(SleepingPillowBlock.isSleepingLayoutValid(player),
                    "另一侧变得合法也不能替代入睡时选定的方向");
            SleepingPillowBlock.validateSleepingLayout(player);
            assertPillowSleepCleared(helper, level, player, quiltPos, "原睡眠方向的羊毛被破坏");
        } finally {
            if (player.isSleeping()) {
                player.stopSleepInBed(true, false);
            }
            level.setDayTime(oldTime);
            level.updateSkyBrightness();
        }
        helper.succeed();
    }

    /**
     * Checks that pillow sleeping places the player lower than a vanilla bed does, and that a real
     * bed beside it is unaffected. The bed foot is at (1,1,3) with the head one block north at
     * (1,1,2), just west of the pillow at (2,1,2). This keeps the bed off the pillow's layout
     * cells and off the quilt at (3,1,2).
     */
    @GameTest(template = "empty")
    public static void pillowSleepLowersPlayerToPillowHeight(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        BlockPos pillowPos = helper.absolutePos(new BlockPos(2, 1, 2));
        BlockPos quiltPos = pillowPos.east();
        BlockPos bedFoot = helper.absolutePos(new BlockPos(1, 1, 3));
        BlockPos bedHead = bedFoot.north();
        long oldTime = level.getDayTime();
        ServerPlayer player = serverPlayer(helper);

        try {
            beginPillowSleep(helper, level, player, pillowPos, quiltPos);
            // 13/32 = 0.40625, so the player is expected at the pillow's Y plus 0.40625, within a
            // tolerance of 1e-6.
            double expectedPillowY = pillowPos.getY() + 13.0D / 32.0D;
            helper.assertTrue(Math.abs(player.getY() - expectedPillowY) < 1.0E-6D,
                    "枕头入睡高度应与枕头高度匹配，期望 " + expectedPillowY + "，实际 " + player.getY());
            // The offset is below one block, so flooring the player's position still lands on the
            // pillow's cell.
            helper.assertTrue(player.blockPosition().equals(pillowPos),
                    "枕头入睡后玩家所在方块仍应是枕头位置");

            // Ends the pillow sleep first, releasing the quilt and clearing the sleeping position,
            // so startSleeping on the bed begins from an awake player.
            player.stopSleepInBed(true, false);
            level.setBlockAndUpdate(bedFoot.below(), Blocks.STONE.defaultBlockState());
            level.setBlockAndUpdate(bedHead.below(), Blocks.STONE.defaultBlockState());
            level.setBlockAndUpdate(bedFoot, Blocks.RED_BED.defaultBlockState()
                    .setValue(BedBlock.FACING, Direction.NORTH)
                    .setValue(BedBlock.PART, BedPart.FOOT));
            level.setBlockAndUpdate(bedHead, Blocks.RED_BED.defaultBlockState()
                    .setValue(BedBlock.FACING, Direction.NORTH)
                    .setValue(BedBlock.PART, BedPart.HEAD));

            // Calls startSleeping directly on the head cell, skipping the bed's use checks, so
            // only the positioning logic is exercised.
            player.startSleeping(bedHead);
            // 0.6875 above the bed head's Y is the height vanilla places a sleeping player at on a
            // bed. A different value here would mean the pillow's lowering also applies to
            // ordinary beds.
            double expectedBedY = bedHead.getY() + 0.6875D;
            helper.assertTrue(Math.abs(player.getY() - expectedBedY) < 1.0E-6D,
                    "原版床入睡高度不应被枕头逻辑改动，期望 "
                            + expectedBedY + "，实际 " + player.getY());
        } finally {
            if (player.isSleeping()) {
                player.stopSleepInBed(true, false);
            }
            level.setDayTime(oldTime);
            level.updateSkyBrightness();
        }
        helper.succeed();
    }
}
