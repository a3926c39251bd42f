/*
 * Game tests for the wood ear crop and the wild wood ear, each run in an empty template. They
 * cover which logs a crop can hang on, planting by using the item on a log's side, harvesting and
 * dropping once the log is gone, wild growth beside a tree, and the configured wild chances. Every
 * test shares the relative LOG and EAR positions. Calls made straight on the level first convert
 * them with helper.absolutePos. The config test changes global values and puts them back in a
 * finally block.
 */
package com.renlanor.northeast_china_delight.gametest;

import com.renlanor.northeast_china_delight.NortheastChinaConfig;
import com.renlanor.northeast_china_delight.block.ModBlocks;
import com.renlanor.northeast_china_delight.block.WildWoodEarBlock;
import com.renlanor.northeast_china_delight.block.WoodEarCropBlock;
import com.renlanor.northeast_china_delight.block.WoodEarRules;
import com.renlanor.northeast_china_delight.item.ModItems;
import com.renlanor.northeast_china_delight.worldgen.WildWoodEarFeature;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/** 木耳的核心规则：只能长在带皮原木上，种下去朝向才对，成熟能收、原木没了会掉，野生木耳只长在树上。 */
@GameTestHolder("northeast_china_delight")
@PrefixGameTestTemplate(false)
public final class WoodEarGameTests {
	/**
	 * Relative position inside the test structure. helper.setBlock takes it as is, but direct
	 * level calls need helper.absolutePos(LOG).
	 */
	private static final BlockPos LOG = new BlockPos(1, 2, 1);
	/** 原木南侧的木耳位置；点原木 SOUTH 面种下就长在这里。 */
	private static final BlockPos EAR = LOG.south();

	private WoodEarGameTests() {
	}

	/**
	 * A survival player is used so that planting uses up an item. The planting test relies on this
	 * when it checks the stack going from 2 to 1.
	 */
	private static Player survivalPlayer(GameTestHelper helper) {
		return helper.makeMockPlayer(GameType.SURVIVAL);
	}

	/** 朝向北边原木（FACING = NORTH）、指定生长阶段的木耳。 */
	private static BlockState crop(int age) {
		// EAR is LOG.south(), so NORTH points from the ear back at its log.
		return ModBlocks.WOOD_EAR_CROP.get().defaultBlockState().setValue(WoodEarCropBlock.FACING, Direction.NORTH)
				.setValue(WoodEarCropBlock.AGE, age);
	}

	@GameTest(template = "empty")
	public static void woodEarGrowsOnlyOnLogsWithBark(GameTestHelper helper) {
		// canSurvive is asked about this absolute spot without placing anything, so only the block
		// at LOG changes between checks.
		BlockPos ear = helper.absolutePos(EAR);
		// DARK_OAK_WOOD is the all-bark wood block, so it is expected to count as a log with bark.
		for (Block log : new Block[] { Blocks.OAK_LOG, Blocks.BIRCH_LOG, Blocks.DARK_OAK_WOOD }) {
			helper.setBlock(LOG, log);
			helper.assertTrue(crop(0).canSurvive(helper.getLevel(), ear), "木耳应能挂在带皮的原木上：" + log);
		}
		// These fail for different reasons: bark removed, a conifer species, and not wood at all.
		for (Block log : new Block[] { Blocks.STRIPPED_OAK_LOG, Blocks.SPRUCE_LOG, Blocks.STONE }) {
			helper.setBlock(LOG, log);
			helper.assertTrue(!crop(0).canSurvive(helper.getLevel(), ear), "木耳不能挂在这上面：" + log);
		}
		helper.succeed();
	}

	@GameTest(template = "empty")
	public static void woodEarIsPlantedOnTheSideOfALog(GameTestHelper helper) {
		helper.setBlock(LOG, Blocks.OAK_LOG);
		Player player = survivalPlayer(helper);
		ItemStack ears = new ItemStack(ModItems.WOOD_EAR.get(), 2);
		player.setItemInHand(InteractionHand.MAIN_HAND, ears);

		// 点原木南侧面：木耳种在原木外侧那一格，朝向原木。
		BlockPos log = helper.absolutePos(LOG);
		// The hit point is the block centre shifted +0.5 on z, which lies on the log's south face.
		// With face SOUTH, placement lands on log.south(), which is EAR. The final false marks the
		// hit as outside the block.
		BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(log).add(0.0, 0.0, 0.5), Direction.SOUTH, log, false);
		ears.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));

		// Read back through absolutePos because the helper's relative coordinates don't apply to
		// level calls.
		BlockState planted = helper.getLevel().getBlockState(helper.absolutePos(EAR));
		helper.assertTrue(planted.is(ModBlocks.WOOD_EAR_CROP.get())
				&& planted.getValue(WoodEarCropBlock.FACING) == Direction.NORTH
				&& planted.getValue(WoodEarCropBlock.AGE) == 0 && player.getMainHandItem().getCount() == 1,
				"对着原木侧面用木耳应种下段木木耳，朝向原木");
		helper.succeed();
	}

	@GameTest(template = "empty")
	public static void matureWoodEarHarvestsAndRegrows(GameTestHelper helper) {
		helper.setBlock(LOG, Blocks.OAK_LOG);
		// Age 3 is treated here as the mature stage.
		helper.setBlock(EAR, crop(3));
		helper.useBlock(EAR, survivalPlayer(helper));

		BlockState after = helper.getLevel().getBlockState(helper.absolutePos(EAR));
		// 在木耳位置周围两格内统计掉落的木耳。
		AABB nearPick = new AABB(helper.absolutePos(EAR)).inflate(2.0);
		int dropped = helper.getLevel().getEntitiesOfClass(ItemEntity.class, nearPick,
				entity -> entity.getItem().is(ModItems.WOOD_EAR.get())).stream()
				.mapToInt(entity -> entity.getItem().getCount()).sum();
		// A harvest is expected to drop the ear back to age 1, not remove it, and to drop 2 or 3
		// ears in total.
		helper.assertTrue(after.is(ModBlocks.WOOD_EAR_CROP.get()) && after.getValue(WoodEarCropBlock.AGE) == 1
				&& dropped >= 2 && dropped <= 3, "成熟木耳右键应收 2~3 个，并退回小耳接着长");

		// 原木一挖，木耳跟着掉下来。
		helper.setBlock(LOG, Blocks.AIR);
		// Checked right after the log is removed, with no ticks waited, so the ear must go on that
		// block update.
		helper.assertTrue(helper.getLevel().getBlockState(helper.absolutePos(EAR)).isAir(), "原木没了，木耳应跟着掉下来");
		helper.succeed();
	}

	@GameTest(template = "empty")
	public static void wildWoodEarGrowsOnlyOnTrees(GameTestHelper helper) {
		// Tree base is at relative (2,1,2). Logs fill y 1 to 3 and leaves sit at y 4.
		BlockPos tree = new BlockPos(2, 1, 2);
		// 三格原木加一格树叶的矮树。
		for (int y = 0; y < 3; y++) {
			helper.setBlock(tree.above(y), Blocks.OAK_LOG);
		}
		helper.setBlock(tree.above(3), Blocks.OAK_LEAVES);

		// A fixed seed of 7 keeps the random choices in grow the same on every run.
		boolean grew = WildWoodEarFeature.grow(helper.getLevel(), helper.absolutePos(tree), RandomSource.create(7L));
		boolean found = false;
		// Only the four horizontal neighbours of the base log are searched. A match must face back
		// toward the log, i.e. the opposite of the side it sits on.
		for (Direction side : Direction.Plane.HORIZONTAL) {
			BlockState state = helper.getLevel().getBlockState(helper.absolutePos(tree.relative(side)));
			if (state.is(ModBlocks.WILD_WOOD_EAR.get())
					&& state.getValue(WildWoodEarBlock.FACING) == side.getOpposite()) {
				found = true;
			}
		}
		helper.assertTrue(grew && found, "树上的橡木应能长出一朵朝向原木的野生木耳");

		// 头顶没有树叶的原木（比如木屋框架）不长野生木耳。
		helper.setBlock(tree.above(3), Blocks.AIR);
		// This second call starts one log higher, with the leaves gone, and must return false.
		helper.assertTrue(!WildWoodEarFeature.grow(helper.getLevel(), helper.absolutePos(tree.above()),
				RandomSource.create(7L)), "头顶没有树叶的原木（比如木屋框架）不长野生木耳");
		helper.succeed();
	}

	@GameTest(template = "empty")
	public static void wildWoodEarUsesConfiguredChance(GameTestHelper helper) {
		BlockPos pos = helper.absolutePos(LOG);
		// The current values are saved first so the finally block can restore them.
		double oldOak = NortheastChinaConfig.WILD_WOOD_EAR_OAK_CHANCE.get();
		double oldForest = NortheastChinaConfig.WILD_WOOD_EAR_FOREST_CHANCE.get();
		try {
			NortheastChinaConfig.WILD_WOOD_EAR_OAK_CHANCE.set(0.23);
			NortheastChinaConfig.WILD_WOOD_EAR_FOREST_CHANCE.set(0.41);

			// The config holds doubles but the accessors are compared as floats, so a 0.0001
			// tolerance is used, not ==.
			helper.assertTrue(
					Math.abs(NortheastChinaConfig.wildWoodEarOakChance() - 0.23F) < 0.0001F
							&& Math.abs(NortheastChinaConfig.wildWoodEarForestChance() - 0.41F) < 0.0001F,
					"野生木耳应读取两项配置概率");
			helper.assertTrue(Math.abs(WoodEarRules.wildChance(helper.getLevel(), pos,
							Blocks.OAK_LOG.defaultBlockState()) - 0.23F) < 0.0001F
							&& WoodEarRules.wildChance(helper.getLevel(), pos,
							Blocks.SPRUCE_LOG.defaultBlockState()) == 0.0F
							&& WoodEarRules.wildChance(helper.getLevel(), pos,
							Blocks.STRIPPED_OAK_LOG.defaultBlockState()) == 0.0F,
					"橡木使用配置概率，针叶树和去了皮的原木不出");

			// A chance of 0 must turn oak generation off entirely.
			NortheastChinaConfig.WILD_WOOD_EAR_OAK_CHANCE.set(0.0);
			helper.assertTrue(WoodEarRules.wildChance(helper.getLevel(), pos,
					Blocks.OAK_LOG.defaultBlockState()) == 0.0F, "概率为 0 时不生成野生木耳");
		} finally {
			// 配置值会跳过 gametest 的方块回滚，无论断言成败都要还原。
			NortheastChinaConfig.WILD_WOOD_EAR_OAK_CHANCE.set(oldOak);
			NortheastChinaConfig.WILD_WOOD_EAR_FOREST_CHANCE.set(oldForest);
		}
		helper.succeed();
	}
}
