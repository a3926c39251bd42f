/*
 * Runs pure-logic game tests against the pounding recipe code and needs nothing from the world
 * beyond an empty template. JSON strings go through a private static decode method of
 * PoundDataRecipe, called by reflection, and the Recipe it returns is checked through its
 * accessors: inputs, results, stage models, containers and liquids. Other cases build Recipe
 * records directly and call rollResults many times with a seeded RandomSource, so each run sees
 * the same rolls. Recipe selection is checked through PoundingRecipes.choose and room with lists
 * of deposited stacks. Each test reports problems through helper.fail or assertTrue and ends with
 * helper.succeed.
 */
package com.renlanor.northeast_china_delight.gametest;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renlanor.northeast_china_delight.crafting.PoundDataRecipe;
import com.renlanor.northeast_china_delight.crafting.PoundingRecipes;
import com.renlanor.northeast_china_delight.item.ModItems;
import com.renlanor.northeast_china_delight.util.DdIds;

import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * 捣碎配方格式 + 捣碎结果池的纯逻辑测试。
 *
 * <ul>
 *   <li>老版格式（单输入 + return_container + transition）仍然能解析；</li>
 *   <li>扩展格式（多输入、阶段模型、随机产物池、byproduct/chance）能完整解析；</li>
 *   <li>随机产物池每次被完成只挑一项、权重生效、概率为 0 的项从不产出。</li>
 * </ul>
 *
 * <p>decode 是 {@link PoundDataRecipe} 的私有方法，这里用反射调用。纯逻辑用例无需世界，挂 {@code empty} 模板。
 */
@GameTestHolder("northeast_china_delight")
@PrefixGameTestTemplate(false)
public final class PoundGameTests {
    /**
     * Only static test methods live here, so the class is never instantiated.
     */
    private PoundGameTests() {
    }

    /** 老版配方文件原样解析：单输入、固定2个产物、默认90%充能阈值、FULL 模式整模替换。 */
    @GameTest(template = "empty")
    public static void legacyRiceCakeJsonStillLoads(GameTestHelper helper) {
        // Legacy layout: a single "input" with its own return_container, one "result" with count
        // 2, and no charge_threshold or stage_model_mode keys.
        PoundingRecipes.Recipe recipe = decode("""
                {"input":{"item":"farmersdelight:cooked_rice"},"return_container":{"item":"minecraft:bowl"},"tool":{"item":"northeast_china_delight:wooden_mallet"},"pound_times":4,"stage_models":["northeast_china_delight:block/wooden_mortar_1"],"result":{"item":"northeast_china_delight:pounded_rice_cake","count":2},"transition":"sequential"}""", DdIds.of("northeast_china_delight", "pounding/test_legacy"));
        if (recipe == null) {
            helper.fail("Legacy pounding JSON should still decode");
            return;
        }

        // The lone legacy input must become one Input entry with count 1 whose return container is
        // the bowl.
        if (recipe.inputs().size() != 1
                || recipe.inputs().get(0).count() != 1
                || recipe.inputs().get(0).returnContainer() == null
                || !recipe.inputs().get(0).returnContainer().is(Items.BOWL)) {
            helper.fail("Legacy input / return_container should become one input entry");
        }

        // A fixed count of 2 must decode to a range with minCount and maxCount both equal to 2.
        if (recipe.poundTimes() != 4
                || recipe.results().size() != 1
                || recipe.results().get(0).minCount() != 2
                || recipe.results().get(0).maxCount() != 2) {
            helper.fail("Legacy result should stay a fixed 2-item output");
        }

        // Floats are compared within 1e-4 rather than with ==; charge_threshold is absent here, so
        // 0.9 must come from a default.
        if (Math.abs(recipe.chargeThreshold() - 0.9F) > 1.0e-4F) {
            helper.fail("Legacy recipe should keep the default 90% charge threshold");
        }

        // There is only one stage model and no finished_model, so the done state must fall back to
        // that same whole-mortar model.
        if (recipe.stageModelMode() != PoundingRecipes.StageModelMode.FULL
                || recipe.finishedModel() != null
                || !recipe.stageModel(recipe.doneState()).equals(recipe.stageModels().get(0))) {
            helper.fail("Without stage_model_mode / finished_model the stage models stay whole mortars");
        }

        helper.succeed();
    }

    /** overlay 模式：阶段模型按顺序解析，finished_model 只用于完成状态。 */
    @GameTest(template = "empty")
    public static void overlayStageModelsAndFinishedModelDecode(GameTestHelper helper) {
        // Overlay layout: two ordered stage models plus a separate finished_model.
        PoundingRecipes.Recipe recipe = decode("""
                {"input":{"item":"farmersdelight:cooked_rice"},"tool":{"item":"northeast_china_delight:wooden_mallet"},"pound_times":2,"stage_model_mode":"overlay","stage_models":["northeast_china_delight:block/wooden_mortar_rice_cake_0","northeast_china_delight:block/wooden_mortar_rice_cake_1"],"finished_model":"northeast_china_delight:block/wooden_mortar_rice_cake_done","result":{"item":"northeast_china_delight:pounded_rice_cake","count":2},"transition":"sequential"}""", DdIds.of("northeast_china_delight", "pounding/test_overlay"));
        if (recipe == null) {
            helper.fail("Overlay pounding JSON should decode");
            return;
        }

        ResourceLocation rice0 = DdIds.of("northeast_china_delight", "block/wooden_mortar_rice_cake_0");
        ResourceLocation rice1 = DdIds.of("northeast_china_delight", "block/wooden_mortar_rice_cake_1");
        ResourceLocation done = DdIds.of("northeast_china_delight", "block/wooden_mortar_rice_cake_done");
        // Stage indices start at 1. With two stage models, stageModel(1) is rice_cake_0 and
        // stageModel(2) is rice_cake_1, and done state 3 must map to finished_model.
        if (recipe.stageModelMode() != PoundingRecipes.StageModelMode.OVERLAY
                || recipe.doneState() != 3
                || !recipe.stageModel(1).equals(rice0)
                || !recipe.stageModel(2).equals(rice1)
                || !recipe.stageModel(3).equals(done)) {
            helper.fail("Overlay mode should keep stage order and use finished_model only for the done state");
        }

        helper.succeed();
    }

    /** result_container：产物装进容器交付（熟花生 → 50 mB 食用油装进玻璃瓶），未写时空手取出。 */
    @GameTest(template = "empty")
    public static void resultContainerDecodes(GameTestHelper helper) {
        // Roasted peanuts give 50 mB of cooking oil, which is handed out in a glass bottle.
        PoundingRecipes.Recipe recipe = decode("""
                {"input":{"item":"northeast_china_delight:roasted_peanuts"},"tool":{"item":"northeast_china_delight:wooden_mallet"},"pound_times":3,"result":{"item":"northeast_china_delight:cooking_oil","count":1},"result_mb":50,"result_container":{"item":"minecraft:glass_bottle"}}""", DdIds.of("northeast_china_delight", "pounding/test_result_container"));
        // The container must decode as a single glass bottle. liquidProduct must be the
        // cooking_oil item named in "result".
        if (recipe == null
                || recipe.resultContainer() == null
                || !recipe.resultContainer().is(Items.GLASS_BOTTLE)
                || recipe.resultContainer().getCount() != 1
                || recipe.resultMb() != 50
                || !recipe.liquidProduct().is(ModItems.COOKING_OIL.get())) {
            helper.fail("result_container / result_mb should decode to 50 mB of cooking oil in a glass bottle");
            return;
        }

        // 没有 result_container 的 result_mb，解析必须拒绝。
        boolean rejected = false;
        // Any exception thrown inside the reflected decode reaches this point as the
        // IllegalStateException from the decode helper, so catching RuntimeException covers it.
        try {
            decode("""
                    {"input":{"item":"northeast_china_delight:roasted_peanuts"},"result":{"item":"northeast_china_delight:cooking_oil","count":1},"result_mb":50}""", DdIds.of("northeast_china_delight", "pounding/test_mb_without_container"));
        } catch (RuntimeException expected) {
            rejected = true;
        }
        if (!rejected) {
            helper.fail("result_mb without result_container must be rejected");
            return;
        }

        // This JSON also leaves out tool and stage_models, and the test expects it to decode. That
        // keeps the rejection above tied to result_mb without result_container rather than to
        // those fields.
        PoundingRecipes.Recipe bare = decode("""
                {"input":{"item":"farmersdelight:cooked_rice"},"result":{"item":"northeast_china_delight:pounded_rice_cake","count":2}}""", DdIds.of("northeast_china_delight", "pounding/test_no_container"));
        if (bare == null || bare.resultContainer() != null) {
            helper.fail("Recipes without result_container can be taken out bare-handed");
            return;
        }

        helper.succeed();
    }

    /** 扩展格式：多输入（带数量与各自 return_container）、充能阈值与阶段模型、随机产物池全套字段。 */
    @GameTest(template = "empty")
    public static void extendedJsonParsesAllOutputForms(GameTestHelper helper) {
        // Extended layout: "inputs" carries per-entry counts and containers. "results" mixes a
        // fixed item with a chance-based byproduct. "random_results" defines one pool, "bonus",
        // holding two weighted entries.
        PoundingRecipes.Recipe recipe = decode("""
                {"inputs":[{"ingredient":{"item":"minecraft:sugar"},"count":2,"return_container":{"item":"minecraft:glass_bottle"}},{"ingredient":{"item":"minecraft:egg"},"count":1}],"tool":{"item":"northeast_china_delight:wooden_mallet"},"pound_times":2,"charge_threshold":0.5,"stage_models":["northeast_china_delight:block/wooden_mortar_1","northeast_china_delight:block/wooden_mortar_2"],"results":[{"item":"northeast_china_delight:pounded_rice_cake","count":2},{"item":"minecraft:sugar","min_count":1,"max_count":3,"chance":0.5,"byproduct":true}],"random_results":[{"id":"bonus","chance":0.5,"byproduct":true,"entries":[{"item":"minecraft:egg","weight":3,"count":1},{"item":"minecraft:wheat","weight":1,"min_count":2,"max_count":4}]}],"transition":"sequential"}""", DdIds.of("northeast_china_delight", "pounding/test_extended"));
        if (recipe == null) {
            helper.fail("Extended pounding JSON should decode");
            return;
        }

        // Only the first input is checked in depth, with count 2 and its own glass-bottle return
        // container.
        if (recipe.inputs().size() != 2
                || recipe.inputs().get(0).count() != 2
                || recipe.inputs().get(0).returnContainer() == null
                || !recipe.inputs().get(0).returnContainer().is(Items.GLASS_BOTTLE)) {
            helper.fail("Multi-input counts and per-input containers should survive decoding");
        }

        // Two stage models again give done state 3, matching the overlay case.
        if (recipe.poundTimes() != 2
                || Math.abs(recipe.chargeThreshold() - 0.5F) > 1.0e-4F
                || recipe.stageModels().size() != 2
                || recipe.doneState() != 3) {
            helper.fail("Pound times / charge threshold / stage models should survive decoding");
        }

        // Pool entries are flattened into the same results list after the normal results: two
        // normal plus two pooled makes 4.
        if (recipe.results().size() != 4) {
            helper.fail("Two normal results plus two pool entries should be decoded");
        }

        // Indices 2 and 3 follow the JSON order of the pool entries, egg then wheat.
        PoundingRecipes.Result poolEgg = recipe.results().get(2);
        PoundingRecipes.Result poolWheat = recipe.results().get(3);
        // The pool-level chance (0.5) and byproduct flag must be carried onto each pooled entry,
        // alongside the entry's own weight and count range.
        if (!poolEgg.pooled()
                || !"bonus".equals(poolEgg.pool())
                || poolEgg.weight() != 3
                || !poolEgg.byproduct()
                || Math.abs(poolEgg.poolChance() - 0.5F) > 1.0e-4F
                || poolWheat.weight() != 1
                || poolWheat.minCount() != 2
                || poolWheat.maxCount() != 4) {
            helper.fail("Random pool entries should keep id, weight, chance, range and byproduct flag");
        }

        helper.succeed();
    }

    /** 随机产物池：每次完成恰好挑一项；权重生效。 */
    @GameTest(template = "empty")
    public static void randomPoolPicksExactlyOneEntry(GameTestHelper helper) {
        // The Recipe is built by hand. Paper uses the five-argument Result, making it an unpooled
        // guaranteed result. Sugar (weight 3) and egg (weight 1, count 2 to 4) share pool "bonus"
        // with pool chance 1.0, so every roll must pick exactly one of them.
        PoundingRecipes.Recipe recipe = new PoundingRecipes.Recipe(
                DdIds.of("northeast_china_delight", "pounding/test_pool"),
                0,
                List.of(new PoundingRecipes.Input(Ingredient.of(Items.SUGAR), 1, null)),
                Ingredient.of(Items.STICK),
                1,
                0.9F,
                List.of(DdIds.of("northeast_china_delight", "block/wooden_mortar_1")),
                List.of(
                        new PoundingRecipes.Result(new ItemStack(Items.PAPER), 1, 1, 1.0F, false),
                        new PoundingRecipes.Result(new ItemStack(Items.SUGAR), 1, 1, 1.0F, false, "bonus", 3, 1.0F),
                        new PoundingRecipes.Result(new ItemStack(Items.EGG), 2, 4, 1.0F, false, "bonus", 1, 1.0F)
                ),
                PoundingRecipes.Transition.SEQUENTIAL
        );

        // A fixed seed makes all 300 rolls repeat exactly, so the weight check below cannot pass
        // on one run and fail on the next.
        RandomSource random = RandomSource.create(20261017L);
        int eggs = 0;
        for (int i = 0; i < 300; i++) {
            List<ItemStack> rolled = recipe.rollResults(random);
            // Expected shape of each roll: the guaranteed paper first, then exactly one pooled
            // stack.
            if (rolled.size() != 2 || !rolled.get(0).is(Items.PAPER)) {
                helper.fail("Pool roll must produce the guaranteed item plus exactly one pool entry");
                return;
            }
            ItemStack bonus = rolled.get(1);
            if (bonus.is(Items.EGG)) {
                eggs++;
                // An egg count is only valid inside its 2..4 range.
                if (bonus.getCount() < 2 || bonus.getCount() > 4) {
                    helper.fail("Random pool count must stay inside min_count..max_count");
                    return;
                }
            } else if (!bonus.is(Items.SUGAR)) {
                helper.fail("Pool roll produced an item outside the pool");
                return;
            }
        }

        // 权重 3:1，300 次里蛋既不应 0 次也不应 300 次
        if (eggs == 0 || eggs == 300) {
            // With weights 3:1 eggs should come up about a quarter of the time, near 75 of 300.
            // Only the two extremes are rejected, so the exact count can vary with the seed.
            helper.fail("Weighted pool should select both entries over 300 deterministic rolls");
        }

        helper.succeed();
    }

    /** pool_chance=0 的随机池即使只有这一项也不产出。 */
    @GameTest(template = "empty")
    public static void zeroChancePoolNeverDrops(GameTestHelper helper) {
        // This pool has one entry but a pool chance of 0.0, so that single entry must never be
        // chosen, even with no competitor.
        PoundingRecipes.Recipe recipe = new PoundingRecipes.Recipe(
                DdIds.of("northeast_china_delight", "pounding/test_pool_zero"),
                0,
                List.of(new PoundingRecipes.Input(Ingredient.of(Items.SUGAR), 1, null)),
                Ingredient.of(Items.STICK),
                1,
                0.9F,
                List.of(DdIds.of("northeast_china_delight", "block/wooden_mortar_1")),
                List.of(
                        new PoundingRecipes.Result(new ItemStack(Items.PAPER), 1, 1, 1.0F, false),
                        new PoundingRecipes.Result(new ItemStack(Items.EGG), 1, 1, 1.0F, false, "bonus", 1, 0.0F)
                ),
                PoundingRecipes.Transition.SEQUENTIAL
        );

        // Fifty seeded rolls; each must yield only the unpooled paper.
        RandomSource random = RandomSource.create(7L);
        for (int i = 0; i < 50; i++) {
            List<ItemStack> rolled = recipe.rollResults(random);
            if (rolled.size() != 1 || !rolled.get(0).is(Items.PAPER)) {
                helper.fail("Pool with chance=0 must never produce an output");
                return;
            }
        }

        helper.succeed();
    }

    /** 按全部内容物选配方：只放熟花生应凑齐只要熟花生的那条，只放蜂蜜应算「熟花生+蜂蜜」那条、还没凑齐。 */
    @GameTest(template = "empty")
    public static void depositChoosesRecipeByAllContents(GameTestHelper helper) {
        // Two recipes differ only in whether a honey bottle is required. Both accept one roasted
        // peanut and both produce paper.
        PoundingRecipes.Recipe withHoney = decode(sharedPeanutJson(true), DdIds.of("northeast_china_delight",
                "pounding/a_test_peanut_honey"));
        PoundingRecipes.Recipe peanutOnly = decode(sharedPeanutJson(false), DdIds.of("northeast_china_delight",
                "pounding/b_test_peanut_only"));
        if (withHoney == null || peanutOnly == null) {
            helper.fail("Test pounding JSON should decode");
            return;
        }

        // The recipe that needs honey is listed first, so picking the peanut-only recipe below
        // cannot come from list position alone.
        List<PoundingRecipes.Recipe> recipes = List.of(withHoney, peanutOnly);
        ItemStack peanut = new ItemStack(ModItems.ROASTED_PEANUTS.get());
        ItemStack honey = new ItemStack(Items.HONEY_BOTTLE);

        // 只放熟花生：凑齐只要熟花生的那条。
        PoundingRecipes.Fit onlyPeanut = PoundingRecipes.choose(recipes, List.of(peanut));
        // Both recipes accept a lone peanut. choose must return the fit that is already complete
        // rather than the honey recipe that is still missing honey.
        helper.assertTrue(onlyPeanut != null && onlyPeanut.complete() && onlyPeanut.recipe() == peanutOnly,
                "只放熟花生应凑齐只要熟花生的那条");

        // 只放蜂蜜：算带蜂蜜那条，但还没凑齐。
        PoundingRecipes.Fit onlyHoney = PoundingRecipes.choose(recipes, List.of(honey));
        // Honey alone fits only the honey recipe. choose still returns that partial fit, with
        // complete() false, instead of null.
        helper.assertTrue(onlyHoney != null && !onlyHoney.complete() && onlyHoney.recipe() == withHoney,
                "只放蜂蜜应算熟花生 + 蜂蜜那条、还没凑齐");

        // 两样都放：不管先放哪样都得是带蜂蜜那条。
        for (List<ItemStack> both : List.of(
                List.of(peanut, honey), List.of(honey, peanut))) {
            // The peanut-only recipe cannot take honey, so with both items deposited in either
            // order the only complete fit is the honey recipe.
            PoundingRecipes.Fit fit = PoundingRecipes.choose(recipes, both);
            helper.assertTrue(fit != null && fit.complete() && fit.recipe() == withHoney,
                    "熟花生和蜂蜜都放了，不管先后都应凑齐熟花生 + 蜂蜜那条");
        }

        // 放了哪条配方都不要的东西——一条也凑不上。
        helper.assertTrue(PoundingRecipes.choose(recipes, List.of(peanut, new ItemStack(Items.COBBLESTONE))) == null,
                "放了哪条配方都不要的东西应一条也凑不上");

        // room：两条都只要一个熟花生，放完一个就不该再收。
        helper.assertTrue(PoundingRecipes.room(recipes, List.of(), peanut.copyWithCount(5)) == 1,
                "两条都只要一个熟花生，一次只放一个");
        // room reports how many of the offered stack can still go in. Offered 5 peanuts, it must
        // give 1 on empty contents and 0 once a peanut is in, because each recipe needs exactly
        // one.
        helper.assertTrue(PoundingRecipes.room(recipes, List.of(peanut), peanut.copyWithCount(5)) == 0,
                "已经有一个熟花生，两条都不收第二个");
        // 凑齐只要熟花生那条以后还能放蜂蜜。
        helper.assertTrue(PoundingRecipes.room(recipes, List.of(peanut), honey.copyWithCount(3)) == 1,
                "凑齐只要熟花生那条以后还能放蜂蜜");
        helper.succeed();
    }

    /** 液体字段：输入的 liquid（对象 / 字符串 / 水）、finished_liquid，以及按已放入内容挑液面。 */
    @GameTest(template = "empty")
    public static void liquidFieldsDecode(GameTestHelper helper) {
        // Four inputs cover the liquid forms. The first uses object form with fluid, texture and
        // color. The second is a water:true entry with no ingredient. The third uses a string
        // fluid id. The fourth has no liquid at all. finished_liquid names the product's fluid.
        PoundingRecipes.Recipe recipe = decode("""
                {"inputs":[{"ingredient":{"item":"minecraft:honey_bottle"},"count":1,"liquid":{"fluid":"create:honey","texture":"northeast_china_delight:block/honey_still","color":"#80FF8800"}},{"water":true,"count":1},{"ingredient":{"item":"minecraft:sugar"},"count":1,"liquid":"minecraft:lava"},{"ingredient":{"item":"minecraft:wheat"},"count":1}],"tool":{"item":"northeast_china_delight:wooden_mallet"},"stage_models":["northeast_china_delight:block/wooden_mortar_1"],"finished_liquid":"northeast_china_delight:vegetable_oil","result":{"item":"minecraft:paper","count":1}}""",
                DdIds.of("northeast_china_delight", "pounding/test_liquid"));
        if (recipe == null) {
            helper.fail("带 liquid 的配方应能解析");
            return;
        }

        // 对象写法：流体 id + 贴图 + 染色全读到。
        PoundingRecipes.Liquid honey = recipe.inputs().get(0).liquid();
        // Only the fluid path is compared, not its namespace. The "#80FF8800" string must become
        // the same 32-bit value as the int literal 0x80FF8800.
        helper.assertTrue(honey != null && honey.fluid() != null && honey.fluid().getPath().equals("honey")
                        && honey.texture() != null && honey.color() == 0x80FF8800,
                "对象写法：fluid、texture、color 都要读到");

        // 一份水不写 liquid 也应算水。
        PoundingRecipes.Liquid water = recipe.inputs().get(1).liquid();
        // The water entry has no liquid key, yet it must still report the water fluid.
        helper.assertTrue(water != null && water.fluid() != null && water.fluid().getPath().equals("water"),
                "一份水不写 liquid 也应算水");

        // 字符串写法就是流体 id，不染色。
        PoundingRecipes.Liquid lava = recipe.inputs().get(2).liquid();
        // The string form gives the default color 0xFFFFFFFF, meaning no tint.
        helper.assertTrue(lava != null && lava.fluid() != null && lava.fluid().getPath().equals("lava")
                        && lava.color() == 0xFFFFFFFF,
                "字符串写法就是流体 id，不染色");

        // 没写 liquid 的不是液体。
        helper.assertTrue(recipe.inputs().get(3).liquid() == null, "没写 liquid 的不是液体");

        // 成品的液体。
        helper.assertTrue(recipe.finishedLiquid() != null
                        && recipe.finishedLiquid().fluid().getPath().equals("vegetable_oil"),
                "finished_liquid 应读到");

        // 只放了第三样（糖）时，depositedLiquid 应返回第三样的液体。
        helper.assertTrue(recipe.depositedLiquid(i -> i == 2 ? 1 : 0) == lava, "只放了第三样时画的应是第三样的液面");
        helper.succeed();
    }

    /** 两条熟花生配方的 JSON，差别只有要不要蜂蜜瓶子；成品都是纸。 */
    private static String sharedPeanutJson(boolean withHoney) {
        // The honey fragment starts with a comma so it can be appended as a second element inside
        // the inputs array.
        String honey = withHoney ? ",{\"ingredient\":{\"item\":\"minecraft:honey_bottle\"},\"count\":1}" : "";
        // Every shared field is the same for both variants, so any difference in choose or room
        // comes from the input list alone.
        return "{\"inputs\":[{\"ingredient\":{\"item\":\"northeast_china_delight:roasted_peanuts\"},\"count\":1}"
                + honey
                + "],\"tool\":{\"item\":\"northeast_china_delight:wooden_mallet\"},\"pound_times\":3,"
                + "\"stage_models\":[\"northeast_china_delight:block/wooden_mortar_1\"],"
                + "\"result\":{\"item\":\"minecraft:paper\",\"count\":1},\"transition\":\"sequential\"}";
    }

    /**
     * Parses the text to a JsonObject and calls PoundDataRecipe's decode with the given id. The
     * null receiver works only because decode is static. Exceptions thrown inside decode arrive
     * wrapped in InvocationTargetException and are rethrown as IllegalStateException.
     */
    private static PoundingRecipes.Recipe decode(String json, ResourceLocation id) {
        try {
            Method method = PoundDataRecipe.class.getDeclaredMethod(
                    "decode", JsonObject.class, ResourceLocation.class);
            // decode is private, so it cannot be called without turning off the access check.
            method.setAccessible(true);
            return (PoundingRecipes.Recipe) method.invoke(
                    null, JsonParser.parseString(json).getAsJsonObject(), id);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Unable to decode pounding JSON in game test", exception);
        }
    }
}
