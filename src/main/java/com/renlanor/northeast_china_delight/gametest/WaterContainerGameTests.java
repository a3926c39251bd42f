/*
 * GameTests that push the mod's basin items and a vanilla bucket through the server's own use
 * paths, then check the held item and the blocks left behind. Two tests share lookingDownAt, which
 * puts a water source at a structure-relative position, stands a fake player on top of it looking
 * straight down, and fires the use-item call. The placing test uses a mock player and the cauldron
 * test a fake player, and both go through the helper's block-use. The tests run in the empty
 * template without a class-name prefix, and each one calls succeed only after its assertions pass.
 */
package com.renlanor.northeast_china_delight.gametest;

import com.renlanor.northeast_china_delight.block.ModBlocks;
import com.renlanor.northeast_china_delight.block.PlacedDishBlock;
import com.renlanor.northeast_china_delight.item.ModItems;
import com.renlanor.northeast_china_delight.item.SeaWaterBuckets;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.commands.FillBiomeCommand;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.common.util.FakePlayerFactory;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/** Basins and buckets used on water as a player uses them in the started game. */
@GameTestHolder("northeast_china_delight")
@PrefixGameTestTemplate(false)
public final class WaterContainerGameTests {
    /**
     * No instances; the class only carries static test methods.
     */
    private WaterContainerGameTests() {
    }

    /** A player standing on the block above the water source, looking straight down, holding the item. */
    private static FakePlayer lookingDownAt(GameTestHelper helper, BlockPos water, ItemStack held) {
        // Player coordinates are in world space, while helper.setBlock takes structure-relative
        // ones, so the position is converted once here.
        BlockPos pos = helper.absolutePos(water);
        helper.setBlock(water, Blocks.WATER);
        FakePlayer player = FakePlayerFactory.getMinecraft(helper.getLevel());
        // Centres the player on the block's top face. Water at world (10, 60, 10) puts the feet at
        // (10.5, 61, 10.5), directly over the source.
        player.setPos(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5);
        // A pitch of 90 degrees looks straight down, so the use ray from the eyes reaches the
        // source block underneath.
        player.setXRot(90.0F);
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        // The item goes into the hand first because the use call may swap the hand's stack for its
        // result, which callers then read back through getMainHandItem.
        player.gameMode.useItem(player, helper.getLevel(), held, InteractionHand.MAIN_HAND);
        return player;
    }

    @GameTest(template = "empty")
    public static void largeBasinScoopsAWaterSource(GameTestHelper helper) {
        FakePlayer player = lookingDownAt(helper, new BlockPos(1, 1, 1), new ItemStack(ModItems.LARGE_BASIN.get()));
        // Passes only if the basin became a water basin and the source became air, so a use that
        // fills the item but leaves the source fails.
        helper.assertTrue(player.getMainHandItem().is(ModItems.WATER_BASIN.get())
                && helper.getBlockState(new BlockPos(1, 1, 1)).isAir(), "大盆舀起水源应得到水盆");
        helper.succeed();
    }

    /** The default mode (2) marks the vanilla water bucket filled in an ocean, through the game's use-item event. */
    @GameTest(template = "empty")
    public static void oceanBucketFollowsTheConfiguredMode(GameTestHelper helper) {
        BlockPos pos = helper.absolutePos(new BlockPos(1, 1, 1));
        // Paints a 9×9×9 box of ocean biome, offsets -4 to +4 on each axis, around the water so
        // the bucket is filled inside an ocean.
        FillBiomeCommand.fill(helper.getLevel(), pos.offset(-4, -4, -4), pos.offset(4, 4, 4), helper.getLevel()
                .registryAccess().registryOrThrow(Registries.BIOME).getHolderOrThrow(Biomes.OCEAN));
        FakePlayer player = lookingDownAt(helper, new BlockPos(1, 1, 1), new ItemStack(Items.BUCKET));
        helper.assertTrue(SeaWaterBuckets.isMarkedWaterBucket(player.getMainHandItem()), "海洋里取的水应是带海水标记的水桶");
        helper.succeed();
    }

    /** A player facing south (yRot 0) right-clicks the ground with a large basin: it is placed facing north, toward them. */
    @GameTest(template = "empty")
    public static void placedLargeBasinFacesThePlayer(GameTestHelper helper) {
        helper.setBlock(new BlockPos(1, 1, 1), Blocks.STONE);
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        player.setYRot(0.0F);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.LARGE_BASIN.get()));
        helper.useBlock(new BlockPos(1, 1, 1), player);
        // The block one above the stone is where the basin lands when the stone is clicked.
        BlockState basin = helper.getBlockState(new BlockPos(1, 2, 1));
        helper.assertTrue(basin.is(ModBlocks.LARGE_BASIN.get()) && basin.getValue(PlacedDishBlock.FACING) == Direction.NORTH,
                "朝南的玩家放下的大盆应朝北对着他");
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void waterBasinFillsACauldron(GameTestHelper helper) {
        BlockPos cauldron = new BlockPos(1, 1, 1);
        helper.setBlock(cauldron, Blocks.CAULDRON);
        // No position or look is set, because helper.useBlock supplies its own hit on the
        // cauldron.
        FakePlayer player = FakePlayerFactory.getMinecraft(helper.getLevel());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.WATER_BASIN.get()));
        helper.useBlock(cauldron, player);
        // Level 3 is the top of LayeredCauldronBlock's range, so one basin must fill the cauldron
        // completely and leave the empty large basin in the hand.
        helper.assertTrue(helper.getBlockState(cauldron).is(Blocks.WATER_CAULDRON)
                && helper.getBlockState(cauldron).getValue(LayeredCauldronBlock.LEVEL) == 3
                && player.getMainHandItem().is(ModItems.LARGE_BASIN.get()), "水盆倒进炼药锅应装满，手里剩大盆");
        helper.succeed();
    }
}
