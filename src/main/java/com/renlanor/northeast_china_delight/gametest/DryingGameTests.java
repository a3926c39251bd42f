/*
 * Game tests for drying recipes. They decode a JSON fixture through the recipe serializer's codec,
 * load the results into a RecipeManager and check several things: lookup by input, output scaling
 * by stack count, override, disable and priority rules, network and JSON round-trips, rejection of
 * bad data, JEI pages and Create's fan-processing path. Each test calls fixture() for its own
 * parsed copy, so edits to the JSON never leak between tests. Most tests use a private manager
 * from manager(), which replace() fills. The bundled-recipe and fan tests instead rely on the
 * level's own loaded recipes.
 */
package com.renlanor.northeast_china_delight.gametest;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renlanor.northeast_china_delight.ModTags;
import com.renlanor.northeast_china_delight.compat.create.ModFanProcessingTypes;
import com.renlanor.northeast_china_delight.compat.jei.DryingJeiRecipe;
import com.renlanor.northeast_china_delight.compat.jei.DryingJeiRecipes;
import com.renlanor.northeast_china_delight.crafting.DryingDataRecipe;
import com.renlanor.northeast_china_delight.crafting.DryingRecipes;
import com.renlanor.northeast_china_delight.crafting.ModDryingRecipes;
import com.renlanor.northeast_china_delight.item.ModItems;
import com.renlanor.northeast_china_delight.util.DdIds;
import com.mojang.serialization.JsonOps;
import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.kinetics.fan.EncasedFanBlock;
import com.simibubi.create.content.kinetics.fan.processing.FanProcessing;
import com.simibubi.create.content.kinetics.fan.processing.FanProcessingType;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("northeast_china_delight")
@PrefixGameTestTemplate(false)
public final class DryingGameTests {
	/**
	 * Identifier under which fixture rules are decoded and turned into runtime rules. It sorts
	 * after "drying/a_carrot", which the priority test depends on when priorities tie.
	 */
	private static final ResourceLocation SOURCE_ID = DdIds.of("northeast_china_delight", "drying/test_carrot");

	private DryingGameTests() {
	}

	/**
	 * Parses anew on every call, so callers may mutate the returned object. The rule offers carrot
	 * or potato as alternatives and gives two golden carrots plus a bowl. The bowl has no count,
	 * and the tests expect one per input item.
	 */
	private static JsonObject fixture() {
		return JsonParser.parseString("""
				{"type":"northeast_china_delight:drying","config":{
				  "input":[{"item":"minecraft:carrot"},{"item":"minecraft:potato"}],
				  "results":[{"item":"minecraft:golden_carrot","count":2},{"item":"minecraft:bowl"}]
				}}
				""").getAsJsonObject();
	}

	private static DryingDataRecipe decode(ResourceLocation id, JsonObject json) {
		// The serializer's MapCodec is wrapped as a full Codec and parsed from JSON. getOrThrow
		// turns a failed parse into a RuntimeException, which assertRejected counts as rejection.
		return ModDryingRecipes.SERIALIZER.get().codec().codec().parse(JsonOps.INSTANCE, json).getOrThrow();
	}

	private static RecipeManager manager(GameTestHelper helper) {
		// A fresh manager bound to the level's registries, so tests can swap recipe sets without
		// touching the level's loaded recipes.
		return new RecipeManager(helper.getLevel().registryAccess());
	}

	/**
	 * Each call supersedes the manager's previous recipes rather than adding to them. The reload
	 * test relies on this when it passes an empty map. Map.of has no fixed iteration order, so
	 * rule selection cannot depend on insertion order.
	 */
	private static void replace(RecipeManager manager, Map<ResourceLocation, DryingDataRecipe> recipes) {
		List<RecipeHolder<?>> entries = new ArrayList<>();
		recipes.forEach((id, recipe) -> entries.add(new RecipeHolder<>(id, recipe)));
		manager.replaceRecipes(entries);
	}

	private static int count(List<ItemStack> stacks, Item item) {
		// Sums across every matching stack, so output split into several stacks counts as one
		// total, e.g. 64 + 16 golden carrots gives 80.
		return stacks.stream().filter(stack -> stack.is(item)).mapToInt(ItemStack::getCount).sum();
	}

	private static DryingDataRecipe networkCopy(GameTestHelper helper, DryingDataRecipe source) {
		// Encodes and then decodes through the serializer's stream codec on one buffer, as a
		// server-to-client sync would. The finally block releases the buffer even if encoding or
		// decoding throws.
		RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), helper.getLevel().registryAccess());
		try {
			ModDryingRecipes.SERIALIZER.get().streamCodec().encode(buffer, source);
			return ModDryingRecipes.SERIALIZER.get().streamCodec().decode(buffer);
		} finally {
			buffer.release();
		}
	}

	@GameTest(template = "empty")
	public static void dryingDefaultRecipeUsesSoyMilkAndReturnsBowl(GameTestHelper helper) {
		// Uses the level's manager, so this checks the recipe that ships in the mod's data pack
		// rather than a test fixture.
		DryingRecipes.Recipe recipe =
				DryingRecipes.byInput(helper.getLevel().getRecipeManager(), new ItemStack(ModItems.SOY_MILK.get()));
		helper.assertTrue(recipe != null && recipe.id().equals(DdIds.of("northeast_china_delight", "drying/dried_tofu")),
				"豆浆应匹配自带数据包的干豆腐配方");
		// One soy milk should give exactly one dried tofu and one bowl.
		List<ItemStack> output = recipe.process(new ItemStack(ModItems.SOY_MILK.get()));
		helper.assertTrue(count(output, ModItems.DRIED_TOFU.get()) == 1 && count(output, Items.BOWL) == 1,
				"一份豆浆应产出一份干豆腐并返还一个碗");
		helper.succeed();
	}

	@GameTest(template = "empty")
	public static void dryingAlternativesProduceBothOutputsPerInput(GameTestHelper helper) {
		DryingRecipes.Recipe recipe = decode(SOURCE_ID, fixture()).rule(SOURCE_ID);
		helper.assertTrue(recipe.input().test(new ItemStack(Items.CARROT))
						&& recipe.input().test(new ItemStack(Items.POTATO))
						&& !recipe.input().test(new ItemStack(Items.SUGAR)),
				"任选数组应正确匹配食材");
		// Four carrots scale each result: 2 × 4 = 8 golden carrots and 1 × 4 = 4 bowls. The input
		// stack must still hold 4 afterwards, because process must not consume it.
		ItemStack input = new ItemStack(Items.CARROT, 4);
		List<ItemStack> outputs = recipe.process(input);
		helper.assertTrue(count(outputs, Items.GOLDEN_CARROT) == 8 && count(outputs, Items.BOWL) == 4
						&& input.getCount() == 4,
				"两种产物都必须按输入数量扩展，不能修改原料堆叠");
		// Removing an element proves the returned list is mutable. Checking the first result's
		// count afterwards proves the list does not share stacks with the rule's definition.
		outputs.remove(0);
		helper.assertTrue(recipe.results().get(0).getCount() == 2, "返回结果应可供 Create 移除，不能修改配方定义");
		helper.succeed();
	}

	@GameTest(template = "empty")
	public static void dryingSplitsOversizedBatchOutputs(GameTestHelper helper) {
		// Forty carrots give 2 × 40 = 80 golden carrots, which exceeds the 64 stack limit. Every
		// output stack must stay within its own maximum with nothing lost.
		List<ItemStack> outputs = decode(SOURCE_ID, fixture()).rule(SOURCE_ID)
				.process(new ItemStack(Items.CARROT, 40));
		helper.assertTrue(count(outputs, Items.GOLDEN_CARROT) == 80 && count(outputs, Items.BOWL) == 40
						&& outputs.stream().allMatch(stack -> stack.getCount() <= stack.getMaxStackSize()),
				"大批量输出应保留全部产物，并遵守物品堆叠上限");
		helper.succeed();
	}

	@GameTest(template = "empty")
	public static void dryingReloadOverridesDisablesAndRemovesRules(GameTestHelper helper) {
		RecipeManager manager = manager(helper);
		replace(manager, Map.of(SOURCE_ID, decode(SOURCE_ID, fixture())));
		JsonObject changed = fixture();
		// Raises the first result's count to 3 and replaces under the same ID. The lookup must
		// then return the new count, not the earlier 2.
		changed.getAsJsonObject("config").getAsJsonArray("results").get(0).getAsJsonObject().addProperty("count", 3);
		replace(manager, Map.of(SOURCE_ID, decode(SOURCE_ID, changed)));
		helper.assertTrue(DryingRecipes.byInput(manager, new ItemStack(Items.CARROT)).results().get(0).getCount() == 3,
				"同 ID 覆盖必须使用新产物");

		// A disabled config carries no input or results yet still decodes. Lookup must then return
		// null and the JEI list must be empty.
		JsonObject disabled = JsonParser.parseString("""
				{"type":"northeast_china_delight:drying","config":{"disabled":true}}
				""").getAsJsonObject();
		replace(manager, Map.of(SOURCE_ID, decode(SOURCE_ID, disabled)));
		helper.assertTrue(DryingRecipes.byInput(manager, new ItemStack(Items.CARROT)) == null
						&& DryingJeiRecipes.all(manager).isEmpty(),
				"禁用规则不能继续加工或生成 JEI 页面");

		// With no recipes at all, no rule may remain.
		replace(manager, Map.of());
		helper.assertTrue(DryingRecipes.all(manager).isEmpty(), "删除所有配方后不能退回 Java 硬编码规则");
		helper.succeed();
	}

	@GameTest(template = "empty")
	public static void dryingPriorityThenIdDeterminesMatchingRule(GameTestHelper helper) {
		RecipeManager manager = manager(helper);
		ResourceLocation firstId = DdIds.of("northeast_china_delight", "drying/a_carrot");
		JsonObject prioritized = fixture();
		// The rule under SOURCE_ID gets priority 10 while "drying/a_carrot" keeps the default, so
		// the higher priority wins despite its later ID.
		prioritized.getAsJsonObject("config").addProperty("priority", 10);
		replace(manager, Map.of(firstId, decode(firstId, fixture()), SOURCE_ID, decode(SOURCE_ID, prioritized)));
		helper.assertTrue(DryingRecipes.byInput(manager, new ItemStack(Items.CARROT)).id().equals(SOURCE_ID),
				"应优先使用 priority 较高的规则");
		// Without the priority both rules tie, and the lower ID "drying/a_carrot" must win. This
		// gives a stable order that does not depend on Map.of iteration.
		replace(manager, Map.of(firstId, decode(firstId, fixture()), SOURCE_ID, decode(SOURCE_ID, fixture())));
		helper.assertTrue(DryingRecipes.byInput(manager, new ItemStack(Items.CARROT)).id().equals(firstId),
				"相同 priority 应按稳定 ID 排序");
		helper.succeed();
	}

	@GameTest(template = "empty")
	public static void dryingSerializersPreserveTaggedInputAndResults(GameTestHelper helper) {
		JsonObject tagged = fixture();
		JsonObject input = new JsonObject();
		// Replaces the input array with a single tag object. The synced copy must still match soy
		// milk, so the tag has to survive the stream codec.
		input.addProperty("tag", ModTags.FOODS_SOY_MILK.location().toString());
		tagged.getAsJsonObject("config").add("input", input);
		DryingDataRecipe source = decode(SOURCE_ID, tagged);
		DryingRecipes.Recipe synced = networkCopy(helper, source).rule(SOURCE_ID);
		helper.assertTrue(synced.input().test(new ItemStack(ModItems.SOY_MILK.get()))
						&& synced.results().size() == 2 && synced.results().get(0).getCount() == 2,
				"网络同步必须保留标签食材和两个产物");
		// Round-trips through JSON by encoding with encodeStart and decoding again. Both results
		// must survive.
		JsonElement encoded = ModDryingRecipes.SERIALIZER.get().codec().codec()
				.encodeStart(JsonOps.INSTANCE, source).getOrThrow();
		helper.assertTrue(decode(SOURCE_ID, encoded.getAsJsonObject()).rule(SOURCE_ID).results().size() == 2,
				"MapCodec 应可往返序列化两个产物");
		JsonObject disabled = JsonParser.parseString("""
				{"type":"northeast_china_delight:drying","config":{"disabled":true}}
				""").getAsJsonObject();
		// Both network-copy checks run against the same buffer path. Here the decoded disabled
		// recipe must still yield no rule, so the disabled flag has to be carried across.
		helper.assertTrue(networkCopy(helper, decode(SOURCE_ID, disabled)).rule(SOURCE_ID) == null,
				"禁用标记也必须完成网络同步");
		helper.succeed();
	}

	/**
	 * Any RuntimeException while decoding counts as rejection, including the one getOrThrow raises
	 * on a parse error.
	 */
	private static void assertRejected(GameTestHelper helper, JsonObject json) {
		boolean rejected = false;
		try {
			decode(SOURCE_ID, json);
		} catch (RuntimeException exception) {
			rejected = true;
		}
		helper.assertTrue(rejected, "应拒绝无效的风干配方：" + json);
	}

	@GameTest(template = "empty")
	public static void dryingRejectsInvalidIngredientsAndResults(GameTestHelper helper) {
		// Zero, negative, fractional (1.5) and above-stack (65) counts must all fail. This leaves
		// whole numbers from 1 to 64 as the accepted range.
		for (Number count : List.of(0, -1, 1.5D, 65)) {
			JsonObject invalid = fixture();
			invalid.getAsJsonObject("config").getAsJsonArray("results").get(0).getAsJsonObject()
					.addProperty("count", count);
			assertRejected(helper, invalid);
		}
		JsonObject empty = fixture();
		// Each remaining case changes one thing in a fresh fixture: no results, an unregistered
		// result item, a third result, no input key, or an empty input array.
		empty.getAsJsonObject("config").add("results", new JsonArray());
		assertRejected(helper, empty);
		JsonObject unknown = fixture();
		unknown.getAsJsonObject("config").getAsJsonArray("results").get(0).getAsJsonObject()
				.addProperty("item", "northeast_china_delight:missing_output");
		assertRejected(helper, unknown);
		JsonObject tooMany = fixture();
		tooMany.getAsJsonObject("config").getAsJsonArray("results")
				.add(JsonParser.parseString("{\"item\":\"minecraft:sugar\"}"));
		assertRejected(helper, tooMany);
		JsonObject noInput = fixture();
		noInput.getAsJsonObject("config").remove("input");
		assertRejected(helper, noInput);
		JsonObject emptyInput = fixture();
		emptyInput.getAsJsonObject("config").add("input", new JsonArray());
		assertRejected(helper, emptyInput);
		helper.succeed();
	}

	@GameTest(template = "empty")
	public static void dryingJeiKeepsAlternativesOnOnePage(GameTestHelper helper) {
		RecipeManager manager = manager(helper);
		replace(manager, Map.of(SOURCE_ID, decode(SOURCE_ID, fixture())));
		// One data-pack rule must produce one JEI page, with both carrot and potato in the same
		// ingredient slot and both results shown.
		List<DryingJeiRecipe> pages = DryingJeiRecipes.all(manager);
		helper.assertTrue(pages.size() == 1 && pages.get(0).id().equals(SOURCE_ID)
						&& pages.get(0).ingredient().size() == 2
						&& pages.get(0).results().size() == 2,
				"一条数据包规则只应生成一页 JEI，候选食材在同一格轮换");
		helper.succeed();
	}

	@GameTest(template = "empty")
	public static void dryingFanProcessesEntityStackAndReturnsBowls(GameTestHelper helper) {
		// Relative test coordinates are converted to absolute ones before spawning, because
		// ItemEntity takes world coordinates.
		BlockPos pos = helper.absolutePos(new BlockPos(1, 2, 1));
		ItemEntity entity = new ItemEntity(helper.getLevel(), pos.getX() + 0.5, pos.getY() + 0.5,
				pos.getZ() + 0.5, new ItemStack(ModItems.SOY_MILK.get(), 8));
		helper.getLevel().addFreshEntity(entity);
		// Presets the processing state in the entity's persistent data under CreateData. The test
		// then expects a single applyProcessing call to finish drying the whole stack.
		CompoundTag processing = new CompoundTag();
		processing.putString("Type", "northeast_china_delight:drying");
		processing.putInt("Time", 1);
		CompoundTag createData = new CompoundTag();
		createData.put("Processing", processing);
		entity.getPersistentData().put("CreateData", createData);

		helper.assertTrue(FanProcessing.applyProcessing(entity, ModFanProcessingTypes.DRYING.get()),
				"Create 应通过真实风干处理入口完成加工");
		// Returned bowls are searched for as separate item entities within one block of the spawn
		// point.
		List<ItemEntity> bowls = helper.getLevel().getEntitiesOfClass(ItemEntity.class,
				new AABB(pos).inflate(1), dropped -> dropped.getItem().is(Items.BOWL));
		helper.assertTrue(entity.getItem().is(ModItems.DRIED_TOFU.get()) && entity.getItem().getCount() == 8
						&& bowls.stream().mapToInt(dropped -> dropped.getItem().getCount()).sum() == 8,
				"八份豆浆应产出八份干豆腐及八个碗，不能丢失堆叠数量或抛出不可变列表异常");
		helper.succeed();
	}

	@GameTest(template = "empty")
	public static void dryingDoesNotReplaceOtherFanProcessingTypes(GameTestHelper helper) {
		// The fan at (1,2,1) faces east, so "front" is the block directly east of it.
		BlockPos fanPos = new BlockPos(1, 2, 1);
		BlockPos front = fanPos.east();
		helper.setBlock(fanPos, AllBlocks.ENCASED_FAN.getDefaultState()
				.setValue(EncasedFanBlock.FACING, Direction.EAST));
		helper.setBlock(front, Blocks.AIR);
		FanProcessingType drying = ModFanProcessingTypes.DRYING.get();
		// Drying with no catalyst must count only at the air block directly in front of the fan,
		// not one block farther east.
		helper.assertTrue(drying.isValidAt(helper.getLevel(), helper.absolutePos(front))
						&& !drying.isValidAt(helper.getLevel(), helper.absolutePos(front.east())),
				"裸风处理只能从鼓风机正前方的空气格开始");

		// Water in front must still resolve to Create's splashing type, and lava to blasting, so
		// drying never overrides those catalysts.
		helper.setBlock(front, Blocks.WATER);
		helper.assertTrue(FanProcessingType.getAt(helper.getLevel(), helper.absolutePos(front))
						== FanProcessingType.parse("create:splashing"),
				"水催化的喷溅配方不能被风干顶掉");
		helper.setBlock(front, Blocks.LAVA);
		helper.assertTrue(FanProcessingType.getAt(helper.getLevel(), helper.absolutePos(front))
						== FanProcessingType.parse("create:blasting"),
				"熔岩催化的鼓风配方不能被风干顶掉");
		helper.succeed();
	}

	/** In the started game a placed fan dries the soy milk lying in its air current, through the registered type. */
	@GameTest(template = "empty", timeoutTicks = 200)
	public static void dryingPlacedFanDriesItemsInItsAirCurrent(GameTestHelper helper) {
		// The fan faces east at (1,2,1). The soy milk is spawned two blocks east at (3,2,1), where
		// the test expects the air current to reach it.
		helper.setBlock(new BlockPos(1, 2, 1), AllBlocks.ENCASED_FAN.getDefaultState()
				.setValue(EncasedFanBlock.FACING, Direction.EAST));
		BlockPos spot = new BlockPos(3, 2, 1);
		BlockPos pos = helper.absolutePos(spot);
		ItemEntity entity = new ItemEntity(helper.getLevel(), pos.getX() + 0.5, pos.getY() + 0.5,
				pos.getZ() + 0.5, new ItemStack(ModItems.SOY_MILK.get(), 2));
		helper.getLevel().addFreshEntity(entity);
		// The check repeats each tick until all assertions pass or the 200-tick timeout ends the
		// test with a failure.
		helper.succeedWhen(() -> {
			helper.assertItemEntityCountIs(ModItems.DRIED_TOFU.get(), spot, 0.5, 2);
			helper.assertItemEntityCountIs(Items.BOWL, spot, 0.5, 2);
			// The recorded processing type shows the conversion ran through the registered drying
			// type and not another fan type.
			helper.assertTrue(entity.getPersistentData().getCompound("CreateData").getCompound("Processing")
					.getString("Type").equals("northeast_china_delight:drying"), "应经由注册的风干类型加工");
		});
	}
}
