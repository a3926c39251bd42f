// Stand-in for Minecraft's GameTestHelper (the game can't be had here).
package net.minecraft.gametest.framework;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import java.util.UUID;

/** What a game test method is handed: its level, and ways to succeed, fail or wait. */
public class GameTestHelper {
    private final GameTestInfo testInfo;

    public GameTestHelper(GameTestInfo testInfo) {
        this.testInfo = testInfo;
    }

    public ServerLevel getLevel() {
        return testInfo.getLevel();
    }

    /** The test's own area of the level: relative positions start at its origin. */
    public BlockPos absolutePos(BlockPos relative) {
        return testInfo.getOrigin().offset(relative);
    }

    public void setBlock(BlockPos relative, Block block) {
        setBlock(relative, block.defaultBlockState());
    }

    public void setBlock(BlockPos relative, BlockState state) {
        getLevel().setBlock(absolutePos(relative), state, Block.UPDATE_ALL);
    }

    public BlockState getBlockState(BlockPos relative) {
        return getLevel().getBlockState(absolutePos(relative));
    }

    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> T getBlockEntity(BlockPos relative) {
        BlockEntity blockEntity = getLevel().getBlockEntity(absolutePos(relative));
        if (blockEntity == null) {
            throw new GameTestAssertException("Missing block entity at " + relative);
        }
        return (T) blockEntity;
    }

    /** A right click on the block's top face with the main hand, as the server handles one. */
    public void useBlock(BlockPos relative, Player player) {
        BlockPos pos = absolutePos(relative);
        useBlock(relative, player, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, true));
    }

    /** A right click with the main hand, through the server's path (ServerPlayerGameMode#useItemOn). */
    public void useBlock(BlockPos relative, Player player, BlockHitResult hit) {
        InteractionHand hand = InteractionHand.MAIN_HAND;
        ServerPlayerGameMode.useItemOnBlock(player, getLevel(), player.getItemInHand(hand), hand, hit);
    }

    /** A player standing at the test's origin (not added to the level), in the given game mode. */
    public Player makeMockPlayer(GameType gameType) {
        Player player = new Player(getLevel(), absolutePos(BlockPos.ZERO), 0.0F,
                new GameProfile(UUID.randomUUID(), "test-mock-player")) {
            @Override
            public boolean isCreative() {
                return gameType.isCreative();
            }

            @Override
            public boolean isSpectator() {
                return gameType == GameType.SPECTATOR;
            }
        };
        player.getAbilities().instabuild = gameType.isCreative();
        return player;
    }

    /** A connected creative player, joined to the server's player list and the level, as the game makes one. */
    public ServerPlayer makeMockServerPlayerInLevel() {
        ServerLevel level = getLevel();
        ServerPlayer player = new ServerPlayer(level.getServer(), level,
                new GameProfile(UUID.randomUUID(), "test-mock-player"), ClientInformation.createDefault()) {
            @Override
            public boolean isCreative() {
                return true;
            }
        };
        player.connection = new ServerGamePacketListenerImpl(level.getServer(), player);
        level.getServer().getPlayerList().placeNewPlayer(player);
        return player;
    }

    public void destroyBlock(BlockPos relative) {
        getLevel().destroyBlock(absolutePos(relative), false);
    }

    /** Counts the items of the stacks lying within range of the block. */
    public void assertItemEntityCountIs(net.minecraft.world.item.Item item, BlockPos relative, double range, int count) {
        int found = itemsNear(item, relative, range);
        if (found != count) {
            throw new GameTestAssertException("Expected " + count + " " + item + " items near " + relative
                    + ", found " + found);
        }
    }

    public void assertItemEntityNotPresent(net.minecraft.world.item.Item item, BlockPos relative, double range) {
        if (itemsNear(item, relative, range) > 0) {
            throw new GameTestAssertException("Did not expect " + item + " items near " + relative);
        }
    }

    private int itemsNear(net.minecraft.world.item.Item item, BlockPos relative, double range) {
        return getLevel().getEntitiesOfClass(net.minecraft.world.entity.item.ItemEntity.class,
                        new net.minecraft.world.phys.AABB(absolutePos(relative)).inflate(range)).stream()
                .filter(e -> e.getItem().is(item)).mapToInt(e -> e.getItem().getCount()).sum();
    }

    public long getTick() {
        return testInfo.getTick();
    }

    public void succeed() {
        testInfo.succeed();
    }

    public void fail(String message) {
        throw new GameTestAssertException(message);
    }

    public void assertTrue(boolean condition, String message) {
        if (!condition) {
            throw new GameTestAssertException(message);
        }
    }

    public void assertFalse(boolean condition, String message) {
        assertTrue(!condition, message);
    }

    public void succeedWhen(Runnable condition) {
        testInfo.succeedWhen(condition);
    }

    public void runAfterDelay(long ticks, Runnable runnable) {
        testInfo.runAfter(ticks, runnable);
    }

    public void onEachTick(Runnable runnable) {
        testInfo.onEachTick(runnable);
    }
}
