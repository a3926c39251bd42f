/*
 * Tests the hand pump: placing it from its item, pumping into a cauldron by hand and on a redstone
 * rising edge, and filling a Create item drain. The pump is two blocks tall, with its halves told
 * apart by HALF. Water lands one block in front of it and one level down: at the FACING side when
 * placed from the item, and at pump.north().below() for the default state. Each test checks its
 * result at once, with no ticks between the action and the assertion.
 */
package com.renlanor.northeast_china_delight.gametest;

import com.renlanor.northeast_china_delight.advancement.ModAdvancements;
import com.renlanor.northeast_china_delight.block.HandPumpBlock;
import com.renlanor.northeast_china_delight.block.ModBlocks;
import com.renlanor.northeast_china_delight.item.ModItems;
import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.fluids.drain.ItemDrainBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.fluid.SmartFluidTankBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/** The hand pump in the started game. */
@GameTestHolder("northeast_china_delight")
@PrefixGameTestTemplate(false)
public final class HandPumpGameTests {
    private HandPumpGameTests() {
    }

    /** A pump placed from its item stands two blocks tall; an empty hand on it fills the cauldron under its mouth and awards pump_water. */
    @GameTest(template = "empty")
    public static void emptyHandPumpsIntoCauldronBelowMouth(GameTestHelper helper) {
        BlockPos pump = new BlockPos(1, 2, 1);
        // ground is the absolute stone position; the item is used on its UP face so the pump
        // stands on top of it.
        BlockPos ground = helper.absolutePos(pump.below());
        helper.setBlock(pump.below(), Blocks.STONE);
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        ItemStack item = new ItemStack(ModItems.HAND_PUMP.get());
        // Calls the item's useOn directly with the player in the context, as a click would.
        item.getItem().useOn(new UseOnContext(helper.getLevel(), player, InteractionHand.MAIN_HAND, item,
                new BlockHitResult(Vec3.atCenterOf(ground.above()), Direction.UP, ground, false)));
        helper.assertTrue(helper.getBlockState(pump.above()).is(ModBlocks.HAND_PUMP.get()), "压水井应立起两格高");
        // The cauldron spot follows the FACING that placement gave the pump, one block down on
        // that side.
        BlockPos cauldron = pump.relative(helper.getBlockState(pump).getValue(HandPumpBlock.FACING)).below();
        helper.setBlock(cauldron, Blocks.CAULDRON);
        // Used on the upper half with the mock player's empty hand.
        helper.useBlock(pump.above(), player);
        helper.assertTrue(helper.getBlockState(cauldron).is(Blocks.WATER_CAULDRON), "空手压一下，出水口下方的炼药锅应接到水");
        // Reading advancement progress needs a server player, which makeMockServerPlayerInLevel
        // provides.
        helper.assertTrue(player.getAdvancements().getOrStartProgress(helper.getLevel().getServer().getAdvancements()
                .get(ModAdvancements.PUMP_WATER)).isDone(), "抽水应完成 pump_water 进度");
        helper.succeed();
    }

    /** A redstone block set beside the pump is a rising edge: the pump pumps once into the cauldron in front. */
    @GameTest(template = "empty")
    public static void redstoneBlockBesidePumpPumpsOnce(GameTestHelper helper) {
        BlockPos pump = new BlockPos(1, 2, 1);
        // Both halves are set by hand: the default state below and HALF UPPER above it.
        helper.setBlock(pump, ModBlocks.HAND_PUMP.get());
        helper.setBlock(pump.above(), ModBlocks.HAND_PUMP.get().defaultBlockState().setValue(HandPumpBlock.HALF, DoubleBlockHalf.UPPER));
        helper.setBlock(pump.north().below(), Blocks.CAULDRON);
        // Placing the redstone block is the only trigger, and the check runs in the same tick, so
        // the pump must react to the neighbour update.
        helper.setBlock(pump.west(), Blocks.REDSTONE_BLOCK);
        // LEVEL 1 means one stroke, not repeated pumping while powered.
        helper.assertTrue(helper.getBlockState(pump.north().below()).is(Blocks.WATER_CAULDRON)
                && helper.getBlockState(pump.north().below()).getValue(LayeredCauldronBlock.LEVEL) == 1, "红石块放在压水井旁应抽一次水进炼药锅");
        helper.succeed();
    }

    /** With Create loaded, a pump over an item drain fills the drain's tank with 1000 mB of water. */
    @GameTest(template = "empty")
    public static void pumpFillsCreateItemDrain(GameTestHelper helper) {
        BlockPos pump = new BlockPos(1, 2, 1);
        helper.setBlock(pump, ModBlocks.HAND_PUMP.get());
        helper.setBlock(pump.above(), ModBlocks.HAND_PUMP.get().defaultBlockState().setValue(HandPumpBlock.HALF, DoubleBlockHalf.UPPER));
        helper.setBlock(pump.north().below(), AllBlocks.ITEM_DRAIN.get());
        // Used on the lower half this time, unlike the upper-half use in the first test.
        helper.useBlock(pump, helper.makeMockServerPlayerInLevel());
        // The generic getter casts to ItemDrainBlockEntity, so any other block entity at that spot
        // throws ClassCastException.
        ItemDrainBlockEntity drain = helper.getBlockEntity(pump.north().below());
        // Reads the drain's primary tank through Create's fluid tank behaviour.
        FluidStack tank = drain.getBehaviour(SmartFluidTankBehaviour.TYPE).getPrimaryHandler().getFluid();
        helper.assertTrue(tank.is(Fluids.WATER) && tank.getAmount() == 1000, "物品排水盘的储罐应接到 1000 mB 水");
        helper.succeed();
    }
}
