/*
 * Game tests for the grill recipe pipeline. JSON fixtures are decoded through the recipe
 * serializer's codec into GrillDataRecipe values, turned into GrillRecipes.Recipe rules with
 * rule(id), and installed into a fresh RecipeManager through replaceRecipes, so each test decides
 * exactly which IDs exist. Grill block entities built outside the world are bound to rules with
 * setFood, then seasoned and given progress. They are checked again after reloads, save/load round
 * trips and stream-codec copies. The default-recipe, player-use and ticker tests read the level's
 * own recipe manager instead, and the last two place a real grill block.
 */
package com.renlanor.northeast_china_delight.gametest;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renlanor.northeast_china_delight.ModTags;
import com.renlanor.northeast_china_delight.block.GrillBlockEntity;
import com.renlanor.northeast_china_delight.block.GrillCampfireBlock;
import com.renlanor.northeast_china_delight.block.ModBlocks;
import com.renlanor.northeast_china_delight.compat.jei.GrillJeiRecipe;
import com.renlanor.northeast_china_delight.compat.jei.GrillJeiRecipes;
import com.renlanor.northeast_china_delight.crafting.GrillDataRecipe;
import com.renlanor.northeast_china_delight.crafting.GrillRecipes;
import com.renlanor.northeast_china_delight.crafting.GrillVisual;
import com.renlanor.northeast_china_delight.crafting.ModGrillRecipes;
import com.renlanor.northeast_china_delight.item.BottleColors;
import com.renlanor.northeast_china_delight.item.GrillSeasonings;
import com.renlanor.northeast_china_delight.item.ModItems;
import com.renlanor.northeast_china_delight.util.DdIds;
import com.mojang.serialization.JsonOps;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * 烤架配方 JSON 数据包相关的游戏测试：默认配方、校验、调料计数、覆盖与禁用、
 * 存档迁移、网络同步以及实体 ticker。
 */
@GameTestHolder("northeast_china_delight")
@PrefixGameTestTemplate(false)
public final class GrillGameTests {
    /**
     * Shared recipe ID under which most tests register fixture-derived recipes and against which
     * slot bindings are compared.
     */
    private static final ResourceLocation SOURCE_ID = DdIds.of("northeast_china_delight", "grill/test_carrot");

    /**
     * The class only holds static test methods and is never instantiated.
     */
    private GrillGameTests() {
    }

    /**
     * Returns a new JsonObject on every call, so a test can mutate its config without affecting
     * other tests. The config sets carrot or potato as input, one sugar seasoning, two golden
     * carrots as result and 4 seconds. Later assertions rely on these values, such as seconds() ==
     * 4 and a result count of 2.
     */
    private static JsonObject fixture() {
        return JsonParser.parseString("""
                {"type":"northeast_china_delight:grill","config":{
                  "input":[{"item":"minecraft:carrot"},{"item":"minecraft:potato"}],
                  "seasonings":[{"item":"minecraft:sugar"}],
                  "result":{"item":"minecraft:golden_carrot","count":2},"seconds":4
                }}
                """).getAsJsonObject();
    }

    private static GrillDataRecipe decode(ResourceLocation id, JsonObject json) {
        // Runs the serializer's MapCodec as a plain Codec over JSON. getOrThrow turns any decode
        // error into an exception that fails the test, so inputs expected to fail go through
        // assertRejected instead.
        return ModGrillRecipes.SERIALIZER.get().codec().codec()
                .parse(JsonOps.INSTANCE, json).getOrThrow();
    }

    private static RecipeManager manager(GameTestHelper helper) {
        // Builds a recipe manager that starts empty and is tied to the level's registries, so
        // tests can swap recipes without touching the level's real recipe set.
        return new RecipeManager(helper.getLevel().registryAccess());
    }

    /**
     * Wraps each map entry in a RecipeHolder keyed by its map ID and hands the whole list to
     * replaceRecipes. The manager's contents are replaced as a set, so dropping a key from the map
     * is how a test simulates deleting a recipe in a reload. The map's iteration order becomes the
     * load order, which is why LinkedHashMap is used where order must be controlled.
     */
    private static void replace(RecipeManager manager, Map<ResourceLocation, GrillDataRecipe> recipes) {
        List<RecipeHolder<?>> entries = new ArrayList<>();
        recipes.forEach((id, recipe) -> entries.add(new RecipeHolder<>(id, recipe)));
        manager.replaceRecipes(entries);
    }

    private static GrillBlockEntity emptyGrill() {
        // Grill block entity at the origin that is never added to a level. Slots are driven
        // directly through setFood, addSeasoning and setProgress, and no ticking happens.
        return new GrillBlockEntity(BlockPos.ZERO, ModBlocks.GRILL_CAMPFIRE.get().defaultBlockState());
    }

    private static CompoundTag save(GameTestHelper helper, GrillBlockEntity grill) {
        // Serializes the grill to NBT with the level's registry access, which is needed to encode
        // the item stacks.
        return grill.saveWithoutMetadata(helper.getLevel().registryAccess());
    }

    private static GrillBlockEntity load(GameTestHelper helper, CompoundTag tag) {
        // Loads the tag into a new empty grill, so the restored state comes only from the NBT and
        // not from an existing entity.
        GrillBlockEntity grill = emptyGrill();
        grill.loadWithComponents(tag, helper.getLevel().registryAccess());
        return grill;
    }

    /**
     * Simulates server-to-client sync by encoding the recipe with the serializer's stream codec
     * into an unpooled buffer and decoding it back.
     */
    private static GrillDataRecipe networkCopy(GameTestHelper helper,
                                               ResourceLocation id,
                                               GrillDataRecipe source) {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(
                Unpooled.buffer(), helper.getLevel().registryAccess());
        try {
            ModGrillRecipes.SERIALIZER.get().streamCodec().encode(buffer, source);
            return ModGrillRecipes.SERIALIZER.get().streamCodec().decode(buffer);
        } finally {
            // Releasing in finally frees the buffer even when encoding or decoding throws.
            buffer.release();
        }
    }

    /**
     * 默认的四条烤架配方都从 JSON 加载，材料、调料份数和时长保持不变，且 JEI 按配方 ID 各占一页。
     */
    @GameTest(template = "empty")
    public static void grillDefaultsAndJeiUseDataPackIds(GameTestHelper helper) {
        // Uses the level's real manager so the data-pack default recipes are loaded.
        RecipeManager manager = helper.getLevel().getRecipeManager();
        List<GrillRecipes.Recipe> rules = GrillRecipes.all(manager);
        // Maps each default recipe's path suffix to the item its input must accept.
        Map<String, Item> inputs = Map.of(
                "grilled_chicken_frame", ModItems.CHICKEN_FRAME.get(),
                "grilled_corn", ModItems.CORN.get(),
                "grilled_oil_edge", ModItems.OIL_EDGE.get(),
                "grilled_cold_noodles", ModItems.COLD_NOODLE_SHEET.get());
        // Exactly four rules must exist, so an extra hard-coded rule or a missing JSON file both
        // fail here.
        helper.assertTrue(rules.size() == 4, "默认烤架配方应全部从 JSON 加载");
        for (Map.Entry<String, Item> expected : inputs.entrySet()) {
            ResourceLocation id = DdIds.of("northeast_china_delight", "grill/" + expected.getKey());
            GrillRecipes.Recipe rule = GrillRecipes.byId(manager, id);
            // Expected duration per recipe. For example, grilled_oil_edge is 25 seconds, so
            // ticks() must be 25 * 20 = 500.
            int seconds = switch (expected.getKey()) {
                case "grilled_oil_edge" -> 25;
                case "grilled_cold_noodles" -> 30;
                default -> 20;
            };
            // Expected seasoning count. Corn needs 1, cold noodles need 4, and the chicken frame
            // and oil edge need 2 each.
            int seasonings = switch (expected.getKey()) {
                case "grilled_corn" -> 1;
                case "grilled_cold_noodles" -> 4;
                default -> 2;
            };
            // Default results are a single item, unlike the fixture's count of 2.
            helper.assertTrue(rule != null && rule.id().equals(id)
                            && rule.input().test(new ItemStack(expected.getValue()))
                            && rule.seconds() == seconds && rule.ticks() == seconds * 20
                            && rule.seasonings().size() == seasonings
                            && rule.result().getCount() == 1,
                    "默认烧烤材料、调料份数或时长被改变：" + id);
        }
        // JEI must build one page per rule, and all four page IDs must be distinct.
        List<GrillJeiRecipe> pages = GrillJeiRecipes.all(manager);
        helper.assertTrue(pages.size() == 4 && pages.stream().map(GrillJeiRecipe::id)
                        .distinct().count() == 4,
                "JEI 应按稳定 ID 一条配方一页");
        helper.succeed();
    }

    /**
     * 默认烤冷面配方需要四份调料，刷完辣椒酱后还能继续加其余调料；辣椒酱可换成番茄酱，二者只能选一。
     */
    @GameTest(template = "empty")
    public static void grillColdNoodlesAcceptAllSeasonings(GameTestHelper helper) {
        RecipeManager manager = helper.getLevel().getRecipeManager();
        GrillRecipes.Recipe rule = GrillRecipes.byId(manager,
                DdIds.of("northeast_china_delight", "grill/grilled_cold_noodles"));
        GrillBlockEntity grill = emptyGrill();
        // Binds slot 0 to the cold noodles rule explicitly instead of matching by input.
        grill.setFood(0, new ItemStack(ModItems.COLD_NOODLE_SHEET.get()), rule);
        // Chili sauce goes first, then egg, sugar and vinegar. Each must still be accepted after
        // the brushed sauce, filling the four seasoning entries.
        for (Item seasoning : List.of(ModItems.CHILI_SAUCE.get(), Items.EGG,
                Items.SUGAR, ModItems.VINEGAR.get())) {
            helper.assertTrue(grill.addSeasoning(0, new ItemStack(seasoning), manager),
                    "刷辣酱之后应仍能打鸡蛋、撒糖、加醋：" + seasoning);
        }
        helper.assertTrue(rule.seasoningsReady(grill.seasoningsOf(0)),
                "四份调料都应被正确计数");
        // A fifth seasoning is refused once every entry is occupied.
        helper.assertTrue(!grill.addSeasoning(0, new ItemStack(Items.SUGAR), manager),
                "不得多加调料");
        Item tomatoSauce = BuiltInRegistries.ITEM.get(
                DdIds.of("farmersdelight", "tomato_sauce"));
        // Slot 1 gets its own sheet with the same rule, and its seasonings are counted apart from
        // slot 0.
        grill.setFood(1, new ItemStack(ModItems.COLD_NOODLE_SHEET.get()), rule);
        // Tomato sauce is added first, then chili sauce is refused because both fill the same
        // either-or entry. needsBrush shows that tomato sauce is also applied with a brush.
        helper.assertTrue(grill.addSeasoning(1, new ItemStack(tomatoSauce), manager)
                        && !grill.addSeasoning(1, new ItemStack(ModItems.CHILI_SAUCE.get()), manager)
                        && GrillSeasonings.needsBrush(new ItemStack(tomatoSauce)),
                "烤冷面的辣椒酱可换成番茄酱，二选一，番茄酱也要用刷子刷");
        helper.succeed();
    }

    /**
     * 重复的调料条目逐份计数；任选条目与单一条目重叠时，也要分到不同条目。
     */
    @GameTest(template = "empty")
    public static void grillRepeatedAndOverlappingSeasonings(GameTestHelper helper) {
        JsonObject repeated = fixture();
        // Two identical sugar entries must each take one sugar.
        repeated.getAsJsonObject("config").add("seasonings", JsonParser.parseString(
                "[{\"item\":\"minecraft:sugar\"},{\"item\":\"minecraft:sugar\"}]"));
        GrillRecipes.Recipe rule = decode(SOURCE_ID, repeated).rule(SOURCE_ID);
        // Traces the counting. With one sugar held, sugar is still needed and the rule is not
        // ready. With two sugars it is ready and a third sugar is not needed.
        helper.assertTrue(rule.needsSeasoning(List.of(Items.SUGAR), new ItemStack(Items.SUGAR))
                        && !rule.seasoningsReady(List.of(Items.SUGAR))
                        && rule.seasoningsReady(List.of(Items.SUGAR, Items.SUGAR))
                        && !rule.needsSeasoning(List.of(Items.SUGAR, Items.SUGAR), new ItemStack(Items.SUGAR)),
                "重复调料条目应逐份计数，不能提前就绪或多加");

        JsonObject overlapping = fixture();
        // First entry accepts sugar or egg, second accepts only sugar. An added sugar could fit
        // either entry.
        overlapping.getAsJsonObject("config").add("seasonings", JsonParser.parseString("""
                [[{"item":"minecraft:sugar"},{"item":"minecraft:egg"}],{"item":"minecraft:sugar"}]
                """));
        GrillRecipes.Recipe overlapRule = decode(SOURCE_ID, overlapping).rule(SOURCE_ID);
        // With one sugar held, an egg must still be accepted. This only holds if the sugar is
        // assigned to the sugar-only entry, leaving the either-or entry free for the egg. Sugar
        // plus egg then makes the rule ready.
        helper.assertTrue(overlapRule.needsSeasoning(List.of(Items.SUGAR), new ItemStack(Items.EGG))
                        && overlapRule.seasoningsReady(List.of(Items.SUGAR, Items.EGG)),
                "标签或任选材料重叠时，也应匹配不同的调料份数");
        helper.succeed();
    }

    /**
     * 数据包可按 ID 覆盖或禁用配方；按输入匹配时先比 priority，同优先级再按 ID 排序。
     */
    @GameTest(template = "empty")
    public static void grillDataPacksOverrideDisableAndPrioritize(GameTestHelper helper) {
        RecipeManager manager = manager(helper);
        // The "z_" prefix makes this ID sort after SOURCE_ID ("grill/test_carrot"), which the
        // tie-break check at the end relies on.
        ResourceLocation otherId = DdIds.of("northeast_china_delight", "grill/z_added_carrot");
        JsonObject preferred = fixture();
        // Only SOURCE_ID's copy gets priority 10, and the other recipe leaves priority unset.
        preferred.getAsJsonObject("config").addProperty("priority", 10);
        Map<ResourceLocation, GrillDataRecipe> recipes = new LinkedHashMap<>();
        // otherId is inserted first, so a lookup that followed load order would wrongly return it.
        recipes.put(otherId, decode(otherId, fixture()));
        recipes.put(SOURCE_ID, decode(SOURCE_ID, preferred));
        replace(manager, recipes);
        // Carrot matches both recipes, and the higher priority must win.
        helper.assertTrue(GrillRecipes.byInput(manager, new ItemStack(Items.CARROT)).id().equals(SOURCE_ID),
                "新增配方应按 priority 降序匹配，而非加载顺序");

        // The same preferred object, still at priority 10, is changed to 8 seconds and a baked
        // potato result. Putting it under the same key replaces the old entry.
        preferred.getAsJsonObject("config").addProperty("seconds", 8);
        preferred.getAsJsonObject("config").getAsJsonObject("result")
                .addProperty("item", "minecraft:baked_potato");
        recipes.put(SOURCE_ID, decode(SOURCE_ID, preferred));
        replace(manager, recipes);
        helper.assertTrue(GrillRecipes.byId(manager, SOURCE_ID).seconds() == 8
                        && GrillRecipes.byId(manager, SOURCE_ID).result().is(Items.BAKED_POTATO),
                "同 ID 覆盖应更换产物与时长");

        // A config that holds only the disabled flag still decodes, but produces no rule.
        recipes.put(SOURCE_ID, decode(SOURCE_ID, JsonParser.parseString("""
                {"type":"northeast_china_delight:grill","config":{"disabled":true}}
                """).getAsJsonObject()));
        replace(manager, recipes);
        // After disabling, only otherId remains. Carrot lookups must fall to it, and nothing
        // hard-coded may answer for SOURCE_ID.
        helper.assertTrue(GrillRecipes.byId(manager, SOURCE_ID) == null
                        && GrillRecipes.all(manager).size() == 1
                        && GrillRecipes.byInput(manager, new ItemStack(Items.CARROT)).id()
                        .equals(otherId),
                "disabled 应移除规则，且不能保留硬编码回退");

        List<GrillJeiRecipe> pages = GrillJeiRecipes.all(manager);
        // The single JEI page keeps the carrot-or-potato input as one ingredient with two options.
        helper.assertTrue(pages.size() == 1 && pages.getFirst().id().equals(otherId)
                        && pages.getFirst().ingredient().size() == 2,
                "JEI 应移除被禁用的配方，并将任选食材保留在同一格");

        // Restores the plain fixture, which has no priority, so both recipes now tie. Potato
        // matches both, and "grill/test_carrot" sorts before "grill/z_added_carrot", so SOURCE_ID
        // must win.
        recipes.put(SOURCE_ID, decode(SOURCE_ID, fixture()));
        replace(manager, recipes);
        helper.assertTrue(GrillRecipes.byInput(manager, new ItemStack(Items.POTATO)).id()
                        .equals(SOURCE_ID),
                "同优先级应按 ID 排序，且支持输入任选数组");

        helper.succeed();
    }

    /**
     * 已绑定的槽位只认原配方 ID：同 ID 覆盖会重新计时；禁用、删除或输入不再匹配时停止烤制并保留原料，
     * 也不会转绑到另一条相同输入的配方。
     */
    @GameTest(template = "empty")
    public static void grillBoundRecipeReloadDoesNotSwitchIds(GameTestHelper helper) {
        RecipeManager manager = manager(helper);
        ResourceLocation fallbackId = DdIds.of("northeast_china_delight", "grill/z_fallback");
        Map<ResourceLocation, GrillDataRecipe> recipes = new LinkedHashMap<>();
        // Two recipes with identical content but different IDs, so a slot could silently rebind to
        // the fallback.
        recipes.put(SOURCE_ID, decode(SOURCE_ID, fixture()));
        recipes.put(fallbackId, decode(fallbackId, fixture()));
        replace(manager, recipes);
        GrillBlockEntity grill = emptyGrill();
        // Binds by ID rather than by input, so slot 0 belongs to SOURCE_ID.
        grill.setFood(0, new ItemStack(Items.CARROT), GrillRecipes.byId(manager, SOURCE_ID));
        helper.assertTrue(grill.addSeasoning(0, new ItemStack(Items.SUGAR), manager), "原配方应能加糖");
        // Nonzero progress makes the reset on reload observable.
        grill.setProgress(0, 2);

        JsonObject changed = fixture();
        // The override changes the duration to 8 seconds and adds egg as a second seasoning entry.
        changed.getAsJsonObject("config").addProperty("seconds", 8);
        changed.getAsJsonObject("config").add("seasonings", JsonParser.parseString(
                "[{\"item\":\"minecraft:sugar\"},{\"item\":\"minecraft:egg\"}]"));
        recipes.put(SOURCE_ID, decode(SOURCE_ID, changed));
        replace(manager, recipes);
        // recipeOf resolves the slot through its bound ID. The overridden rule must be returned
        // with progress reset to 0, and the sugar kept because the new rule still wants it.
        GrillRecipes.Recipe updated = grill.recipeOf(0, manager);
        helper.assertTrue(updated != null && updated.id().equals(SOURCE_ID)
                        && updated.seconds() == 8 && grill.progress(0) == 0
                        && grill.seasoningsOf(0).equals(List.of(Items.SUGAR)),
                "覆盖当前配方应重新计时，并保留仍有用的调料");
        // The egg entry added by the override must now accept an egg.
        helper.assertTrue(grill.addSeasoning(0, new ItemStack(Items.EGG), manager),
                "覆盖后应能加新增的调料");
        // Progress is set again so that the reset caused by disabling can be seen.
        grill.setProgress(0, 2);

        JsonObject disabled = JsonParser.parseString("""
                {"type":"northeast_china_delight:grill","config":{"disabled":true}}
                """).getAsJsonObject();
        recipes.put(SOURCE_ID, decode(SOURCE_ID, disabled));
        replace(manager, recipes);
        // A disabled binding must resolve to nothing, reset progress and refuse seasonings, while
        // the carrot stays in the slot to be taken back.
        helper.assertTrue(grill.recipeOf(0, manager) == null && grill.progress(0) == 0
                        && !grill.addSeasoning(0, new ItemStack(Items.SUGAR), manager)
                        && grill.getItems().get(0).is(Items.CARROT),
                "禁用已绑定配方必须停止烤制和投料，但保留可取回的原料");

        // Removing the ID entirely leaves fallbackId as the only carrot recipe. byInput finds it,
        // but the bound slot must not adopt it.
        recipes.remove(SOURCE_ID);
        replace(manager, recipes);
        helper.assertTrue(grill.recipeOf(0, manager) == null
                        && GrillRecipes.byInput(manager, new ItemStack(Items.CARROT)).id()
                        .equals(fallbackId),
                "删除已绑定配方不能偷偷转到另一条相同输入的配方");

        JsonObject incompatible = fixture();
        // Re-adds SOURCE_ID with a beetroot-only input, which no longer matches the carrot in the
        // slot.
        incompatible.getAsJsonObject("config").add("input", JsonParser.parseString(
                "{\"item\":\"minecraft:beetroot\"}"));
        recipes.put(SOURCE_ID, decode(SOURCE_ID, incompatible));
        replace(manager, recipes);
        helper.assertTrue(grill.recipeOf(0, manager) == null,
                "覆盖后输入不匹配时不能继续烤制");

        // Restoring the original fixture lets the slot resolve again. The egg added earlier is
        // dropped because the fixture only wants sugar, the sugar stays, and progress starts over
        // at 0.
        recipes.put(SOURCE_ID, decode(SOURCE_ID, fixture()));
        replace(manager, recipes);
        helper.assertTrue(grill.recipeOf(0, manager).id().equals(SOURCE_ID)
                        && grill.seasoningsOf(0).equals(List.of(Items.SUGAR))
                        && grill.progress(0) == 0,
                "恢复同 ID 后应重新开始，且移除不再需要的调料");
        helper.succeed();
    }

    /**
     * 进度为零、尚未加调料的已绑定槽位，重载后同样不能改绑到别的配方；取出后重新放入才行。
     */
    @GameTest(template = "empty")
    public static void grillZeroProgressBindingCannotRebind(GameTestHelper helper) {
        RecipeManager manager = manager(helper);
        GrillDataRecipe source = decode(SOURCE_ID, fixture());
        // Only SOURCE_ID exists when the slot is bound.
        replace(manager, Map.of(SOURCE_ID, source));
        GrillBlockEntity grill = emptyGrill();
        grill.setFood(0, new ItemStack(Items.CARROT), GrillRecipes.byId(manager, SOURCE_ID));
        ResourceLocation alternateId = DdIds.of("northeast_china_delight", "grill/alternate");
        // The reload replaces SOURCE_ID with a recipe that has the same input under another ID.
        replace(manager, Map.of(alternateId, decode(alternateId, fixture())));
        // Even with zero progress and no seasonings, the slot stays bound to the missing ID
        // instead of moving to alternateId.
        helper.assertTrue(grill.progress(0) == 0 && grill.recipeOf(0, manager) == null
                        && !grill.addSeasoning(0, new ItemStack(Items.SUGAR), manager),
                "尚未计时或添加调料的已绑定食物，也不能在重载后串配方");
        // Only clearing the slot and binding again picks up the new recipe, starting with no
        // seasonings.
        grill.clearSlot(0);
        grill.setFood(0, new ItemStack(Items.CARROT), GrillRecipes.byId(manager, alternateId));
        helper.assertTrue(grill.recipeOf(0, manager).id().equals(alternateId)
                        && grill.seasoningsOf(0).isEmpty(),
                "取回原料后重新放入，才能选择新的配方");
        helper.succeed();
    }

    /**
     * 新存档按保存的配方 ID 恢复；没有配方 ID 的旧存档按输入匹配，并保留进度与调料。
     */
    @GameTest(template = "empty")
    public static void grillSavePreservesIdsAndMigratesLegacySlots(GameTestHelper helper) {
        RecipeManager manager = manager(helper);
        Map<ResourceLocation, GrillDataRecipe> recipes = new LinkedHashMap<>();
        recipes.put(SOURCE_ID, decode(SOURCE_ID, fixture()));
        replace(manager, recipes);
        GrillBlockEntity grill = emptyGrill();
        // Bound slot with one sugar and progress 2 is saved before any competing recipe exists.
        grill.setFood(0, new ItemStack(Items.CARROT), GrillRecipes.byId(manager, SOURCE_ID));
        grill.addSeasoning(0, new ItemStack(Items.SUGAR), manager);
        grill.setProgress(0, 2);
        CompoundTag tag = save(helper, grill);

        // Added after saving with priority 5, so an input-based lookup would now prefer it over
        // SOURCE_ID.
        ResourceLocation priorityId = DdIds.of("northeast_china_delight", "grill/priority_carrot");
        JsonObject priority = fixture();
        priority.getAsJsonObject("config").addProperty("priority", 5);
        recipes.put(priorityId, decode(priorityId, priority));
        replace(manager, recipes);
        // The saved ID must win over the higher-priority recipe, and progress 2 and the sugar must
        // be restored unchanged.
        GrillBlockEntity restored = load(helper, tag);
        helper.assertTrue(restored.recipeOf(0, manager).id().equals(SOURCE_ID)
                        && restored.progress(0) == 2
                        && restored.seasoningsOf(0).equals(List.of(Items.SUGAR)),
                "新存档必须保留配方 ID、进度和调料，而不能改用更高优先级的另一配方");

        // Removing the "GrillRecipes" key from a copy gives a save without recipe IDs.
        CompoundTag legacy = tag.copy();
        legacy.remove("GrillRecipes");
        GrillBlockEntity migrated = load(helper, legacy);
        // Without IDs the slot is matched by input, so the priority-5 recipe is chosen. Its
        // fixture content is the same, so progress and sugar are kept as compatible.
        helper.assertTrue(migrated.recipeOf(0, manager).id().equals(priorityId)
                        && migrated.progress(0) == 2
                        && migrated.seasoningsOf(0).equals(List.of(Items.SUGAR)),
                "旧存档无配方 ID 的槽位应按输入绑定，并保留兼容的进度与调料");
        helper.succeed();
    }

    /**
     * 网络往返须保留标签输入、ID、产物数量和时长；MapCodec 可往返编码；禁用标记也随同步。
     */
    @GameTest(template = "empty")
    public static void grillSerializersSyncIngredientsResultsAndDisabledRules(GameTestHelper helper) {
        JsonObject tagged = fixture();
        JsonObject input = new JsonObject();
        // Swaps the item input for the corn crop tag, so the sync check covers tag ingredients.
        input.addProperty("tag", ModTags.CROPS_CORN.location().toString());
        tagged.getAsJsonObject("config").add("input", input);
        JsonObject sugar = new JsonObject();
        // Single seasoning entry given as the sugar tag.
        sugar.addProperty("tag", ModTags.SUGAR.location().toString());
        JsonArray seasonings = new JsonArray();
        seasonings.add(sugar);
        tagged.getAsJsonObject("config").add("seasonings", seasonings);

        GrillDataRecipe source = decode(SOURCE_ID, tagged);
        // Encodes and decodes through the stream codec, then builds the rule from the copy.
        GrillRecipes.Recipe copy = networkCopy(helper, SOURCE_ID, source).rule(SOURCE_ID);
        // Values come from the fixture (4 seconds, two golden carrots). The corn item must match
        // through the tag, and sugar must be wanted with nothing added yet.
        helper.assertTrue(copy != null && copy.id().equals(SOURCE_ID)
                        && copy.seconds() == 4
                        && copy.result().is(Items.GOLDEN_CARROT)
                        && copy.result().getCount() == 2
                        && copy.input().test(new ItemStack(ModItems.CORN.get()))
                        && copy.needsSeasoning(List.of(), new ItemStack(Items.SUGAR)),
                "网络同步必须保留标签、稳定 ID、产物数量和时长");

        // Encodes the decoded recipe back to JSON and decodes it again, checking that the MapCodec
        // round-trips.
        JsonObject encoded = ModGrillRecipes.SERIALIZER.get().codec().codec()
                .encodeStart(JsonOps.INSTANCE, source).getOrThrow().getAsJsonObject();
        helper.assertTrue(decode(SOURCE_ID, encoded).rule(SOURCE_ID).seconds() == 4,
                "MapCodec 应可往返序列化配方");

        GrillDataRecipe disabled = decode(SOURCE_ID, JsonParser.parseString("""
                {"type":"northeast_china_delight:grill","config":{"disabled":true}}
                """).getAsJsonObject());
        // A disabled recipe must still produce no rule after the network copy.
        helper.assertTrue(networkCopy(helper, SOURCE_ID, disabled).rule(SOURCE_ID) == null,
                "禁用标记也应随配方同步");
        helper.succeed();
    }

    private static void assertRejected(GameTestHelper helper, JsonObject json) {
        // Checks error().isPresent() on the DataResult instead of calling getOrThrow, so a rule
        // that is wrongly accepted shows up as an assertion failure with the offending JSON.
        helper.assertTrue(ModGrillRecipes.SERIALIZER.get().codec().codec()
                        .parse(JsonOps.INSTANCE, json).error().isPresent(),
                "无效的烤架配方应返回解码错误：" + json);
    }

    /**
     * 非法的时长、产物、输入、调料列表、视觉字段和超大 JSON 都应在解码时被拒绝；空调料列表是允许的。
     */
    @GameTest(template = "empty")
    public static void grillRejectsInvalidDataPackRules(GameTestHelper helper) {
        // Rejected durations are zero, negative, fractional, the largest int, and a number written
        // as a string.
        for (String seconds : List.of("0", "-1", "0.5", "2147483647", "\"4\"")) {
            JsonObject invalid = fixture();
            invalid.getAsJsonObject("config").add("seconds", JsonParser.parseString(seconds));
            assertRejected(helper, invalid);
        }
        // Rejected result counts are zero, negative and 65.
        for (int count : List.of(0, -1, 65)) {
            JsonObject invalid = fixture();
            invalid.getAsJsonObject("config").getAsJsonObject("result")
                    .addProperty("count", count);
            assertRejected(helper, invalid);
        }
        // Rejected results are air and an item ID that is not registered.
        for (String output : List.of("minecraft:air", "minecraft:missing_grill_item")) {
            JsonObject invalid = fixture();
            invalid.getAsJsonObject("config").getAsJsonObject("result")
                    .addProperty("item", output);
            assertRejected(helper, invalid);
        }
        // The input key is required, and an empty input array is also rejected.
        JsonObject missingInput = fixture();
        missingInput.getAsJsonObject("config").remove("input");
        assertRejected(helper, missingInput);
        JsonObject emptyInput = fixture();
        emptyInput.getAsJsonObject("config").add("input", new JsonArray());
        assertRejected(helper, emptyInput);
        JsonObject tooManySeasonings = fixture();
        JsonArray excessive = new JsonArray();
        // The loop runs for index 0 to 4, adding five sugar entries, one more than the four the
        // cold noodles recipe uses, and this must be rejected.
        for (int index = 0; index <= 4; index++) {
            excessive.add(JsonParser.parseString("{\"item\":\"minecraft:sugar\"}"));
        }
        tooManySeasonings.getAsJsonObject("config").add("seasonings", excessive);
        assertRejected(helper, tooManySeasonings);
        JsonObject oversized = fixture();
        // An extra 32768-character string inflates the JSON, and the recipe must fail on size
        // alone.
        oversized.getAsJsonObject("config").addProperty("extra",
                "x".repeat(32768));
        assertRejected(helper, oversized);

        // 单个调料条目的视觉字段非法时，整条配方都应被拒绝
        for (String entry : List.of(
                "{\"item\":\"minecraft:sugar\",\"visual\":\"glaze\"}",
                "{\"item\":\"minecraft:sugar\",\"color\":\"#12345\"}",
                "{\"item\":\"minecraft:sugar\",\"color\":16777215}",
                "{\"item\":\"minecraft:sugar\",\"opacity\":0}",
                "{\"item\":\"minecraft:sugar\",\"opacity\":1.5}",
                "{\"item\":\"minecraft:sugar\",\"opacity\":\"0.5\"}",
                "{\"ingredient\":[],\"visual\":\"egg\"}")) {
            // Each bad entry is placed alone as the only seasoning, so the rejection comes from
            // that entry.
            JsonObject invalid = fixture();
            JsonArray single = new JsonArray();
            single.add(JsonParser.parseString(entry));
            invalid.getAsJsonObject("config").add("seasonings", single);
            assertRejected(helper, invalid);
        }

        JsonObject noSeasonings = fixture();
        noSeasonings.getAsJsonObject("config").add("seasonings", new JsonArray());
        // An empty seasoning list is valid, and the rule counts as ready with nothing added.
        helper.assertTrue(decode(SOURCE_ID, noSeasonings).rule(SOURCE_ID).seasoningsReady(List.of()),
                "数据包应允许无需调料的烧烤配方");
        helper.succeed();
    }

    /**
     * 调料条目可带 visual / color / opacity，任选数组写在 ingredient 里；已加的调料按占到的条目取视觉，
     * 视觉经网络往返后保持不变。
     */
    @GameTest(template = "empty")
    public static void grillSeasoningVisualsParseAndSync(GameTestHelper helper) {
        JsonObject styled = fixture();
        // First entry sets a sprinkle style and a color, the second uses an ingredient array of
        // egg or turtle egg with an egg style, and the third sets only opacity.
        styled.getAsJsonObject("config").add("seasonings", JsonParser.parseString("""
                [{"item":"minecraft:sugar","visual":"sprinkle","color":"#AA3311"},
                 {"ingredient":[{"item":"minecraft:egg"},{"item":"minecraft:turtle_egg"}],"visual":"egg"},
                 {"item":"minecraft:sugar","opacity":0.25}]
                """));
        GrillRecipes.Recipe rule = decode(SOURCE_ID, styled).rule(SOURCE_ID);
        // Expected visuals follow entry order. Color is -1 where none was written, and style is
        // AUTO where none was written. The turtle egg check confirms the either-or array inside
        // "ingredient".
        helper.assertTrue(rule.visuals().equals(List.of(
                        new GrillVisual(GrillVisual.Style.SPRINKLE, 0xAA3311),
                        new GrillVisual(GrillVisual.Style.EGG, -1),
                        new GrillVisual(GrillVisual.Style.AUTO, -1, 0.25F)))
                        && rule.input().test(new ItemStack(Items.CARROT))
                        && rule.needsSeasoning(List.of(), new ItemStack(Items.TURTLE_EGG)),
                "调料条目可直接写 visual / color / opacity，任选数组用 ingredient 包一层");
        // Egg fills the second entry and sugar the first, and the returned visuals follow the
        // order in which the seasonings were added.
        helper.assertTrue(rule.visualsFor(List.of(Items.EGG, Items.SUGAR)).equals(List.of(
                        new GrillVisual(GrillVisual.Style.EGG, -1),
                        new GrillVisual(GrillVisual.Style.SPRINKLE, 0xAA3311))),
                "已加的调料应按占到的条目取视觉");

        // Decodes a new copy from the same JSON and sends it through the stream codec before
        // comparing visuals.
        GrillRecipes.Recipe copy = networkCopy(helper, SOURCE_ID, decode(SOURCE_ID, styled))
                .rule(SOURCE_ID);
        helper.assertTrue(copy.visuals().equals(rule.visuals()),
                "调料视觉必须随配方同步到客户端");
        helper.succeed();
    }

    /**
     * 未写视觉时按调料推断：鸡蛋打蛋，厚酱和调料瓶用刷，其余撒；配方写了的样式、颜色和 opacity 优先。
     */
    @GameTest(template = "empty")
    public static void grillDefaultSeasoningVisuals(GameTestHelper helper) {
        // With AUTO, the style comes from the item, and an egg resolves to the egg style.
        helper.assertTrue(GrillSeasonings.resolve(GrillVisual.AUTO, Items.EGG).style()
                        == GrillVisual.Style.EGG, "鸡蛋默认应显示为打蛋，而不是撒料");
        GrillVisual sauce = GrillSeasonings.resolve(GrillVisual.AUTO, ModItems.CHILI_SAUCE.get());
        GrillVisual vinegar = GrillSeasonings.resolve(GrillVisual.AUTO, ModItems.VINEGAR.get());
        helper.assertTrue(sauce.style() == GrillVisual.Style.BRUSH
                        && sauce.color() == 0xB5321C
                        && vinegar.style() == GrillVisual.Style.BRUSH
                        && vinegar.color() == (BottleColors.of(ModItems.VINEGAR.get()) & 0xFFFFFF),
                "厚酱和调料瓶默认是刷，颜色取酱色 / 瓶里液体的颜色");
        // Compares floats exactly. The defaults are 0.78 for the thick sauce and 0.4 for the
        // bottled vinegar, and an explicit 0.3 must replace the default.
        helper.assertTrue(sauce.opacity() == 0.78F
                        && vinegar.opacity() == 0.4F
                        && GrillSeasonings.resolve(new GrillVisual(GrillVisual.Style.BRUSH, -1, 0.3F),
                                ModItems.CHILI_SAUCE.get()).opacity() == 0.3F,
                "厚酱默认稠、瓶装调料默认稀；配方写了 opacity 就照写的来");
        // Sugar falls back to sprinkle. An explicit brush style and color on sugar are kept, and
        // the opacity comes out as 0.78 even though none was given.
        helper.assertTrue(GrillSeasonings.resolve(GrillVisual.AUTO, Items.SUGAR).style()
                        == GrillVisual.Style.SPRINKLE
                        && GrillSeasonings.resolve(new GrillVisual(GrillVisual.Style.BRUSH, 0x123456),
                                        Items.SUGAR)
                        .equals(new GrillVisual(GrillVisual.Style.BRUSH, 0x123456,
                                0.78F)),
                "其余调料默认是撒；配方写了样式和颜色就照写的来");
        helper.succeed();
    }

    /**
     * 模拟玩家右键烤架：调料应加到还缺它的那份食物上，副手拿刷子也能刷酱，用完的酱还回碗。
     */
    @GameTest(template = "empty")
    public static void grillSeasoningGoesToTheFoodThatNeedsIt(GameTestHelper helper) {
        // A real grill block is placed at a position relative to the test structure. The block
        // entity is read at the absolute position.
        BlockPos localPos = new BlockPos(1, 2, 1);
        helper.setBlock(localPos, ModBlocks.GRILL_CAMPFIRE.get().defaultBlockState());
        GrillBlockEntity grill = (GrillBlockEntity) helper.getLevel()
                .getBlockEntity(helper.absolutePos(localPos));
        RecipeManager manager = helper.getLevel().getRecipeManager();
        // Corn goes in slot 0 and cold noodles in slot 1, so a seasoning sent to the first slot
        // found would land on the wrong food.
        grill.setFood(0, new ItemStack(ModItems.CORN.get()), GrillRecipes.byId(manager,
                DdIds.of("northeast_china_delight", "grill/grilled_corn")));
        grill.setFood(1, new ItemStack(ModItems.COLD_NOODLE_SHEET.get()), GrillRecipes.byId(manager,
                DdIds.of("northeast_china_delight", "grill/grilled_cold_noodles")));

        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        // The brush is held in the off hand and the chili sauce in the main hand.
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.BRUSH));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.CHILI_SAUCE.get()));
        helper.useBlock(localPos, player);
        // After one use, the sauce must be on the noodles only, the sauce stack gone, and one bowl
        // returned to the inventory.
        helper.assertTrue(grill.seasoningsOf(1).equals(List.of(ModItems.CHILI_SAUCE.get()))
                        && grill.seasoningsOf(0).isEmpty()
                        && player.getInventory().countItem(ModItems.CHILI_SAUCE.get()) == 0
                        && player.getInventory().countItem(Items.BOWL) == 1,
                "副手拿刷子也能刷；辣酱应刷给缺它的那份，用掉后还碗");

        // The egg goes into the main hand while the brush stays in the off hand. The egg must join
        // the noodles after the sauce and be used up.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.EGG));
        helper.useBlock(localPos, player);
        helper.assertTrue(grill.seasoningsOf(1).equals(List.of(ModItems.CHILI_SAUCE.get(), Items.EGG))
                        && player.getMainHandItem().isEmpty(),
                "刷完辣酱后应还能打鸡蛋");
        helper.succeed();
    }

    /**
     * 两个槽位各自绑定配方：一个槽位的配方失效时，另一个槽位的配方、进度和调料不受影响。
     */
    @GameTest(template = "empty")
    public static void grillSlotsResolveBoundRecipesIndependently(GameTestHelper helper) {
        RecipeManager manager = manager(helper);
        ResourceLocation otherId = DdIds.of("northeast_china_delight", "grill/other_carrot");
        GrillDataRecipe source = decode(SOURCE_ID, fixture());
        GrillDataRecipe other = decode(otherId, fixture());
        // Two recipes with identical content under different IDs.
        replace(manager, Map.of(SOURCE_ID, source, otherId, other));

        GrillBlockEntity grill = emptyGrill();
        // Rules are taken straight from the decoded recipes. Their IDs match the registered ones,
        // so the manager can resolve them later.
        grill.setFood(0, new ItemStack(Items.CARROT), source.rule(SOURCE_ID));
        grill.setFood(1, new ItemStack(Items.CARROT), other.rule(otherId));
        // Only slot 0 gets sugar, and both slots get progress 2.
        grill.addSeasoning(0, new ItemStack(Items.SUGAR), manager);
        grill.setProgress(0, 2);
        grill.setProgress(1, 2);

        // Reload drops SOURCE_ID and keeps otherId.
        replace(manager, Map.of(otherId, other));
        // Slot 0 loses its rule and progress. Slot 1 keeps its rule and progress 2, and must not
        // receive slot 0's sugar.
        helper.assertTrue(grill.recipeOf(0, manager) == null && grill.progress(0) == 0
                        && grill.recipeOf(1, manager).id().equals(otherId)
                        && grill.progress(1) == 2 && grill.seasoningsOf(1).isEmpty(),
                "一个槽位的配方或调料不能影响另一个槽位");
        helper.succeed();
    }

    /**
     * 放上烤架后，营火碰撞会垫到架子高度，不再沿用营火的 7/16 高度。
     */
    @GameTest(template = "empty")
    public static void grillCollisionMatchesRackHeight(GameTestHelper helper) {
        BlockPos localPos = new BlockPos(1, 2, 1);
        helper.setBlock(localPos, ModBlocks.GRILL_CAMPFIRE.get().defaultBlockState());
        BlockPos pos = helper.absolutePos(localPos);
        // Reads the top of the collision shape along Y at the block's horizontal center.
        double top = helper.getLevel().getBlockState(pos)
                .getCollisionShape(helper.getLevel(), pos)
                .max(Direction.Axis.Y, 0.5D, 0.5D);
        // 0.9375 is 15/16. A small tolerance absorbs floating-point error.
        helper.assertTrue(Math.abs(top - 0.9375D) < 0.0001D,
                "带烤架的营火碰撞箱应为烤架的 15/16 高，而不是原版营火的 7/16");
        helper.succeed();
    }

    /**
     * 在点燃的烤架上预置进度后交给实际 tick，完成时应清空原料并掉出配方指定的产物。
     */
    @GameTest(template = "empty", timeoutTicks = 200)
    public static void grillTickerProducesTheJsonResult(GameTestHelper helper) {
        BlockPos localPos = new BlockPos(1, 2, 1);
        // The grill is placed lit so that the block entity's ticker advances cooking. The test is
        // allowed 200 ticks.
        helper.setBlock(localPos, ModBlocks.GRILL_CAMPFIRE.get().defaultBlockState()
                .setValue(GrillCampfireBlock.LIT, true));
        GrillBlockEntity grill = (GrillBlockEntity) helper.getLevel()
                .getBlockEntity(helper.absolutePos(localPos));
        RecipeManager manager = helper.getLevel().getRecipeManager();
        GrillRecipes.Recipe rule = GrillRecipes.byId(manager,
                DdIds.of("northeast_china_delight", "grill/grilled_corn"));
        // Binds slot 0 to the default grilled corn rule.
        grill.setFood(0, new ItemStack(ModItems.CORN.get()), rule);
        // Adds sugar as the corn's seasoning. The return value is not checked here.
        grill.addSeasoning(0, new ItemStack(Items.SUGAR), manager);
        // Presets progress so that real ticks only need to finish the remaining cooking.
        grill.setProgress(0, 3);

        // succeedWhen re-runs these assertions each tick until they all pass or the 200-tick
        // timeout fails the test.
        helper.succeedWhen(() -> {
            helper.assertTrue(grill.getItems().get(0).isEmpty(), "烤制完成后应清空原料");
            // Collects grilled corn item entities within a box grown by two blocks around the
            // grill.
            List<ItemEntity> drops = helper.getLevel().getEntitiesOfClass(
                    ItemEntity.class,
                    new AABB(helper.absolutePos(localPos)).inflate(2.0D),
                    entity -> entity.getItem().is(ModItems.GRILLED_CORN.get()));
            // Exactly one drop must appear, with the count that the loaded rule's result gives.
            helper.assertTrue(drops.size() == 1
                            && drops.getFirst().getItem().getCount() == rule.result().getCount(),
                    "实体 ticker 必须掉落 JSON 指定的烧烤产物");
        });
    }
}
