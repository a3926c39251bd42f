/*
 * Game tests for the mystery stew: cooking a challenge pot on a lit big stove and serving it with
 * a basin, the lid-on countdown, and keeping an effect list intact through a bowl's tag, a placed
 * basin block, a block entity save and load, serving into a bowl and eating. They also pin down
 * the duration formula as exact strings, the starting ticks of every ingredient kind, and the JSON
 * shape of the three_effects advancement. Each world test builds its own blocks on stone at
 * relative position (1,1,1) of the empty template. placeBasin must run before serve, and
 * assertEffects, describe and effectId compare and format effect lists.
 */
package com.renlanor.northeast_china_delight.gametest;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renlanor.northeast_china_delight.advancement.ModAdvancements;
import com.renlanor.northeast_china_delight.block.BigPotBlockEntity;
import com.renlanor.northeast_china_delight.block.BigPotCooking;
import com.renlanor.northeast_china_delight.block.BigStoveBlock;
import com.renlanor.northeast_china_delight.block.ModBlocks;
import com.renlanor.northeast_china_delight.block.MysteryStewPotBlockEntity;
import com.renlanor.northeast_china_delight.crafting.MysteryStew;
import com.renlanor.northeast_china_delight.effect.ModEffects;
import com.renlanor.northeast_china_delight.item.ModItems;
import com.renlanor.northeast_china_delight.item.MysteryStewEffects;
import com.renlanor.northeast_china_delight.util.DdEffects;
import com.renlanor.northeast_china_delight.util.DdIds;
import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * 用游戏内测试验证“直接盛出”和“先放下再盛出”的谜之炖菜三种效果都会保留，
 * 并检查挑战锅是否会被登记成挑战产物、盛出后是否完成谜之炖菜挑战进度。
 */
@GameTestHolder("northeast_china_delight")
@PrefixGameTestTemplate(false)
public final class MysteryStewGameTests {
    private MysteryStewGameTests() {}

    /**
     * A mock player in creative mode, used by the placement and serving tests that need no
     * advancement tracking.
     */
    private static Player mockCreativePlayer(GameTestHelper helper) {
        return helper.makeMockPlayer(GameType.CREATIVE);
    }

    // 进度授予要求 ServerPlayer：按测试世界新建一个。
    private static ServerPlayer serverPlayer(GameTestHelper helper) {
        // The new player is built from the test level's server and is not added to the level; each
        // call gets a fresh random UUID.
        ServerLevel level = helper.getLevel();
        return new ServerPlayer(level.getServer(), level,
                new GameProfile(UUID.randomUUID(), "test-mock-player"), ClientInformation.createDefault());
    }

    // 煮一锅带三类调料的挑战炖菜，盛出后应完成挑战进度。
    @GameTest(template = "empty")
    public static void challengeMysteryStewAwardsFeastWhenServed(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        ServerPlayer player = serverPlayer(helper);
        // absolutePos turns the test-relative position into world coordinates; the stone below
        // gives the stove block something to stand on.
        BlockPos ground = helper.absolutePos(new BlockPos(1, 1, 1));
        BlockPos target = ground.above();
        level.setBlockAndUpdate(ground, Blocks.STONE.defaultBlockState());
        // Only the north-west part is placed, lit and holding a pot, and the next assertion checks
        // that this single block carries a BigPotBlockEntity.
        level.setBlockAndUpdate(target, ModBlocks.BIG_STOVE.get().defaultBlockState()
                .setValue(BigStoveBlock.FACING, Direction.NORTH)
                .setValue(BigStoveBlock.PART, BigStoveBlock.Part.NW)
                .setValue(BigStoveBlock.LIT, true)
                .setValue(BigStoveBlock.POT, BigStoveBlock.Pot.POT));
        helper.assertTrue(level.getBlockEntity(target) instanceof BigPotBlockEntity, "大灶西北角应有大锅方块实体");
        BigPotBlockEntity pot = (BigPotBlockEntity) level.getBlockEntity(target);

        // The second argument of push is false for the three foods and true for the three
        // seasonings, and the check below expects seasoningKinds to count exactly those three.
        pot.addLiquid(Fluids.WATER, 1000);
        pot.push(new ItemStack(Items.BEEF), false);
        pot.push(new ItemStack(Items.CARROT), false);
        pot.push(new ItemStack(Items.APPLE), false);
        pot.push(new ItemStack(ModItems.SALT.get()), true);
        pot.push(new ItemStack(ModItems.SOY_SAUCE.get()), true);
        pot.push(new ItemStack(ModItems.VINEGAR.get()), true);
        // The effects are worked out before cooking, from the pot's current stacks and seasoning
        // count, to confirm this mix really yields three effects.
        List<MysteryStewEffects.Entry> effects = MysteryStew.effects(pot.ingredientStacks(), pot.seasoningKinds());
        helper.assertTrue(effects.size() == 3, "挑战锅应算出三种效果，实际为 " + describe(effects));
        helper.assertTrue(pot.seasoningKinds() == 3, "挑战锅应有三类调料，实际为 " + pot.seasoningKinds());

        // 直接推进到烹饪结束前一刻，再跑一次服务端刻完成烹饪。
        pot.beginCooking(MysteryStew.ID, 600, 0, MysteryStew.cook(pot));
        pot.tickCooking(599f);
        BigPotCooking.serverTick(level, target, level.getBlockState(target), pot);
        helper.assertTrue(pot.hasResult() && pot.result().is(ModItems.MYSTERY_STEW.get()), "这锅应煮成盆装谜之炖菜");
        // The challenge flag is only visible through the saved NBT, so the pot is serialised to
        // read the ChallengeMysteryStew boolean; after serving, the same read must return false.
        helper.assertTrue(pot.saveWithFullMetadata(level.registryAccess()).getBoolean("ChallengeMysteryStew"),
                "这锅应设置挑战标记");

        // 玩家用空盆盛出。
        ItemStack basin = new ItemStack(ModItems.LARGE_BASIN.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, basin);
        // The basin is both in the main hand and passed directly, and the stew is looked for among
        // the player's main inventory items afterwards.
        BigPotCooking.onUse(pot, basin, level.getBlockState(target), level, target, player, InteractionHand.MAIN_HAND);
        helper.assertTrue(player.getInventory().items.stream()
                                  .anyMatch(stack -> stack.is(ModItems.MYSTERY_STEW.get())),
                "玩家应拿到盆装谜之炖菜");
        helper.assertTrue(!pot.saveWithFullMetadata(level.registryAccess()).getBoolean("ChallengeMysteryStew"),
                "盛出时应取走挑战标记");
        // Advancement progress is granted through the player's server, so a null server would make
        // the completion check meaningless.
        helper.assertTrue(player.getServer() != null, "测试玩家应绑定服务器");
        // 挑战进度须带 cook 判据，且盛出后已完成。
        AdvancementHolder advancement = level.getServer().getAdvancements().get(ModAdvancements.MYSTERY_STEW_FEAST);
        helper.assertTrue(advancement != null, "应能加载谜之炖菜挑战进度");
        helper.assertTrue(advancement.value().criteria().containsKey("cook"), "挑战进度应有 cook 判据");
        helper.assertTrue(player.getAdvancements().getOrStartProgress(advancement).isDone(), "挑战锅盛出后应完成谜之炖菜挑战进度");

        helper.succeed();
    }

    // 开锅前的等待倒计时按整秒向上取整显示。
    @GameTest(template = "empty")
    public static void bigPotStartDelayCountsDownInWholeSeconds(GameTestHelper helper) {
        // The pot is created at BlockPos.ZERO without a level, since only the start delay counter
        // is exercised and no world tick is needed.
        BigPotBlockEntity pot =
                new BigPotBlockEntity(BlockPos.ZERO, ModBlocks.BIG_STOVE.get().defaultBlockState());
        pot.beginCooking(MysteryStew.ID, 600, 60,
                new ItemStack(ModItems.MYSTERY_STEW.get()));

        // A 60 tick delay shows as whole seconds rounded up: 60 ticks gives 3, 40 gives 2, 20
        // gives 1, a single remaining tick still gives 1, and 0 gives 0.
        helper.assertTrue(pot.startDelaySeconds() == 3, "刚盖上锅盖应显示 3 秒，实际为 " + pot.startDelaySeconds());

        advanceStartDelay(pot, 20);
        helper.assertTrue(pot.startDelaySeconds() == 2, "等待 1 秒后应显示 2 秒，实际为 " + pot.startDelaySeconds());

        advanceStartDelay(pot, 20);
        helper.assertTrue(pot.startDelaySeconds() == 1, "等待 2 秒后应显示 1 秒，实际为 " + pot.startDelaySeconds());

        advanceStartDelay(pot, 19);
        helper.assertTrue(pot.startDelaySeconds() == 1, "只剩不足 1 秒时仍应显示 1 秒，实际为 " + pot.startDelaySeconds());

        advanceStartDelay(pot, 1);
        helper.assertTrue(pot.startDelay() == 0 && pot.startDelaySeconds() == 0, "等待结束后倒计时应归零");
        helper.succeed();
    }

    /**
     * Calls tickStartDelay once per tick; a count of zero leaves the pot untouched.
     */
    private static void advanceStartDelay(BigPotBlockEntity pot, int ticks) {
        for (int i = 0; i < ticks; i++) {
            pot.tickStartDelay();
        }
    }

    @GameTest(template = "empty")
    public static void bowlWritesEveryEffectToItsTag(GameTestHelper helper) {
        // Only the item path is checked here: bowl writes the list into a stack and readBowl must
        // return the same effects, durations and order.
        List<MysteryStewEffects.Entry> effects = mixedEffects();

        ItemStack stew = MysteryStewEffects.bowl(effects);

        assertEffects(helper, "直接盛出的碗", effects, MysteryStewEffects.readBowl(stew));
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void placedBasinKeepsAllEffectsWhenServed(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        Player player = mockCreativePlayer(helper);
        List<MysteryStewEffects.Entry> effects = mixedEffects();

        // The basin is placed as a block first, then served into a bowl, so the effects must
        // survive item to block entity to dropped item.
        BlockPos target = placeBasin(helper, level, player, effects);
        ItemStack served = serve(helper, level, player, target);

        assertEffects(helper, "碗装谜之炖菜", effects, MysteryStewEffects.readBowl(served));
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void placedBasinKeepsAllEffectsAfterSaveLoadAndEating(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        Player player = mockCreativePlayer(helper);
        List<MysteryStewEffects.Entry> effects = mixedEffects();

        BlockPos target = placeBasin(helper, level, player, effects);
        MysteryStewPotBlockEntity pot = (MysteryStewPotBlockEntity) level.getBlockEntity(target);
        // Saving and loading into the same block entity must not lose or reorder any of the three
        // effects.
        CompoundTag saved = pot.saveWithFullMetadata(level.registryAccess());
        pot.loadWithComponents(saved, level.registryAccess());
        assertEffects(helper, "方块实体存读档后", effects, pot.effects());

        ItemStack served = serve(helper, level, player, target);
        assertEffects(helper, "存读档后盛出的碗", effects, MysteryStewEffects.readBowl(served));

        // A copy is eaten so the served stack stays unchanged; finishUsingItem applies the food at
        // once, and each expected effect must then be on the player.
        ItemStack held = served.copy();
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        held.getItem().finishUsingItem(held, level, player);
        for (MysteryStewEffects.Entry entry : effects) {
            helper.assertTrue(DdEffects.hasEffect(player, entry.effect()),
                    "食用碗装谜之炖菜后缺少效果 " + effectId(entry));
        }

        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void stewDurationUsesItemCountVarietyAndSeasoning(GameTestHelper helper) {
        // Seven items of three meat types, with only the seasoning count changing between checks.
        List<ItemStack> ingredients = List.of(
                new ItemStack(Items.BEEF, 3),
                new ItemStack(Items.PORKCHOP, 2),
                new ItemStack(Items.MUTTON, 2));

        // Strength duration climbs from 170 to 238, 297 and 391 as seasoning kinds go from 0 to 3,
        // with the ingredients fixed.
        assertFormulaDuration(helper, "无调料", ingredients, 0, "[minecraft:strength:170]");
        assertFormulaDuration(helper, "1 种调料", ingredients, 1, "[minecraft:strength:238]");
        assertFormulaDuration(helper, "2 种调料", ingredients, 2, "[minecraft:strength:297]");
        assertFormulaDuration(helper, "3 种调料", ingredients, 3, "[minecraft:strength:391]");
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void stewDurationIsCalculatedPerEffectKind(GameTestHelper helper) {
        // Compared with the previous test, one mutton becomes a carrot: six meats and one root.
        List<ItemStack> ingredients = List.of(
                new ItemStack(Items.BEEF, 3),
                new ItemStack(Items.PORKCHOP, 2),
                new ItemStack(Items.MUTTON),
                new ItemStack(Items.CARROT));

        // Two effect kinds each get their own duration: strength falls to 287 against 297 for
        // seven meats with two seasonings, and night vision gets 178.
        assertFormulaDuration(helper, "肉类与根茎类", ingredients, 2,
                "[minecraft:strength:287, minecraft:night_vision:178]");
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void stewKeepsSaturationDurationAndThreeEffectSelection(GameTestHelper helper) {
        // Four item types, yet exactly three entries are expected, in this order, with saturation
        // lasting only 7 ticks.
        List<ItemStack> ingredients = List.of(
                new ItemStack(Items.BEEF, 2),
                new ItemStack(Items.APPLE, 2),
                new ItemStack(Items.POTATO, 2),
                new ItemStack(Items.CARROT));

        assertFormulaDuration(helper, "三效果与饱和", ingredients, 3,
                "[minecraft:strength:294, minecraft:jump_boost:179, minecraft:saturation:7]");
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void stewEffectInitialDurationsMatchDesign(GameTestHelper helper) {
        // Kinds are grouped by starting duration in ticks: 60, 80, 90 and 110, with STAPLE at 0.
        assertInitialTicks(helper, MysteryStew.Kind.POISON, 60);
        assertInitialTicks(helper, MysteryStew.Kind.ROTTEN, 60);
        assertInitialTicks(helper, MysteryStew.Kind.SEA_CUCUMBER, 60);
        assertInitialTicks(helper, MysteryStew.Kind.OFFAL, 60);
        assertInitialTicks(helper, MysteryStew.Kind.BONE, 60);
        assertInitialTicks(helper, MysteryStew.Kind.FRUIT, 60);

        assertInitialTicks(helper, MysteryStew.Kind.GINSENG, 80);
        assertInitialTicks(helper, MysteryStew.Kind.GOLDEN, 80);
        assertInitialTicks(helper, MysteryStew.Kind.CHORUS, 80);
        assertInitialTicks(helper, MysteryStew.Kind.SPICY, 80);
        assertInitialTicks(helper, MysteryStew.Kind.NUT, 80);
        assertInitialTicks(helper, MysteryStew.Kind.SEAFOOD, 80);

        assertInitialTicks(helper, MysteryStew.Kind.FAT, 90);
        assertInitialTicks(helper, MysteryStew.Kind.ROOT, 90);
        assertInitialTicks(helper, MysteryStew.Kind.ALLIUM, 90);
        assertInitialTicks(helper, MysteryStew.Kind.BEAN, 90);
        assertInitialTicks(helper, MysteryStew.Kind.GREENS, 90);

        assertInitialTicks(helper, MysteryStew.Kind.PICKLE, 110);
        assertInitialTicks(helper, MysteryStew.Kind.FUNGUS, 110);
        assertInitialTicks(helper, MysteryStew.Kind.EGG, 110);
        assertInitialTicks(helper, MysteryStew.Kind.MEAT, 110);

        assertInitialTicks(helper, MysteryStew.Kind.STAPLE, 0);
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void threeEffectsRequiresGreasyOrRefreshingWithWarmthAndNourishing(GameTestHelper helper) {
        // The advancement JSON is read as a raw server resource under the mod namespace rather
        // than through the advancement manager, so its criteria and requirements can be inspected
        // field by field.
        Optional<Resource> resource = helper.getLevel().getServer().getResourceManager()
                .getResource(DdIds.of("northeast_china_delight", advancementPath("three_effects.json")));
        helper.assertTrue(resource.isPresent(), "应能加载三效合一进度");

        // The reader is closed by try-with-resources; any exception in the block, such as a parse
        // error or a missing key, ends the test through fail with the exception text.
        try (BufferedReader reader = resource.get().openAsReader()) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            JsonObject criteria = root.getAsJsonObject("criteria");
            assertEffectCombo(helper, criteria, "greasy_combo", "greasy");
            assertEffectCombo(helper, criteria, "refreshing_combo", "refreshing");

            JsonArray requirements = root.getAsJsonArray("requirements");
            // Requirements is an array of groups: every group must be met, and any one member
            // satisfies its group, so a single group of two names means either combo grants the
            // advancement.
            helper.assertTrue(requirements.size() == 1, "三效合一应只有一组 OR 需求");
            JsonArray group = requirements.get(0).getAsJsonArray();
            helper.assertTrue(group.size() == 2, "OR 组应包含两个组合");
            helper.assertTrue(contains(group, "greasy_combo") && contains(group, "refreshing_combo"),
                    "OR 组应是 greasy_combo 或 refreshing_combo");
        } catch (Exception e) {
            helper.fail("读取三效合一进度失败：" + e);
            return;
        }
        helper.succeed();
    }

    /**
     * The path is relative to the namespace's data directory.
     */
    private static String advancementPath(String name) {
        return "advancement/" + name;
    }

    /**
     * Each combo must use the effects_changed trigger and list exactly three effects: the given
     * flavor, warmth and nourishing, so an extra effect fails the size check.
     */
    private static void assertEffectCombo(GameTestHelper helper, JsonObject criteria, String criterion,
                                          String flavor) {
        JsonObject combo = criteria.getAsJsonObject(criterion);
        // assertTrue throws when the criterion is absent, so combo is never dereferenced as null
        // below.
        helper.assertTrue(combo != null, "缺少判据 " + criterion);
        helper.assertTrue("minecraft:effects_changed".equals(combo.get("trigger").getAsString()),
                criterion + " 应使用 effects_changed");
        JsonObject effects = combo.getAsJsonObject("conditions").getAsJsonObject("effects");
        helper.assertTrue(effects.has("northeast_china_delight:" + flavor),
                criterion + " 缺少 " + flavor);
        helper.assertTrue(effects.has("northeast_china_delight:warmth"),
                criterion + " 缺少 warmth");
        helper.assertTrue(effects.has("northeast_china_delight:nourishing"),
                criterion + " 缺少 nourishing");
        helper.assertTrue(effects.size() == 3, criterion + " 应恰好包含三种效果");
    }

    /**
     * A linear scan; getAsString throws if an element is not a primitive, which the caller's catch
     * turns into a failure.
     */
    private static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (value.equals(element.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static void assertFormulaDuration(GameTestHelper helper, String stage,
                                              List<ItemStack> ingredients, int seasoningKinds, String expected) {
        // The result is compared as its describe string, so effect order, ids and durations must
        // all match exactly.
        List<MysteryStewEffects.Entry> actual = MysteryStew.effects(ingredients, seasoningKinds);
        helper.assertTrue(expected.equals(describe(actual)),
                stage + "时长不符，期望 " + expected + "，实际 " + describe(actual));
    }

    /**
     * Checks the starting duration each kind reports, in ticks.
     */
    private static void assertInitialTicks(GameTestHelper helper, MysteryStew.Kind kind, int expected) {
        helper.assertTrue(kind.initialTicks() == expected,
                kind + " 初始时长应为 " + expected + " 刻，实际为 " + kind.initialTicks());
    }

    /** 中毒、油腻与温暖三种效果，各 80 刻。 */
    private static List<MysteryStewEffects.Entry> mixedEffects() {
        // The same three entries serve every persistence test, so one list can be compared at each
        // stage.
        return List.of(
                new MysteryStewEffects.Entry(DdEffects.hold(MobEffects.POISON), 80),
                new MysteryStewEffects.Entry(DdEffects.hold(ModEffects.GREASY), 80),
                new MysteryStewEffects.Entry(DdEffects.hold(ModEffects.WARMTH), 80));
    }

    /**
     * The effects are written into a basin stack, which is then used on the top face of the stone
     * below the target, as a player placing it would.
     */
    private static BlockPos placeBasin(GameTestHelper helper, ServerLevel level, Player player,
                                       List<MysteryStewEffects.Entry> effects) {
        BlockPos ground = helper.absolutePos(new BlockPos(1, 1, 1));
        BlockPos target = ground.above();
        level.setBlockAndUpdate(ground, Blocks.STONE.defaultBlockState());

        ItemStack basin = new ItemStack(ModItems.MYSTERY_STEW.get());
        MysteryStewEffects.write(basin, effects);
        player.setItemInHand(InteractionHand.MAIN_HAND, basin);
        BlockHitResult placeHit = new BlockHitResult(Vec3.atCenterOf(target), Direction.UP,
                target.below(), false);
        // useOn is called on the item directly with a hit on the block below, so the basin should
        // appear one block above, at the target, as a mystery stew pot block.
        basin.getItem().useOn(new UseOnContext(level, player, InteractionHand.MAIN_HAND, basin, placeHit));

        helper.assertTrue(level.getBlockState(target).is(ModBlocks.MYSTERY_STEW_POT.get()), "盆装谜之炖菜应能放下");
        helper.assertTrue(level.getBlockEntity(target) instanceof MysteryStewPotBlockEntity, "放下后应有方块实体");
        MysteryStewPotBlockEntity pot = (MysteryStewPotBlockEntity) level.getBlockEntity(target);
        assertEffects(helper, "放下后的方块实体", effects, pot.effects());
        return target;
    }

    /**
     * The hit points at the pot block itself, so useItemOn runs the pot's bowl interaction.
     */
    private static ItemStack serve(GameTestHelper helper, ServerLevel level, Player player, BlockPos target) {
        ItemStack bowl = new ItemStack(Items.BOWL);
        player.setItemInHand(InteractionHand.MAIN_HAND, bowl);
        BlockHitResult serveHit = new BlockHitResult(Vec3.atCenterOf(target), Direction.UP, target, false);
        level.getBlockState(target).useItemOn(bowl, level, player, InteractionHand.MAIN_HAND, serveHit);

        // The served bowl is found as a dropped suspicious stew item entity within two blocks of
        // the pot; the first match is used, and EMPTY is returned when none exists so the
        // assertion reports it.
        ItemStack served = level.getEntitiesOfClass(ItemEntity.class, new AABB(target).inflate(2.0)).stream()
                .map(ItemEntity::getItem)
                .filter(stack -> stack.is(Items.SUSPICIOUS_STEW))
                .findFirst()
                .orElse(ItemStack.EMPTY);
        helper.assertTrue(!served.isEmpty(), "用碗盛时应掉出一碗谜之炖菜");
        return served;
    }

    private static void assertEffects(GameTestHelper helper, String stage,
                                      List<MysteryStewEffects.Entry> expected,
                                      List<MysteryStewEffects.Entry> actual) {
        // The size assertion throws on mismatch, so the loop below never indexes past the end of
        // actual.
        helper.assertTrue(actual.size() == expected.size(),
                stage + "应保留 " + expected.size() + " 种效果，实际为 " + actual.size() + " 种：" + describe(actual));

        // 数量一致后按下标逐个核对效果与时长。
        for (int index = 0; index < expected.size(); index++) {
            MysteryStewEffects.Entry expectedEntry = expected.get(index);
            MysteryStewEffects.Entry actualEntry = actual.get(index);
            helper.assertTrue(effectId(expectedEntry).equals(effectId(actualEntry))
                            && expectedEntry.duration() == actualEntry.duration(),
                    stage + "第 " + (index + 1) + " 种效果不一致，期望 "
                            + describe(List.of(expectedEntry)) + "，实际 " + describe(List.of(actualEntry)));
        }
    }

    /**
     * Formats entries as a bracketed list such as [minecraft:strength:170], the form the duration
     * tests compare against.
     */
    private static String describe(List<MysteryStewEffects.Entry> effects) {
        return effects.stream()
                .map(entry -> effectId(entry) + ":" + entry.duration())
                .toList()
                .toString();
    }

    private static String effectId(MysteryStewEffects.Entry entry) {
        // Uses the effect's registry key; a holder with no key makes orElseThrow throw
        // NoSuchElementException.
        return entry.effect().unwrapKey().orElseThrow().location().toString();
    }

}
