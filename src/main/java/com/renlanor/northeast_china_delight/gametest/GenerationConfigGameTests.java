/*
 * Game tests that check how the mod's configuration switches and allow-lists steer village farm
 * crop rules and chest loot. The farm tests read processor-list rules straight from the bundled
 * JSON data, decode their input predicates through the RuleTest codec, and then compare them with
 * vanilla random-match tests or run them through the registered processor lists. The chest tests
 * build seeded chest loot contexts and apply the filter modifier and four injection modifiers,
 * either to hand-made item lists or to real loot tables. Every test that changes config does so
 * through withFarmConfig or withChestConfig, which put the shared global values back when the
 * checks finish or throw.
 */
package com.renlanor.northeast_china_delight.gametest;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renlanor.northeast_china_delight.NortheastChinaConfig;
import com.renlanor.northeast_china_delight.item.ModItems;
import com.renlanor.northeast_china_delight.loot.ButcherLootModifier;
import com.renlanor.northeast_china_delight.loot.ChestLootConfigModifier;
import com.renlanor.northeast_china_delight.loot.FishermanLootModifier;
import com.renlanor.northeast_china_delight.loot.StructureSeedsLootModifier;
import com.renlanor.northeast_china_delight.loot.VillageSeedsLootModifier;
import com.renlanor.northeast_china_delight.util.DdIds;
import com.mojang.serialization.JsonOps;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.AlwaysTrueTest;
import net.minecraft.world.level.levelgen.structure.templatesystem.BlockMatchTest;
import net.minecraft.world.level.levelgen.structure.templatesystem.ProcessorRule;
import net.minecraft.world.level.levelgen.structure.templatesystem.RandomBlockMatchTest;
import net.minecraft.world.level.levelgen.structure.templatesystem.RuleProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.RuleTest;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.loot.LootModifier;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Template names are taken as written, so each test's "empty" template is looked up without a
 * class prefix, and the holder supplies the namespace used for that lookup.
 */
@PrefixGameTestTemplate(false)
@GameTestHolder("northeast_china_delight")
public final class GenerationConfigGameTests {
    /**
     * Processor lists scanned for the mod's own crop outputs: five from the minecraft namespace
     * and one from the mod itself. farmDefaultsCoverEveryClimate expects them to yield 30 such
     * rules in total.
     */
    private static final List<String> FARM_LISTS = List.of(
            "minecraft:farm_plains", "minecraft:farm_taiga", "minecraft:farm_snowy",
            "minecraft:farm_savanna", "minecraft:farm_desert", "northeast_china_delight:farm_taiga_small");
    /**
     * The mod's own courtyard chest tables, used both as raw JSON for the default-list check and
     * as live loot tables in chestConfigFiltersCourtyardTables.
     */
    private static final List<String> COURTYARD_TABLES = List.of(
            "northeast_china_delight:chests/courtyard_kitchen",
            "northeast_china_delight:chests/courtyard_house",
            "northeast_china_delight:chests/courtyard_granary",
            "northeast_china_delight:chests/courtyard_disc");

    /**
     * Private so the class cannot be instantiated from outside; it only holds static tests.
     */
    private GenerationConfigGameTests() {
    }

    /**
     * Reads a JSON object from the classpath under /data/, so path is namespace-relative. A
     * missing resource makes requireNonNull throw NullPointerException before any reader exists;
     * only I/O errors, including one on close, are wrapped in IllegalStateException.
     */
    private static JsonObject resource(String path) {
        try (InputStreamReader reader = new InputStreamReader(Objects.requireNonNull(
                GenerationConfigGameTests.class.getResourceAsStream("/data/" + path)),
                StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException exception) {
            throw new IllegalStateException("无法读取测试资源：" + path, exception);
        }
    }

    /**
     * Reads the six processor lists from their JSON files rather than the registry, and keeps each
     * rule whose output_state block name lies in the mod's namespace. The result is only the mod's
     * crop rules, in file order. Each call parses the files again, so callers get fresh JSON
     * objects.
     */
    private static List<JsonObject> farmRules() {
        List<JsonObject> rules = new ArrayList<>();
        for (String listId : FARM_LISTS) {
            ResourceLocation id = DdIds.parse(listId);
            // A list id such as minecraft:farm_plains maps to
            // minecraft/worldgen/processor_list/farm_plains.json.
            JsonObject json = resource(id.getNamespace() + "/worldgen/processor_list/" + id.getPath() + ".json");
            for (JsonElement processor : json.getAsJsonArray("processors")) {
                for (JsonElement rule : processor.getAsJsonObject().getAsJsonArray("rules")) {
                    JsonObject value = rule.getAsJsonObject();
                    if (value.getAsJsonObject("output_state").get("Name").getAsString()
                            .startsWith("northeast_china_delight:")) {
                        rules.add(value);
                    }
                }
            }
        }
        return rules;
    }

    /**
     * Decodes a rule's input predicate through the RuleTest dispatch codec, so the type field in
     * the JSON picks the predicate class. With certain set, the copy's probability is forced to
     * 1.0, so the random roll cannot reject and only the config decides. The deep copy keeps the
     * caller's JSON untouched, and its probability is read again elsewhere.
     */
    private static RuleTest predicate(JsonObject rule, boolean certain) {
        JsonObject input = rule.getAsJsonObject("input_predicate").deepCopy();
        if (certain) {
            input.addProperty("probability", 1.0f);
        }
        // A decode error yields an empty result, which is turned into an exception carrying the
        // offending JSON.
        return RuleTest.CODEC.parse(JsonOps.INSTANCE, input).result()
                .orElseThrow(() -> new IllegalStateException("农田规则无法解码：" + input));
    }

    /**
     * Looks up the block named in the predicate's block field; the tests use its default state as
     * an input the predicate should recognise.
     */
    private static Block inputBlock(JsonObject rule) {
        return BuiltInRegistries.BLOCK.get(DdIds.parse(
                rule.getAsJsonObject("input_predicate").get("block").getAsString()));
    }

    /**
     * Swaps in the farm switch and allow-list while checks runs. Both old values are read first
     * and restored in finally, so a failed assertion, which throws, cannot leave the changed
     * config behind for later tests. Calls may nest, as in generationSwitchesAreIndependent, and
     * unwind in reverse order.
     */
    private static void withFarmConfig(boolean enabled, List<String> crops, Runnable checks) {
        boolean previousEnabled = NortheastChinaConfig.VILLAGE_FARM_CROPS_ENABLED.get();
        List<? extends String> previousCrops = NortheastChinaConfig.VILLAGE_FARM_ALLOWED_CROPS.get();
        NortheastChinaConfig.VILLAGE_FARM_CROPS_ENABLED.set(enabled);
        NortheastChinaConfig.VILLAGE_FARM_ALLOWED_CROPS.set(crops);
        try {
            checks.run();
        } finally {
            NortheastChinaConfig.VILLAGE_FARM_CROPS_ENABLED.set(previousEnabled);
            NortheastChinaConfig.VILLAGE_FARM_ALLOWED_CROPS.set(previousCrops);
        }
    }

    /**
     * Same save, set and restore pattern as withFarmConfig, applied to the chest loot switch and
     * item allow-list. Nesting one helper inside the other changes only its own pair of values.
     */
    private static void withChestConfig(boolean enabled, List<String> items, Runnable checks) {
        boolean previousEnabled = NortheastChinaConfig.CHEST_LOOT_ENABLED.get();
        List<? extends String> previousItems = NortheastChinaConfig.CHEST_LOOT_ALLOWED_ITEMS.get();
        NortheastChinaConfig.CHEST_LOOT_ENABLED.set(enabled);
        NortheastChinaConfig.CHEST_LOOT_ALLOWED_ITEMS.set(items);
        try {
            checks.run();
        } finally {
            NortheastChinaConfig.CHEST_LOOT_ENABLED.set(previousEnabled);
            NortheastChinaConfig.CHEST_LOOT_ALLOWED_ITEMS.set(previousItems);
        }
    }

    /**
     * Chest loot parameters carrying just an origin: the centre of the test structure's origin
     * block in world coordinates. The CHEST param set requires that origin.
     */
    private static LootParams chestParams(GameTestHelper helper) {
        return new LootParams.Builder(helper.getLevel())
                .withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(helper.absolutePos(BlockPos.ZERO)))
                .create(LootContextParamSets.CHEST);
    }

    /**
     * Builds a loot context whose queried table id is tableId, so modifiers can see which table
     * they run for, and whose randomness comes from seed. The randomness tests assume a context
     * built from a seed draws the same numbers as RandomSource.create with that seed.
     */
    private static LootContext context(GameTestHelper helper, String tableId, long seed) {
        LootContext.Builder builder = new LootContext.Builder(chestParams(helper))
                .withQueriedLootTableId(DdIds.parse(tableId))
                .withOptionalRandomSeed(seed);
        return builder.create(Optional.empty());
    }

    /**
     * Fetches the loaded table from the server's reloadable registries. A missing id gives
     * LootTable.EMPTY, which chestConfigDoesNotAffectOtherLootTypes checks against.
     */
    private static LootTable table(GameTestHelper helper, String tableId) {
        return helper.getLevel().getServer().reloadableRegistries().getLootTable(
                ResourceKey.create(Registries.LOOT_TABLE, DdIds.parse(tableId)));
    }

    /**
     * True when the stack's item is registered in the mod's namespace. The chest tests use it to
     * separate the mod's items from vanilla items and items from other mods.
     */
    private static boolean ownItem(ItemStack stack) {
        return BuiltInRegistries.ITEM.getKey(stack.getItem()).getNamespace()
                .equals("northeast_china_delight");
    }

    /**
     * Returns a fresh mutable list on each call: two of the mod's items at indexes 0 and 1, then
     * wheat, then an item from the farmersdelight namespace. If that id is not registered, the
     * item registry's default gives an empty stack, which chestDisabledKeepsVanillaAndOtherMods
     * rejects up front. The expected sizes in the chest tests follow from this layout: removing
     * both of the mod's items leaves 2, and keeping only soybean leaves 3.
     */
    private static ObjectArrayList<ItemStack> sampleLoot() {
        return new ObjectArrayList<>(List.of(
                new ItemStack(ModItems.SOYBEAN.get()),
                new ItemStack(ModItems.SALT.get()),
                new ItemStack(Items.WHEAT),
                new ItemStack(BuiltInRegistries.ITEM.get(DdIds.parse("farmersdelight:cabbage")))));
    }

    /**
     * The four chest injection modifiers, built with no conditions so they apply to any context.
     * chestLimitsEachInjectionPool pairs them by index with its targets list, so any reordering
     * here must be mirrored there.
     */
    private static List<LootModifier> injectors() {
        return List.of(
                new StructureSeedsLootModifier(new LootItemCondition[0]),
                new VillageSeedsLootModifier(new LootItemCondition[0]),
                new ButcherLootModifier(new LootItemCondition[0]),
                new FishermanLootModifier(new LootItemCondition[0]));
    }

    /**
     * Under the default config, each decoded farm predicate must answer exactly like a vanilla
     * RandomBlockMatchTest with the same block and probability, draw for draw.
     */
    @GameTest(template = "empty")
    public static void farmDefaultRuleProbabilityUnchanged(GameTestHelper helper) {
        withFarmConfig(true, NortheastChinaConfig.DEFAULT_VILLAGE_FARM_CROPS, () -> {
            for (JsonObject rule : farmRules()) {
                RuleTest configured = predicate(rule, false);
                RandomBlockMatchTest original = new RandomBlockMatchTest(inputBlock(rule),
                        rule.getAsJsonObject("input_predicate").get("probability").getAsFloat());
                // Both sources start from seed 731. Any extra or missing random call in the
                // configured test would shift later draws and show up as a mismatch.
                RandomSource configuredRandom = RandomSource.create(731);
                RandomSource originalRandom = RandomSource.create(731);
                for (int sample = 0; sample < 128; sample++) {
                    // Samples 0, 3, 6 and so on feed stone to cover the non-matching input, and
                    // the rest feed the rule's own block; 43 of the 128 samples are stone.
                    BlockState state = sample % 3 == 0
                            ? Blocks.STONE.defaultBlockState()
                            : inputBlock(rule).defaultBlockState();
                    helper.assertTrue(configured.test(state, configuredRandom) == original.test(state, originalRandom),
                            "默认配置不得改变农田原有概率或随机数消耗");
                }
            }
        });
        helper.succeed();
    }

    /**
     * Checks the JSON rules as a whole against the default allow-list, without changing any
     * config.
     */
    @GameTest(template = "empty")
    public static void farmDefaultsCoverEveryClimate(GameTestHelper helper) {
        Set<String> seen = new HashSet<>();
        List<JsonObject> rules = farmRules();
        // Thirty rules across the six lists; changing a processor file changes this count.
        helper.assertTrue(rules.size() == 30, "六份处理器应覆盖 30 条本模组作物规则");
        for (JsonObject rule : rules) {
            // Each rule's crop_item is the id the allow-list is matched against, so it must name a
            // registered item.
            String crop = rule.getAsJsonObject("input_predicate").get("crop_item").getAsString();
            seen.add(crop);
            helper.assertTrue(BuiltInRegistries.ITEM.containsKey(DdIds.parse(crop)),
                    "播种物品必须已注册：" + crop);
            // Decoding and then re-encoding must keep crop_item, which shows the custom predicate
            // type round-trips through the codec.
            RuleTest decoded = predicate(rule, false);
            JsonElement encoded = RuleTest.CODEC.encodeStart(JsonOps.INSTANCE, decoded).result().orElseThrow();
            helper.assertTrue(encoded.getAsJsonObject().get("crop_item").getAsString().equals(crop),
                    "农田自定义规则必须能通过注册表双向编解码");
        }
        // The set of crop ids found in the files must equal the default allow-list, with no extra
        // or missing entries. The same crop appearing in several climates collapses to one set
        // entry.
        helper.assertTrue(seen.equals(Set.copyOf(NortheastChinaConfig.DEFAULT_VILLAGE_FARM_CROPS)),
                "默认允许列表必须包含全部 15 种农田作物");
        helper.succeed();
    }

    /**
     * With farm crops switched off, the registered processor lists must still run their other
     * rules. A disabled predicate must also let later rules in the same processor match.
     */
    @GameTest(template = "empty")
    public static void farmDisabledPreservesOtherProcessors(GameTestHelper helper) {
        withFarmConfig(false, NortheastChinaConfig.DEFAULT_VILLAGE_FARM_CROPS, () -> {
            int retainedReplacements = 0;
            for (String listId : FARM_LISTS) {
                StructureProcessorList processors = helper.getLevel().registryAccess()
                        .registryOrThrow(Registries.PROCESSOR_LIST).get(DdIds.parse(listId));
                helper.assertTrue(processors != null, "农田处理器必须成功加载：" + listId);
                // The small taiga farm list is fed pumpkin stems and every other list is fed
                // wheat, as the input its rules act on.
                Block source = listId.endsWith("farm_taiga_small") ? Blocks.PUMPKIN_STEM : Blocks.WHEAT;

                for (int sample = 0; sample < 128; sample++) {
                    // The 128 samples spread over a 16 by 8 grid at height 2; sample 37, for
                    // example, lands at x 5, z 2. Rule processors seed their random source from
                    // the block position, so distinct positions give distinct rolls.
                    BlockPos pos = helper.absolutePos(new BlockPos(sample % 16, 2, sample / 16));
                    StructureTemplate.StructureBlockInfo original = new StructureTemplate.StructureBlockInfo(
                            BlockPos.ZERO, source.defaultBlockState(), null);
                    StructureTemplate.StructureBlockInfo result = new StructureTemplate.StructureBlockInfo(
                            pos, source.defaultBlockState(), null);
                    // Processors are chained: each receives the previous output, as during
                    // structure placement, while original stays the unprocessed block.
                    for (StructureProcessor processor : processors.list()) {
                        result = processor.processBlock(helper.getLevel(), BlockPos.ZERO, pos,
                                original, result, new StructurePlaceSettings());
                    }
                    helper.assertTrue(result != null && !BuiltInRegistries.BLOCK.getKey(result.state().getBlock())
                            .getNamespace().equals("northeast_china_delight"), "关闭后不得替换成本模组作物");
                    // A result that is no longer the source block means some other rule replaced
                    // it. At least one such replacement across all lists is required.
                    if (!result.state().is(source)) {
                        retainedReplacements++;
                    }
                }
            }
            helper.assertTrue(retainedReplacements > 0, "关闭本模组后原版/农夫乐事的替换应仍生效");

            // Picks the first crop block from the farmersdelight namespace as the output of a
            // second, non-mod rule; the test fails if no such block is registered.
            Block foreignCrop = BuiltInRegistries.BLOCK.stream()
                    .filter(block -> block instanceof CropBlock
                            && BuiltInRegistries.BLOCK.getKey(block).getNamespace().equals("farmersdelight"))
                    .findFirst()
                    .orElseThrow();
            // Builds a two-rule processor: first the mod's predicate at probability 1 with stone
            // as its output, then a plain wheat match producing the foreign crop. A rule processor
            // applies the first rule that matches, so getting the foreign crop shows the disabled
            // predicate returned false instead of claiming the block.
            RuleTest configured = predicate(farmRules().get(0), true);
            RuleProcessor pipeline = new RuleProcessor(List.of(
                    new ProcessorRule(configured, AlwaysTrueTest.INSTANCE,
                            Blocks.STONE.defaultBlockState()),
                    new ProcessorRule(new BlockMatchTest(Blocks.WHEAT),
                            AlwaysTrueTest.INSTANCE, foreignCrop.defaultBlockState())));
            StructureTemplate.StructureBlockInfo info = new StructureTemplate.StructureBlockInfo(
                    helper.absolutePos(BlockPos.ZERO), Blocks.WHEAT.defaultBlockState(), null);
            StructureTemplate.StructureBlockInfo result = pipeline.processBlock(
                    helper.getLevel(), BlockPos.ZERO, info.pos(), info, info, new StructurePlaceSettings());
            helper.assertTrue(result != null && result.state().is(foreignCrop),
                    "关闭时必须让后续其他模组规则继续匹配");
        });
        helper.succeed();
    }

    /**
     * With the switch on and an empty list, every rule must be rejected even at probability 1, and
     * without drawing from the random source.
     */
    @GameTest(template = "empty")
    public static void farmEmptyListBlocksAllCrops(GameTestHelper helper) {
        withFarmConfig(true, List.of(), () -> {
            for (JsonObject rule : farmRules()) {
                RandomSource random = RandomSource.create(917);
                helper.assertTrue(!predicate(rule, true).test(inputBlock(rule).defaultBlockState(), random),
                        "空列表不得生成本模组农田作物");
                // If the predicate had drawn a number, this draw would be the second value from
                // seed 917 instead of the first, and the comparison would fail.
                helper.assertTrue(random.nextInt() == RandomSource.create(917).nextInt(),
                        "跳过的农田规则不得消耗其他模组使用的随机数");
            }
        });
        helper.succeed();
    }

    /**
     * Only rules whose crop_item equals the single allowed id may pass. The unregistered id in the
     * list must not make any rule match or throw.
     */
    @GameTest(template = "empty")
    public static void farmWhitelistSelectsOnlyNamedCrops(GameTestHelper helper) {
        String allowed = "northeast_china_delight:green_radish_seeds";
        withFarmConfig(true, List.of(allowed, "northeast_china_delight:not_registered"), () -> {
            for (JsonObject rule : farmRules()) {
                boolean expected = rule.getAsJsonObject("input_predicate").get("crop_item")
                        .getAsString().equals(allowed);
                helper.assertTrue(predicate(rule, true)
                        .test(inputBlock(rule).defaultBlockState(), RandomSource.create(11)) == expected,
                        "所有气候应只保留允许列表中的作物，未知 ID 安全无效");
            }
        });
        helper.succeed();
    }

    /**
     * Each mod item named in a courtyard chest table must also appear in the default chest
     * allow-list.
     */
    @GameTest(template = "empty")
    public static void chestDefaultsCoverExistingChestTables(GameTestHelper helper) {
        Set<String> allowed = Set.copyOf(NortheastChinaConfig.DEFAULT_CHEST_LOOT_ITEMS);
        // The default list must have exactly 139 entries, and every one must be a registered item.
        helper.assertTrue(allowed.size() == 139, "默认箱子列表应包含全部 139 种现有候选");
        for (String id : allowed) {
            helper.assertTrue(BuiltInRegistries.ITEM.containsKey(DdIds.parse(id)),
                    "默认候选必须是已注册物品：" + id);
        }

        for (String tableId : COURTYARD_TABLES) {
            ResourceLocation id = DdIds.parse(tableId);
            // Tables are read as raw JSON from the loot_table folder. Only entries with a name
            // field in the mod's namespace are checked, so entries without a name are skipped.
            JsonObject json = resource(id.getNamespace() + "/loot_table/" + id.getPath() + ".json");
            for (JsonElement pool : json.getAsJsonArray("pools")) {
                for (JsonElement entry : pool.getAsJsonObject().getAsJsonArray("entries")) {
                    JsonObject value = entry.getAsJsonObject();
                    if (value.has("name") && value.get("name").getAsString()
                            .startsWith("northeast_china_delight:")) {
                        helper.assertTrue(allowed.contains(value.get("name").getAsString()),
                                "小院箱子候选不得遗漏");
                    }
                }
            }
        }
        helper.succeed();
    }

    /**
     * With chest loot off, the filter modifier must remove only the mod's items and keep the rest
     * in their original order.
     */
    @GameTest(template = "empty")
    public static void chestDisabledKeepsVanillaAndOtherMods(GameTestHelper helper) {
        withChestConfig(false, NortheastChinaConfig.DEFAULT_CHEST_LOOT_ITEMS, () -> {
            ObjectArrayList<ItemStack> loot = sampleLoot();
            helper.assertTrue(!loot.get(3).isEmpty(), "测试必须包含农夫乐事物品");
            new ChestLootConfigModifier(new LootItemCondition[0])
                    .apply(loot, context(helper, "minecraft:chests/simple_dungeon", 1));
            // Removing soybean and salt leaves wheat at index 0 and the farmersdelight item at
            // index 1.
            helper.assertTrue(loot.size() == 2 && loot.get(0).is(Items.WHEAT)
                    && BuiltInRegistries.ITEM.getKey(loot.get(1).getItem()).getNamespace()
                    .equals("farmersdelight"), "关闭箱子生成时只移除本模组物品");
        });
        helper.succeed();
    }

    /**
     * With the switch on and an empty list, the mod's items are treated as when the switch is off:
     * only wheat and the other-namespace item remain.
     */
    @GameTest(template = "empty")
    public static void chestEmptyListBlocksOwnItems(GameTestHelper helper) {
        withChestConfig(true, List.of(), () -> {
            ObjectArrayList<ItemStack> loot = sampleLoot();
            new ChestLootConfigModifier(new LootItemCondition[0])
                    .apply(loot, context(helper, "minecraft:chests/simple_dungeon", 2));
            helper.assertTrue(loot.size() == 2 && loot.stream().noneMatch(GenerationConfigGameTests::ownItem),
                    "开关开启但列表为空时也不得生成本模组箱子物品");
        });
        helper.succeed();
    }

    /**
     * Allowing only soybean keeps it at index 0 and drops salt, leaving three stacks.
     */
    @GameTest(template = "empty")
    public static void chestWhitelistSelectsOnlyNamedItems(GameTestHelper helper) {
        withChestConfig(true, List.of("northeast_china_delight:soybean"), () -> {
            ObjectArrayList<ItemStack> loot = sampleLoot();
            new ChestLootConfigModifier(new LootItemCondition[0])
                    .apply(loot, context(helper, "minecraft:chests/simple_dungeon", 3));
            helper.assertTrue(loot.size() == 3 && loot.get(0).is(ModItems.SOYBEAN.get())
                    && loot.stream().noneMatch(stack -> stack.is(ModItems.SALT.get())),
                    "箱子必须按物品 ID 筛选");
        });
        helper.succeed();
    }

    /**
     * Each injector, allowed just one id that it can produce, may emit nothing else, yet over 512
     * seeded runs it must emit that id at least once.
     */
    @GameTest(template = "empty")
    public static void chestLimitsEachInjectionPool(GameTestHelper helper) {
        List<LootModifier> modifiers = injectors();
        // Targets line up with injectors() by index: both seed modifiers get corn_seeds, the
        // butcher modifier gets pork_ribs and the fisherman modifier gets shrimp.
        List<String> targets = List.of("corn_seeds", "corn_seeds", "pork_ribs", "shrimp");
        for (int index = 0; index < modifiers.size(); index++) {
            LootModifier modifier = modifiers.get(index);
            String allowed = "northeast_china_delight:" + targets.get(index);
            withChestConfig(true, List.of(allowed), () -> {
                int kept = 0;
                // The fixed seed 591 makes the 512 context seeds, and so the outcome, repeat
                // across runs.
                RandomSource seeds = RandomSource.create(591);
                for (int sample = 0; sample < 512; sample++) {
                    // The modifier starts from an empty list, so everything in the result was
                    // injected by it.
                    ObjectArrayList<ItemStack> loot = modifier.apply(new ObjectArrayList<>(),
                            context(helper, "minecraft:chests/simple_dungeon", seeds.nextLong()));
                    for (ItemStack stack : loot) {
                        helper.assertTrue(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString().equals(allowed),
                                "四类箱子注入器都必须遵守允许列表");
                        kept++;
                    }
                }
                helper.assertTrue(kept > 0, "允许的候选仍应能从原有注入池生成："
                        + modifier.getClass().getSimpleName() + "/" + allowed);
            });
        }
        helper.succeed();
    }

    /**
     * With chest loot off, each injector must add nothing and leave the context's random source
     * untouched.
     */
    @GameTest(template = "empty")
    public static void chestDisabledDoesNotConsumeInjectionRandomness(GameTestHelper helper) {
        withChestConfig(false, NortheastChinaConfig.DEFAULT_CHEST_LOOT_ITEMS, () -> {
            for (LootModifier modifier : injectors()) {
                LootContext context = context(helper, "minecraft:chests/simple_dungeon", 101);
                ObjectArrayList<ItemStack> loot = modifier.apply(new ObjectArrayList<>(), context);
                // The context is built from seed 101, so an untouched source's next int equals the
                // first int of RandomSource.create(101); any draw by the injector would shift it.
                helper.assertTrue(loot.isEmpty()
                                && context.getRandom().nextInt() == RandomSource.create(101).nextInt(),
                        "关闭箱子注入后不应生成物品或消耗其他模组的随机数");
            }
        });
        helper.succeed();
    }

    /**
     * Rolls each courtyard table twice per seed, once with chest loot on and once with it off, and
     * requires the non-mod part of the loot to be identical.
     */
    @GameTest(template = "empty")
    public static void chestConfigFiltersCourtyardTables(GameTestHelper helper) {
        for (String tableId : COURTYARD_TABLES) {
            LootTable table = table(helper, tableId);
            helper.assertTrue(table.getParamSet() == LootContextParamSets.CHEST, "小院箱子表必须正确加载");
            LootParams params = chestParams(helper);
            RandomSource seeds = RandomSource.create(731);
            // Held in an array so the lambda below can add to the count, because locals captured
            // by lambdas must be effectively final.
            int[] introduced = {0};

            for (int sample = 0; sample < 32; sample++) {
                // One seed serves both rolls, so any difference in the non-mod loot would come
                // from the config and not from chance.
                long randomSeed = seeds.nextLong();
                // Filled by the enabled pass and read by the disabled pass. Entries are id=count
                // strings, sorted so that their order within the loot does not matter.
                List<String> vanilla = new ArrayList<>();

                withChestConfig(true, NortheastChinaConfig.DEFAULT_CHEST_LOOT_ITEMS, () -> {
                    ObjectArrayList<ItemStack> loot = table.getRandomItems(params, randomSeed);
                    introduced[0] += (int) loot.stream().filter(GenerationConfigGameTests::ownItem).count();
                    loot.stream()
                            .filter(stack -> !ownItem(stack))
                            .map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()) + "=" + stack.getCount())
                            .sorted()
                            .forEach(vanilla::add);
                });

                withChestConfig(false, NortheastChinaConfig.DEFAULT_CHEST_LOOT_ITEMS, () -> {
                    ObjectArrayList<ItemStack> loot = table.getRandomItems(params, randomSeed);
                    helper.assertTrue(loot.stream().noneMatch(GenerationConfigGameTests::ownItem),
                            "最终全局过滤必须覆盖自有小院箱子：" + tableId);
                    List<String> retained = loot.stream()
                            .map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()) + "=" + stack.getCount())
                            .sorted()
                            .toList();
                    helper.assertTrue(retained.equals(vanilla), "关闭后原版箱子物品及其数量不得改变");
                });
            }
            // At least one mod item across the 32 enabled rolls shows that the table really
            // produces the items the disabled pass must remove.
            helper.assertTrue(introduced[0] > 0, "默认配置下应实际生成本模组小院箱子物品：" + tableId);
        }
        helper.succeed();
    }

    /**
     * Even the strictest chest setting, off with an empty list, must leave loot untouched when the
     * queried table is an entity, block or fishing table.
     */
    @GameTest(template = "empty")
    public static void chestConfigDoesNotAffectOtherLootTypes(GameTestHelper helper) {
        withChestConfig(false, List.of(), () -> {
            ChestLootConfigModifier modifier = new ChestLootConfigModifier(new LootItemCondition[0]);
            for (String tableId : List.of(
                    "minecraft:entities/pig", "minecraft:blocks/wheat", "minecraft:gameplay/fishing")) {
                // Checks that each id names a real table rather than the empty fallback, and that
                // its param set is not the chest one.
                helper.assertTrue(table(helper, tableId) != LootTable.EMPTY
                        && table(helper, tableId).getParamSet() != LootContextParamSets.CHEST,
                        "测试应使用真实的非箱子表");
                ObjectArrayList<ItemStack> loot = sampleLoot();
                modifier.apply(loot, context(helper, tableId, 13));
                // All four sample stacks, including the mod's two, must survive.
                helper.assertTrue(loot.size() == 4, "不得影响实体、方块或钓鱼掉落：" + tableId);
            }
        });
        helper.succeed();
    }

    /**
     * Nests the two config helpers both ways to show that each switch affects only its own allow
     * check for the same soybean id.
     */
    @GameTest(template = "empty")
    public static void generationSwitchesAreIndependent(GameTestHelper helper) {
        ResourceLocation soybean = DdIds.parse("northeast_china_delight:soybean");
        withFarmConfig(false, NortheastChinaConfig.DEFAULT_VILLAGE_FARM_CROPS, () ->
                withChestConfig(true, NortheastChinaConfig.DEFAULT_CHEST_LOOT_ITEMS, () ->
                        helper.assertTrue(!NortheastChinaConfig.isVillageFarmCropAllowed(soybean)
                                && NortheastChinaConfig.isChestLootItemAllowed(soybean),
                        "关闭农田不应关闭箱子")));
        withFarmConfig(true, NortheastChinaConfig.DEFAULT_VILLAGE_FARM_CROPS, () ->
                withChestConfig(false, NortheastChinaConfig.DEFAULT_CHEST_LOOT_ITEMS, () ->
                        helper.assertTrue(NortheastChinaConfig.isVillageFarmCropAllowed(soybean)
                                && !NortheastChinaConfig.isChestLootItemAllowed(soybean),
                        "关闭箱子不应关闭农田")));
        helper.succeed();
    }
}
