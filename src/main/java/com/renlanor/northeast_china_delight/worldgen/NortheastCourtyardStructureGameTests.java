/*
 * Game tests for the courtyard world-generation code, each a standalone static check on an empty
 * template that ends with succeed() once its assertions hold. Most call pure helpers on
 * NortheastCourtyardStructure and YardClearingPiece with hand-picked numbers, so the expected
 * values are traceable arithmetic on footprint corners, gate edges, rotations and walk chances. A
 * few use the live level: serializing and reloading a CourtyardPiece, running the tree collection
 * and clearing on real blocks, and loading template NBT plus the structure and advancement JSON
 * from the classpath. The tests share no state; the small helpers at the end build block states,
 * synthetic noise columns and packed cell keys.
 */
package com.renlanor.northeast_china_delight.worldgen;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renlanor.northeast_china_delight.advancement.ModAdvancements;
import com.renlanor.northeast_china_delight.util.DdIds;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Template names such as "empty" are used as written, without a class-name prefix, because
 * prefixing is turned off here.
 */
@GameTestHolder("northeast_china_delight")
@PrefixGameTestTemplate(false)
public final class NortheastCourtyardStructureGameTests {
    /**
     * Holds only static test methods, so it is never instantiated.
     */
    private NortheastCourtyardStructureGameTests() {
    }

    @GameTest(template = "empty")
    public static void courtyardPlacementUsesKnownShapeToKeepCrops(GameTestHelper helper) {
        // Placement settings for an unrotated piece must report a known shape; the test reads only
        // that flag and places nothing.
        helper.assertTrue(CourtyardPiece.settings(Rotation.NONE).getKnownShape(),
                "小院模板必须按已知形状放置，避免世界生成阶段作物被光照形状更新删除");
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void courtyardRotationSurvivesSerializationAndLegacyReload(GameTestHelper helper) {
        StructureTemplateManager templates = helper.getLevel().getStructureManager();
        // An arbitrary position off the origin with a negative Z, so the bounding-box comparison
        // after reload is not trivially at zero.
        BlockPos pos = new BlockPos(128, 64, -96);
        String template = NortheastCourtyardStructure.DEFAULT_TEMPLATES.get(0);
        CourtyardPiece original = new CourtyardPiece(templates, template, pos, Rotation.CLOCKWISE_180);
        // The piece writes its rotation as the enum name, so a 180° piece must store the string
        // equal to CLOCKWISE_180.name().
        CompoundTag tag = original.createTag(StructurePieceSerializationContext.fromLevel(helper.getLevel()));
        helper.assertTrue(tag.getString("Rotation").equals(Rotation.CLOCKWISE_180.name()),
                "存档必须写入小院旋转字段");

        CourtyardPiece restored = new CourtyardPiece(templates, tag);
        helper.assertTrue(restored.getRotation() == Rotation.CLOCKWISE_180,
                "小院旋转必须随结构件一起保存");
        helper.assertTrue(restored.getBoundingBox().equals(original.getBoundingBox()),
                "读档后的院子包围盒必须与生成时一致");

        // Dropping the field simulates a save written before rotation was stored; the constructor
        // must then infer 180° from the saved bounding box alone.
        tag.remove("Rotation");
        CourtyardPiece legacy = new CourtyardPiece(templates, tag);
        helper.assertTrue(legacy.getRotation() == Rotation.CLOCKWISE_180,
                "旧存档应能从包围盒恢复 180° 旋转");

        // Control case for the fallback: a NONE piece reloaded without the field must stay NONE,
        // so the inference cannot just default to 180°.
        CourtyardPiece unrotated = new CourtyardPiece(templates, template, pos, Rotation.NONE);
        CompoundTag unrotatedTag = unrotated.createTag(StructurePieceSerializationContext.fromLevel(helper.getLevel()));
        unrotatedTag.remove("Rotation");
        helper.assertTrue(new CourtyardPiece(templates, unrotatedTag).getRotation() == Rotation.NONE,
                "未旋转的旧存档不能误判为 180°");
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void secondYardAlwaysUsesADifferentTemplate(GameTestHelper helper) {
        // For each possible first template, the second pool must be the full list minus exactly
        // that one entry.
        for (String first : NortheastCourtyardStructure.DEFAULT_TEMPLATES) {
            List<String> pool = NortheastCourtyardStructure.secondTemplatePool(
                    NortheastCourtyardStructure.DEFAULT_TEMPLATES, first);
            helper.assertTrue(pool.size() == NortheastCourtyardStructure.DEFAULT_TEMPLATES.size() - 1,
                    "第二座必须保留除第一座外的全部模板：" + first);
            helper.assertTrue(!pool.contains(first), "第二座模板不得与第一座相同：" + first);
        }

        // With a list of two identical names, the pool comes out empty, which shows the exclusion
        // matches by value and drops every copy rather than one index.
        helper.assertTrue(NortheastCourtyardStructure.secondTemplatePool(List.of("only", "only"), "only").isEmpty(),
                "只有一个模板时无法满足第二座换模板的要求");
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void laterYardsDrawFromTheCompleteTemplatePool(GameTestHelper helper) {
        List<String> templates = List.of("first", "second", "third", "fourth");
        // A fixed seed makes the 128 draws repeatable, so the check that all four names appear is
        // deterministic rather than a probability.
        WorldgenRandom random = new WorldgenRandom(RandomSource.create(20_261_116L));
        Set<String> seen = new HashSet<>();
        for (int attempt = 0; attempt < 128; attempt++) {
            seen.add(NortheastCourtyardStructure.pickTemplate(random, templates));
        }

        helper.assertTrue(seen.size() == templates.size(),
                "第三座起应能重复抽到前面的模板，候选池必须是完整模板列表");
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void terrainBoundsKeepYardsAwayFromWorldEdges(GameTestHelper helper) {
        // With these bounds the limits work out to minY + 12 = -52 as the lowest accepted height
        // and maxY - 32 = 288 as the highest.
        int minY = -64;
        int maxY = 320;

        helper.assertTrue(NortheastCourtyardStructure.isTerrainHeightWithinBounds(64, minY, maxY),
                "普通地表高度应允许生成");
        helper.assertTrue(NortheastCourtyardStructure.isTerrainHeightWithinBounds(minY + 12, minY, maxY),
                "刚好高于世界底部安全线的位置应允许生成");
        // One block lower, -53, is rejected, so the lower bound is inclusive at exactly twelve
        // above the world floor.
        helper.assertTrue(!NortheastCourtyardStructure.isTerrainHeightWithinBounds(minY + 11, minY, maxY),
                "过低的位置应视为浮空或世界边缘并拒绝");
        helper.assertTrue(NortheastCourtyardStructure.isTerrainHeightWithinBounds(maxY - 32, minY, maxY),
                "刚好低于世界顶部安全线的位置应允许生成");
        // One block higher, 289, is rejected, so the upper bound is inclusive at exactly
        // thirty-two below the build limit.
        helper.assertTrue(!NortheastCourtyardStructure.isTerrainHeightWithinBounds(maxY - 31, minY, maxY),
                "过高的位置应视为浮空或世界边缘并拒绝");
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void terrainProbeIgnoresSnowAndTreesButRejectsFluidsAndIce(GameTestHelper helper) {
        int minY = -64;
        int maxY = 100;
        // Grass at y=60 with snow, leaves and a log stacked above must still report ground at 60
        // and dry, so none of these covering blocks counts as the surface.
        NoiseColumn snowyForest = solidColumn(minY, maxY, 60, Blocks.GRASS_BLOCK.defaultBlockState());
        snowyForest.setBlock(61, Blocks.SNOW.defaultBlockState());
        snowyForest.setBlock(62, Blocks.OAK_LEAVES.defaultBlockState());
        snowyForest.setBlock(63, Blocks.OAK_LOG.defaultBlockState());
        helper.assertTrue(NortheastCourtyardStructure
                        .inspectTerrainColumn(snowyForest, minY, maxY)
                        .filter(probe -> probe.groundY() == 60 && !probe.wet())
                        .isPresent(),
                "雪层与树冠不能抬高或污染干燥地表判定");

        // Gravel at 60 with two water blocks on top must be flagged wet; the assertion only checks
        // the wet flag, not the reported ground height.
        NoiseColumn water = solidColumn(minY, maxY, 60, Blocks.GRAVEL.defaultBlockState());
        water.setBlock(61, Blocks.WATER.defaultBlockState());
        water.setBlock(62, Blocks.WATER.defaultBlockState());
        helper.assertTrue(NortheastCourtyardStructure
                        .inspectTerrainColumn(water, minY, maxY)
                        .filter(NortheastCourtyardStructure.TerrainProbe::wet)
                        .isPresent(),
                "河流或湖面即使高度相同也必须判为湿区");

        // Each ice variant sits on one water block; the column must still be wet, so an ice cap
        // cannot hide the water below it.
        for (BlockState ice : List.of(
                Blocks.ICE.defaultBlockState(),
                Blocks.PACKED_ICE.defaultBlockState(),
                Blocks.BLUE_ICE.defaultBlockState(),
                Blocks.FROSTED_ICE.defaultBlockState())) {
            NoiseColumn frozen = solidColumn(minY, maxY, 60, Blocks.GRAVEL.defaultBlockState());
            frozen.setBlock(61, Blocks.WATER.defaultBlockState());
            frozen.setBlock(62, ice);
            helper.assertTrue(NortheastCourtyardStructure
                            .inspectTerrainColumn(frozen, minY, maxY)
                            .filter(NortheastCourtyardStructure.TerrainProbe::wet)
                            .isPresent(),
                    "结冰水面不能绕过湿区判定：" + ice);
        }
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void gatePathWaterCheckMatchesTheAreaClearingActuallyFills(GameTestHelper helper) {
        int minX = 100;
        int minZ = 200;
        int sizeX = 34;
        int sizeZ = 20;
        // 117 is the gate centre line, 100 + 34 / 2, the same value gateCenterX gives for this
        // footprint.
        int centerX = 117;
        // The south gate edge is z = 200 + 20 - 1 = 219, so a path length of 8 ends at z = 227,
        // the last cell the clearing fills.
        int southPathEnd = minZ + sizeZ - 1 + 8;
        // The north gate edge is z = 200, so eight cells outward ends at z = 192.
        int northPathEnd = minZ - 8;

        // The predicate reports dry everywhere except one cell; water on the last path cell at z =
        // 227 must fail the check.
        helper.assertTrue(!NortheastCourtyardStructure.gatePathPasses(
                        minX, minZ, sizeX, sizeZ, 1,
                        (x, z) -> x != centerX || z != southPathEnd, 8),
                "南门通道内出现水时必须否决候选");
        // Water one step past the path, at z = 228, must not fail it, so the checked range stops
        // exactly where the fill stops.
        helper.assertTrue(NortheastCourtyardStructure.gatePathPasses(
                        minX, minZ, sizeX, sizeZ, 1,
                        (x, z) -> x != centerX || z != southPathEnd + 1, 8),
                "门前通道之外一格的水不属于清场填地范围，不得因此误拒整块院址");
        // Step -1 walks north from the north edge; water at z = 192 must fail just like the
        // southern case.
        helper.assertTrue(!NortheastCourtyardStructure.gatePathPasses(
                        minX, minZ, sizeX, sizeZ, -1,
                        (x, z) -> x != centerX || z != northPathEnd, 8),
                "北门通道也必须按实际清场范围检查水");
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void foundationWaterScanCoversEveryColumnIncludingInterior(GameTestHelper helper) {
        int sizeX = 34;
        int sizeZ = 20;
        int margin = 1;
        Set<Long> visited = new HashSet<>();
        // The predicate records every offset it is asked about and returns true, so a dry
        // footprint passes and the visited set shows the exact scan area.
        helper.assertTrue(NortheastCourtyardStructure.footprintColumnsPass(
                        sizeX, sizeZ, margin, (dx, dz) -> visited.add(cellKey(dx, dz))),
                "干燥的完整 footprint 应通过逐格检查");
        // With margin 1 the scanned area is (34 + 2) × (20 + 2) = 792 cells, so every column is
        // visited once and none is skipped.
        helper.assertTrue(visited.size() == (sizeX + margin * 2) * (sizeZ + margin * 2),
                "临水检查必须覆盖 footprint 外扩后的每一格，不能再按 2 格采样");
        // Offsets run from -margin to size - 1 + margin on each axis, so (-1, -1) and (34, 20) are
        // the corners that must be present.
        helper.assertTrue(visited.contains(cellKey(-margin, -margin))
                        && visited.contains(cellKey(sizeX - 1 + margin, sizeZ - 1 + margin)),
                "外扩后的四个边界都必须纳入检查");
        // Offsets -2 and 34 + 1 = 35 lie outside the margin and must never be queried.
        helper.assertTrue(!visited.contains(cellKey(-margin - 1, 0))
                        && !visited.contains(cellKey(sizeX + margin, 0)),
                "检查不得越过实际填地范围继续扩张");

        // An odd interior cell, (11, 7), makes the only wet column; finding it proves the scan
        // steps one cell at a time.
        int holeX = 11;
        int holeZ = 7;
        helper.assertTrue(!NortheastCourtyardStructure.footprintColumnsPass(
                        sizeX, sizeZ, margin, (dx, dz) -> dx != holeX || dz != holeZ),
                "footprint 内部任意一格水都必须否决候选，包括旧采样步长会跳过的奇数坐标");
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void foundationFillNeverReplacesWaterOrIce(GameTestHelper helper) {
        // Air and leaves may be replaced by fill, while water, ice and blue ice must be left as
        // they are, so fill never turns a water body into land.
        helper.assertTrue(YardClearingPiece.shouldFillFoundation(Blocks.AIR.defaultBlockState()),
                "地基应填补空气");
        helper.assertTrue(YardClearingPiece.shouldFillFoundation(Blocks.OAK_LEAVES.defaultBlockState()),
                "地基应清掉植被后填补");
        helper.assertTrue(!YardClearingPiece.shouldFillFoundation(Blocks.WATER.defaultBlockState()),
                "水绝不能在地基填充时被换成泥土");
        helper.assertTrue(!YardClearingPiece.shouldFillFoundation(Blocks.ICE.defaultBlockState()),
                "冰绝不能在地基填充时被换成泥土");
        helper.assertTrue(!YardClearingPiece.shouldFillFoundation(Blocks.BLUE_ICE.defaultBlockState()),
                "蓝冰同样不能被填成泥土");
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void treeClearingFollowsLeavesBeforeRemovingWholeTrees(GameTestHelper helper) {
        // Positions are relative to the test structure; the boxes below are built from the
        // absolute origin, so both are in the same world coordinates.
        BlockPos seedLeaf = new BlockPos(2, 3, 2);
        BlockPos connectedLeaf = new BlockPos(3, 3, 2);
        BlockPos trunkTop = new BlockPos(3, 2, 2);
        BlockPos trunkBottom = new BlockPos(3, 1, 2);
        // Sits directly above the seed leaf and lies along X, so it is reached only through leaf
        // adjacency, whatever its axis.
        BlockPos horizontalLog = new BlockPos(2, 4, 2);
        // A lone vertical log with no leaf next to it, used to prove logs are not picked up just
        // for standing inside the traversal box.
        BlockPos isolatedLog = new BlockPos(6, 2, 2);
        BlockPos disconnectedLeaf = new BlockPos(8, 4, 8);
        BlockPos disconnectedLog = new BlockPos(8, 3, 8);

        // Persistent leaves do not decay, so the placed canopy stays put while the test runs.
        helper.setBlock(seedLeaf, Blocks.OAK_LEAVES.defaultBlockState()
                .setValue(LeavesBlock.PERSISTENT, true));
        helper.setBlock(connectedLeaf, Blocks.OAK_LEAVES.defaultBlockState()
                .setValue(LeavesBlock.PERSISTENT, true));
        helper.setBlock(trunkTop, log(Direction.Axis.Y));
        helper.setBlock(trunkBottom, log(Direction.Axis.Y));
        helper.setBlock(horizontalLog, log(Direction.Axis.X));
        helper.setBlock(isolatedLog, log(Direction.Axis.Y));
        helper.setBlock(disconnectedLeaf, Blocks.OAK_LEAVES.defaultBlockState()
                .setValue(LeavesBlock.PERSISTENT, true));
        helper.setBlock(disconnectedLog, log(Direction.Axis.Y));

        BlockPos origin = helper.absolutePos(BlockPos.ZERO);
        // The seed box spans relative x 1..2, y 3..4, z 1..2, which holds the seed leaf and the
        // horizontal log but not the connected leaf at x = 3.
        BoundingBox seedBox = new BoundingBox(origin.getX() + 1, origin.getY() + 3, origin.getZ() + 1,
                origin.getX() + 2, origin.getY() + 4, origin.getZ() + 2);
        // The traversal box bounds how far the search may spread; it covers every placed block, so
        // exclusions come from connectivity, not from the box edge.
        BoundingBox traversalBox = new BoundingBox(origin.getX(), origin.getY(), origin.getZ(),
                origin.getX() + 10, origin.getY() + 8, origin.getZ() + 10);

        Set<BlockPos> treeBlocks = YardClearingPiece.collectTreeBlocks(
                helper.getLevel(), seedBox, traversalBox);
        helper.assertTrue(treeBlocks.contains(helper.absolutePos(seedLeaf)),
                "种子范围内的树叶必须入选");
        helper.assertTrue(treeBlocks.contains(helper.absolutePos(connectedLeaf)),
                "种子范围外、但与种子树叶相邻的树叶必须继续遍历");
        helper.assertTrue(treeBlocks.contains(helper.absolutePos(trunkTop))
                        && treeBlocks.contains(helper.absolutePos(trunkBottom)),
                "与树叶相邻的原木必须入选，并能沿树干继续向下遍历");
        helper.assertTrue(treeBlocks.contains(helper.absolutePos(horizontalLog)),
                "与树叶相邻的原木不再区分朝向，X/Z 轴原木也必须入选");
        helper.assertTrue(!treeBlocks.contains(helper.absolutePos(isolatedLog)),
                "没有树叶连接、也不是从树叶进入的原木不能直接按范围选中");
        helper.assertTrue(!treeBlocks.contains(helper.absolutePos(disconnectedLeaf))
                        && !treeBlocks.contains(helper.absolutePos(disconnectedLog)),
                "种子范围外且与种子不连通的树不能被扫描进来");
        // The expected set is exactly the seed leaf, connected leaf, both trunk logs and the
        // horizontal log, five blocks in all.
        helper.assertTrue(treeBlocks.size() == 5,
                "遍历结果不应混入其他方块：" + treeBlocks.size());
        // Checked before clearing: collection must only gather positions, so the trunk is still a
        // log at this point.
        helper.assertTrue(helper.getLevel().getBlockState(helper.absolutePos(trunkBottom)).is(Blocks.OAK_LOG),
                "DFS 遍历阶段只能收集坐标，不能提前修改方块");

        // Clearing runs as a separate pass over the collected set; afterwards those five become
        // air and the unconnected blocks keep their original states.
        YardClearingPiece.clearTreeBlocks(helper.getLevel(), treeBlocks, traversalBox);
        for (BlockPos pos : List.of(seedLeaf, connectedLeaf, trunkTop, trunkBottom, horizontalLog)) {
            helper.assertTrue(helper.getLevel().getBlockState(helper.absolutePos(pos)).isAir(),
                    "整棵树应在遍历完成后统一清空：" + pos);
        }
        helper.assertTrue(helper.getLevel().getBlockState(helper.absolutePos(isolatedLog)).is(Blocks.OAK_LOG),
                "未被树叶连到的原木必须保留");
        helper.assertTrue(helper.getLevel().getBlockState(helper.absolutePos(disconnectedLeaf)).is(Blocks.OAK_LEAVES),
                "未与种子连通的树叶必须保留");
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void footprintHeightAllowsGentleSlopeButRejectsBuriedWalls(GameTestHelper helper) {
        // Relative to a base of 64, ground from 61 to 67 is three below and three above, which is
        // still within the allowed three on each side.
        helper.assertTrue(NortheastCourtyardStructure.isFootprintHeightSuitable(64, 61, 67, 3, 3),
                "中位落位后，低三格、高三格的缓坡不应否决整个院落");
        // Ground at 60 is four below the base and must be rejected.
        helper.assertTrue(!NortheastCourtyardStructure.isFootprintHeightSuitable(64, 60, 64, 3, 3),
                "低处超过三格会在院前形成高台，必须拒绝");
        // Ground at 68 is four above the base and must be rejected.
        helper.assertTrue(!NortheastCourtyardStructure.isFootprintHeightSuitable(64, 64, 68, 3, 3),
                "高处超过三格会埋住院墙，必须拒绝");
        // Relief is max minus min: 66 - 60 = 6 passes a limit of 6, while 67 - 60 = 7 fails, so
        // the limit is inclusive.
        helper.assertTrue(NortheastCourtyardStructure.isFootprintReliefSuitable(60, 66, 6),
                "第二座允许六格以内的整体起伏");
        helper.assertTrue(!NortheastCourtyardStructure.isFootprintReliefSuitable(60, 67, 6),
                "第二座整体起伏超过六格仍应另找落点");
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void rotatedYardFootprintUsesItsRealMinimumCorner(GameTestHelper helper) {
        // Unrotated, the minimum corner equals the origin on both axes.
        helper.assertTrue(NortheastCourtyardStructure.footprintMinX(100, 34, Rotation.NONE) == 100,
                "未旋转院子的西边界就是原点");
        helper.assertTrue(NortheastCourtyardStructure.footprintMinZ(100, 34, Rotation.NONE) == 100,
                "未旋转院子的北边界就是原点");
        // At 180° the piece extends back from the origin, so the minimum is 100 - 34 + 1 = 67 on
        // each axis.
        helper.assertTrue(NortheastCourtyardStructure.footprintMinX(100, 34, Rotation.CLOCKWISE_180) == 67,
                "旋转 180 度后院子向原点西侧展开，碰撞边界必须同步");
        helper.assertTrue(NortheastCourtyardStructure.footprintMinZ(100, 34, Rotation.CLOCKWISE_180) == 67,
                "旋转 180 度后院子向原点北侧展开，碰撞边界必须同步");
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void rotatedYardGapStepUsesItsRealFacingEdge(GameTestHelper helper) {
        int rotatedMin = NortheastCourtyardStructure.footprintMinX(100, 34, Rotation.CLOCKWISE_180);

        // Unrotated, stepping east from a minimum of 100 with width 34 and gap 20 gives 100 + 34 +
        // 20 = 154.
        helper.assertTrue(NortheastCourtyardStructure.gapStepOrigin(100, 34, 20, 1, 20, 0) == 154,
                "未旋转院子向东步进后，下一座应从东边界外留出间距");
        // From the rotated minimum 67 the eastward result is 67 + 34 + 20 = 121, measured from the
        // real east edge at 100 rather than from the origin.
        helper.assertTrue(NortheastCourtyardStructure.gapStepOrigin(rotatedMin, 34, 20, 1, 20, 0) == 121,
                "180 度院子向东步进后，下一座应从真实东边界外留出间距");
        // Westward from 67 the expected origin is 67 - 20 - 20 = 27.
        helper.assertTrue(NortheastCourtyardStructure.gapStepOrigin(rotatedMin, 34, 20, -1, 20, 0) == 27,
                "180 度院子向西步进后，下一座应从真实西边界外留出间距");
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void clusterFacingKeepsFirstYardDirectionMostOfTheTime(GameTestHelper helper) {
        // Arguments after the preferred rotation are, in order, south gate terrain, north gate
        // terrain, south front clear and north front clear, then the roll; with all open, a roll
        // below 0.8 keeps the preference.
        helper.assertTrue(NortheastCourtyardStructure.chooseRotation(Rotation.NONE, true, true, true, true, 0.79F) == Rotation.NONE,
                "两侧都能通行时，南向主门向应在 80% 的掷骰中保持不变");
        // A roll of 0.81 flips the preference, so the keep threshold lies between 0.79 and 0.81.
        helper.assertTrue(NortheastCourtyardStructure.chooseRotation(Rotation.NONE, true, true, true, true, 0.81F) == Rotation.CLOCKWISE_180,
                "南向主门向应有 20% 概率尝试反向，避免院群过于机械");
        helper.assertTrue(NortheastCourtyardStructure.chooseRotation(Rotation.CLOCKWISE_180, true, true, true, true, 0.79F) == Rotation.CLOCKWISE_180,
                "北向主门向同样应在 80% 的掷骰中保持不变");
        helper.assertTrue(NortheastCourtyardStructure.chooseRotation(Rotation.CLOCKWISE_180, true, true, true, true, 0.81F) == Rotation.NONE,
                "北向主门向应有 20% 概率尝试反向");
        // With no preferred rotation the split is even: 0.49 gives NONE and 0.51 gives 180°.
        helper.assertTrue(NortheastCourtyardStructure.chooseRotation(null, true, true, true, true, 0.49F) == Rotation.NONE,
                "第一座没有主门向时，两向都应可随机参与");
        helper.assertTrue(NortheastCourtyardStructure.chooseRotation(null, true, true, true, true, 0.51F) == Rotation.CLOCKWISE_180,
                "第一座没有主门向时应保留两向各半的随机性");
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void clusterFacingFallsBackWhenPreferredGateTerrainIsUnusable(GameTestHelper helper) {
        // A low roll of 0.1 would normally keep the preference, so the flip here comes only from
        // the blocked south gate terrain.
        helper.assertTrue(NortheastCourtyardStructure.chooseRotation(Rotation.NONE, false, true, true, true, 0.1F) == Rotation.CLOCKWISE_180,
                "主门向门口地形不可用时应自动反向");
        helper.assertTrue(NortheastCourtyardStructure.chooseRotation(Rotation.CLOCKWISE_180, true, false, true, true, 0.1F) == Rotation.NONE,
                "北向主门不可用时应自动改走南门");
        // With both gate terrains unusable the result is null, which the caller reads as dropping
        // the candidate.
        helper.assertTrue(NortheastCourtyardStructure.chooseRotation(Rotation.NONE, false, false, true, true, 0.1F) == null,
                "两个门口地形都不可用时应放弃候选点，而不是硬放一座院子");
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void clusterFacingAvoidsExistingYardsBeforeKeepingPreference(GameTestHelper helper) {
        // A blocked front on the preferred side forces the flip even though the roll would have
        // kept it.
        helper.assertTrue(NortheastCourtyardStructure.chooseRotation(Rotation.NONE, true, true, false, true, 0.1F) == Rotation.CLOCKWISE_180,
                "主门向前方会撞已有院子时应优先反向");
        helper.assertTrue(NortheastCourtyardStructure.chooseRotation(Rotation.CLOCKWISE_180, true, true, true, false, 0.1F) == Rotation.NONE,
                "北向门前会撞已有院子时应优先改走南门");
        helper.assertTrue(NortheastCourtyardStructure.chooseRotation(Rotation.NONE, true, true, false, false, 0.1F) == null,
                "两个门前都撞已有院子时应放弃候选点");
        // South terrain fails and the north front is blocked, so neither side is usable and the
        // result must be null rather than either rotation.
        helper.assertTrue(NortheastCourtyardStructure.chooseRotation(Rotation.NONE, false, true, true, false, 0.1F) == null,
                "主门向地形不通且反向门前被挡时，不得退回一个不安全朝向");
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void rotatedTemplateOriginUsesTheSameFootprint(GameTestHelper helper) {
        BlockPos footprintMin = new BlockPos(100, 64, 200);
        // Unrotated, the template origin is the footprint minimum itself.
        BlockPos southOrigin = NortheastCourtyardStructure.templateOrigin(footprintMin, 34, 20, Rotation.NONE);
        BlockPos northOrigin = NortheastCourtyardStructure.templateOrigin(footprintMin, 34, 20, Rotation.CLOCKWISE_180);

        helper.assertTrue(southOrigin.equals(footprintMin),
                "未旋转院子的模板原点就是包围盒最小角");
        // At 180° the origin moves to the opposite corner: 100 + 34 - 1 = 133 and 200 + 20 - 1 =
        // 219.
        helper.assertTrue(northOrigin.getX() == 133 && northOrigin.getZ() == 219,
                "180 度院子的模板原点应移到包围盒对角");
        // Running the rotated origin back through footprintMinX and footprintMinZ must return 100
        // and 200, so the two conversions are exact inverses.
        helper.assertTrue(NortheastCourtyardStructure.footprintMinX(northOrigin.getX(), 34, Rotation.CLOCKWISE_180)
                        == footprintMin.getX()
                        && NortheastCourtyardStructure.footprintMinZ(northOrigin.getZ(), 20, Rotation.CLOCKWISE_180)
                        == footprintMin.getZ(),
                "模板原点与包围盒最小角必须能无损互转，避免放置时二次平移");
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void gateFacingUsesSharedFootprintEdges(GameTestHelper helper) {
        BlockPos footprintMin = new BlockPos(100, 64, 200);

        helper.assertTrue(NortheastCourtyardStructure.gateCenterX(footprintMin, 34) == 117,
                "两个朝向共用同一条门中心线");
        // The south gate edge is the last row, 200 + 20 - 1 = 219, and the north gate edge is the
        // first row, 200.
        helper.assertTrue(NortheastCourtyardStructure.gateEdgeZ(footprintMin, 20, Rotation.NONE) == 219,
                "南向院门应位于包围盒南边");
        helper.assertTrue(NortheastCourtyardStructure.gateEdgeZ(footprintMin, 20, Rotation.CLOCKWISE_180) == 200,
                "北向院门应位于包围盒北边");
        helper.assertTrue(NortheastCourtyardStructure.gateStep(Rotation.NONE) == 1
                        && NortheastCourtyardStructure.gateStep(Rotation.CLOCKWISE_180) == -1,
                "门前检查方向必须与院门所在边一致");
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void gradientStartsAtThirdYard(GameTestHelper helper) {
        // With a base of 0.8 the chance drops by 0.15 per placed yard after the first, 0.8 - 0.15
        // × (2 - 1) = 0.65, and bottoms out at 0.20 from five placed yards on.
        assertChance(helper, 2, 0.65F, "第二座完成后，第三座开始按 65% 梯度");
        assertChance(helper, 3, 0.50F, "第四座应降到 50%");
        assertChance(helper, 4, 0.35F, "第五座应降到 35%");
        assertChance(helper, 5, 0.20F, "第六座应降到 20% 下限");
        assertChance(helper, 8, 0.20F, "超过下限后应保持 20%");
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void everyCourtyardTemplateHasAVisitCriterion(GameTestHelper helper) {
        // The structure JSON's template list must equal the Java default list in the same order,
        // since List.equals compares position by position.
        JsonObject structure = resource("northeast_china_delight/worldgen/structure/northeast_yard.json");
        JsonArray configured = structure.getAsJsonArray("templates");
        List<String> templates = configured.asList().stream()
                .map(JsonElement::getAsString)
                .toList();
        helper.assertTrue(templates.equals(NortheastCourtyardStructure.DEFAULT_TEMPLATES),
                "小院结构 JSON 与 Java 默认模板池必须一致");
        helper.assertTrue(templates.contains("northeast_china_delight:northeast_yard_korean"),
                "韩式小院必须进入世界生成模板池");
        // Every configured name must resolve to a template the structure manager can load.
        for (String template : templates) {
            helper.assertTrue(helper.getLevel().getStructureManager().get(DdIds.parse(template)).isPresent(),
                    "小院模板 NBT 必须能从资源包加载：" + template);
        }
        StructureTemplate korean = helper.getLevel().getStructureManager()
                .get(DdIds.parse("northeast_china_delight:northeast_yard_korean")).orElseThrow();
        // Default place settings leave positions in template-local coordinates, so they can be
        // compared with the fixed positions below.
        List<StructureTemplate.StructureBlockInfo> chests = korean.filterBlocks(
                BlockPos.ZERO, new StructurePlaceSettings(), Blocks.CHEST);
        Map<BlockPos, String> lootTables = new HashMap<>();
        for (StructureTemplate.StructureBlockInfo chest : chests) {
            // A chest without NBT maps to an empty string, so it shows up as a mismatch in the map
            // comparison instead of throwing.
            lootTables.put(chest.pos(), chest.nbt() == null ? "" : chest.nbt().getString("LootTable"));
        }
        Map<BlockPos, String> expectedLoot = Map.of(
                new BlockPos(11, 4, 6), "northeast_china_delight:chests/courtyard_kitchen",
                new BlockPos(21, 4, 18), "northeast_china_delight:chests/courtyard_granary",
                new BlockPos(26, 6, 7), "northeast_china_delight:chests/courtyard_disc");
        // Map equality also requires exactly three chests; an extra or missing chest fails even if
        // the others match.
        helper.assertTrue(lootTables.equals(expectedLoot),
                "韩式小院的 3 个箱子必须全部挂上预期战利品表：" + lootTables);

        JsonObject advancement = resource("northeast_china_delight/advancement/visit_all_yards.json");
        Set<String> criteria = advancement.getAsJsonObject("criteria").keySet();
        Set<String> required = new HashSet<>();
        // Requirements is an array of arrays; every name in every group is flattened into one set,
        // so grouping and duplicates do not matter.
        for (JsonElement group : advancement.getAsJsonArray("requirements")) {
            for (JsonElement name : group.getAsJsonArray()) {
                required.add(name.getAsString());
            }
        }
        Set<String> expected = new HashSet<>();
        for (String template : templates) {
            // The criterion name for each template comes from ModAdvancements.yardCriterion, so
            // the JSON keys must match that function's output exactly.
            expected.add(ModAdvancements.yardCriterion(template));
        }
        // Criteria must match the expected set exactly, with no missing template and no extra
        // entry.
        helper.assertTrue(criteria.equals(expected), "每种小院都必须有且只有一条对应的「挨户串门」判据：" + expected);
        helper.assertTrue(required.equals(expected), "每条「挨户串门」判据都必须进入 requirements：" + expected);
        helper.succeed();
    }

    private static void assertChance(GameTestHelper helper, int placedCount, float expected, String message) {
        // Every call uses a base chance of 0.8, the value the expected numbers in
        // gradientStartsAtThirdYard are worked from.
        float actual = NortheastCourtyardStructure.walkChanceFor(placedCount, 0.8F);
        // Float subtraction such as 0.8 - 0.15 is inexact, so the comparison allows a tolerance of
        // 0.0001 rather than testing for equality.
        helper.assertTrue(Math.abs(actual - expected) < 0.0001F,
                message + "，实际 " + actual);
    }

    private static long cellKey(int x, int z) {
        // X goes in the high 32 bits and Z in the low 32; masking Z stops a negative value's sign
        // extension from overwriting X, so (-1, 0) and (0, -1) get distinct keys.
        return ((long) x << 32) ^ (z & 0xFFFFFFFFL);
    }

    /**
     * Builds an oak log with the given axis, so vertical and horizontal logs can be placed in the
     * tree test.
     */
    private static BlockState log(Direction.Axis axis) {
        return Blocks.OAK_LOG.defaultBlockState().setValue(BlockStateProperties.AXIS, axis);
    }

    private static NoiseColumn solidColumn(int minY, int maxY, int groundY, BlockState ground) {
        // Array index is y - minY, so the column holds maxY - minY + 1 entries; with -64 and 100
        // that is 165, and y = 60 sits at index 124.
        BlockState[] states = new BlockState[maxY - minY + 1];
        Arrays.fill(states, Blocks.AIR.defaultBlockState());
        // Stone fills everything below groundY, the given surface block sits at groundY, and air
        // stays above, so callers only add the layers they are testing.
        for (int y = minY; y < groundY; y++) {
            states[y - minY] = Blocks.STONE.defaultBlockState();
        }
        states[groundY - minY] = ground;
        return new NoiseColumn(minY, states);
    }

    private static JsonObject resource(String path) {
        // Resources are read from the classpath under /data/; a missing file throws from
        // requireNonNull before any read.
        try (var reader = new InputStreamReader(Objects.requireNonNull(
                NortheastCourtyardStructureGameTests.class.getResourceAsStream("/data/" + path)),
                StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException exception) {
            // Read failures are rethrown unchecked with the path attached, so the calling test
            // fails with the file name.
            throw new IllegalStateException("无法读取测试资源：" + path, exception);
        }
    }
}
