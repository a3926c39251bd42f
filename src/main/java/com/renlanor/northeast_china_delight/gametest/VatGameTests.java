/*
 * Game tests for the vat block. Each test places a fresh vat at the relative position AT on the
 * empty template and sets its contents, liquids, cover, press and block state directly. It then
 * drives the vat through simulated right-clicks, VatBrewing calls or the block's fluid and item
 * capabilities, and checks the state that results. helper.fail throws, so no check after a failed
 * one runs, and later steps may rely on earlier ones having held. Shared helpers build vats
 * (placeVat, finishedVat, finishSoySauce, finishFishSauce), round-trip recipe JSON through the
 * serializer's JSON codec and network stream codec, and confirm that a brewing tick was scheduled.
 * Other tests compare JEI page data, displayed counts and the recipe validator against the rules
 * the vat enforces in play.
 */
package com.renlanor.northeast_china_delight.gametest;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.renlanor.northeast_china_delight.block.ModBlocks;
import com.renlanor.northeast_china_delight.block.Vat;
import com.renlanor.northeast_china_delight.block.VatBlockEntity;
import com.renlanor.northeast_china_delight.compat.jei.VatJeiRecipe;
import com.renlanor.northeast_china_delight.compat.jei.VatJeiRecipes;
import com.renlanor.northeast_china_delight.crafting.ModVatRecipes;
import com.renlanor.northeast_china_delight.crafting.VatBrewing;
import com.renlanor.northeast_china_delight.crafting.VatDataRecipe;
import com.renlanor.northeast_china_delight.crafting.VatRecipe;
import com.renlanor.northeast_china_delight.crafting.VatRecipeJson;
import com.renlanor.northeast_china_delight.crafting.VatRecipeValidator;
import com.renlanor.northeast_china_delight.crafting.VatRecipes;
import com.renlanor.northeast_china_delight.fluid.ModFluids;
import com.renlanor.northeast_china_delight.item.ModItems;
import com.renlanor.northeast_china_delight.item.SeasoningBottleItem;
import com.renlanor.northeast_china_delight.util.DdIds;
import com.mojang.serialization.JsonOps;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;
import net.neoforged.neoforge.items.IItemHandler;

import org.jetbrains.annotations.Nullable;

/**
 * 大缸的实际对局自检。每个用例在空平台上放一只大缸，直接摆好条件，
 * 再用 click 模拟一次右键。
 */
@GameTestHolder("northeast_china_delight")
@PrefixGameTestTemplate(false)
public final class VatGameTests {
    /**
     * Only static test methods and helpers live here; the private constructor keeps the holder
     * from being instantiated.
     */
    private VatGameTests() {}

    /**
     * Tests use survival players where they count what reaches the inventory, and creative players
     * where only the vat's own state is checked afterwards.
     */
    private static Player mockPlayer(GameTestHelper helper, GameType gameType) {
        return helper.makeMockPlayer(gameType);
    }

    /**
     * Relative to the test structure. Helper methods such as setBlock, useBlock, getBlockEntity
     * and destroyBlock take it as is, while direct ServerLevel calls and assertScheduled need
     * helper.absolutePos(AT).
     */
    private static final BlockPos AT = new BlockPos(1, 1, 1);

    /**
     * The three empty-hand collection tests share assertFinishedItemCanBeTaken. Each puts the
     * finished product item itself into a fermented vat, so only the hand-out path is covered
     * here. The napa-to-sour conversion on collection is covered by
     * vatFinishedPicklesCanBeTakenBeforeSourWater.
     */
    @GameTest(template = "empty")
    public static void vatFinishedBeanSproutsCanBeTakenWithEmptyHand(GameTestHelper helper) {
        assertFinishedItemCanBeTaken(helper, VatRecipes.Kind.BEAN_SPROUTS, ModItems.BEAN_SPROUTS.get());
    }

    @GameTest(template = "empty")
    public static void vatFinishedSourCornCanBeTakenWithEmptyHand(GameTestHelper helper) {
        assertFinishedItemCanBeTaken(helper, VatRecipes.Kind.SOUR_CORN, ModItems.SOUR_CORN_KERNELS.get());
    }

    @GameTest(template = "empty")
    public static void vatFinishedSourCabbageCanBeTakenWithEmptyHand(GameTestHelper helper) {
        assertFinishedItemCanBeTaken(helper, VatRecipes.Kind.PICKLE, ModItems.SOUR_CABBAGE.get());
    }

    /**
     * The cover comes off in its own click. With a rug on a finished vat, the first empty-hand
     * click must return the rug and leave the bean sprouts, and only the second click hands the
     * sprouts out.
     */
    @GameTest(template = "empty")
    public static void vatFinishedCoverComesOffBeforeCollecting(GameTestHelper helper) {
        Item rug = clothRug();
        // clothRug returns null when no canvas_rug item is registered; fail throws here, so a null
        // rug is never used below.
        if (rug == null) { helper.fail("Missing canvas rug for vat collection test"); }

        // finishedVat binds the bean-sprouts recipe and sets FERMENTED but adds nothing; the
        // product and the cover are added by hand on the next line.
        VatBlockEntity vat = finishedVat(helper, VatRecipes.Kind.BEAN_SPROUTS);
        vat.addContent(new ItemStack(ModItems.BEAN_SPROUTS.get())); vat.setCover(new ItemStack(rug));
        Player player = mockPlayer(helper, GameType.SURVIVAL);
        click(helper, player, ItemStack.EMPTY);
        // Three conditions must all hold: the rug is no longer on the vat, exactly one rug is in
        // the inventory, and the single sprout is still inside.
        if (vat.isCovered() || player.getInventory().countItem(rug) != 1
                || vat.countOf(ModItems.BEAN_SPROUTS.get()) != 1) {
            helper.fail("First finished-vat click should return the rug before collecting food");
        }

        click(helper, player, ItemStack.EMPTY);
        if (vat.countOf(ModItems.BEAN_SPROUTS.get()) != 0
                || player.getInventory().countItem(ModItems.BEAN_SPROUTS.get()) != 1) {
            helper.fail("Finished food should be collectible after removing the rug");
        }
        helper.succeed();
    }

    /**
     * Solid residue and product liquid are collected separately: an empty hand takes the residue
     * item while the 250 mB of soy paste stays in the tank untouched.
     */
    @GameTest(template = "empty")
    public static void vatFinishedSoyResidueCanBeTakenBeforeLiquid(GameTestHelper helper) {
        VatBlockEntity vat = finishedVat(helper, VatRecipes.Kind.PASTE);
        vat.addContent(new ItemStack(ModItems.SOY_RESIDUE.get()));
        vat.setProductMb(ModFluids.soyPasteSource(), 250);
        Player player = mockPlayer(helper, GameType.SURVIVAL);
        click(helper, player, ItemStack.EMPTY);
        if (vat.countOf(ModItems.SOY_RESIDUE.get()) != 0
                || player.getInventory().countItem(ModItems.SOY_RESIDUE.get()) != 1
                || vat.productMb(ModFluids.soyPasteSource()) != 250) {
            helper.fail("Solid residue should be collectible without draining the liquid first");
        }
        helper.succeed();
    }

    /**
     * Raw napa cabbage sits in a fermented pickle vat, so the test expects the conversion to
     * happen as the item is taken. The vat loses the napa cabbage, the player receives sour
     * cabbage, and the 1000 mB of sour water is left as it was.
     */
    @GameTest(template = "empty")
    public static void vatFinishedPicklesCanBeTakenBeforeSourWater(GameTestHelper helper) {
        Item cabbage = ModItems.NAPA_CABBAGE.get();
        VatBlockEntity vat = finishedVat(helper, VatRecipes.Kind.PICKLE);
        vat.addContent(new ItemStack(cabbage)); vat.setProductMb(ModFluids.sourWaterSource(), 1000);
        Player player = mockPlayer(helper, GameType.SURVIVAL);

        click(helper, player, ItemStack.EMPTY);
        if (vat.countOf(cabbage) != 0
                || player.getInventory().countItem(ModItems.SOUR_CABBAGE.get()) != 1
                || vat.productMb(ModFluids.sourWaterSource()) != 1000) {
            helper.fail("Finished cabbage should convert on collection without losing the sour water");
        }
        helper.succeed();
    }

    /**
     * Liquid kvass is only handed out into a glass bottle. Example: with 1500 mB in the vat, the
     * empty hand and the bowl both leave 1500. One glass bottle then yields one kvass item and
     * leaves 1250 mB, the 250 mB serving checked below.
     */
    @GameTest(template = "empty")
    public static void vatFinishedKvassRequiresBottle(GameTestHelper helper) {
        VatBlockEntity vat = finishedVat(helper, VatRecipes.Kind.KVASS);
        int amount = 1500;
        vat.setProductMb(ModFluids.kvassSource(), amount);
        Player player = mockPlayer(helper, GameType.SURVIVAL);

        // Both wrong-container clicks run before the single amount check, so either one draining
        // kvass makes the test fail.
        click(helper, player, ItemStack.EMPTY); click(helper, player, new ItemStack(Items.BOWL));
        if (vat.productMb(ModFluids.kvassSource()) != amount) {
            helper.fail("An empty hand or bowl must not collect kvass");
        }

        click(helper, player, new ItemStack(Items.GLASS_BOTTLE));
        if (player.getInventory().countItem(ModItems.KVASS.get()) != 1
                || vat.productMb(ModFluids.kvassSource()) != amount - 250) {
            helper.fail("A glass bottle should collect exactly one serving of kvass");
        }
        helper.succeed();
    }

    /**
     * The first state of the first JEI page for kvass must show the kvass fluid at productMbFor(3)
     * mB with no result item. It must also list exactly one collection container, a glass bottle,
     * matching what the gameplay test above requires.
     */
    @GameTest(template = "empty")
    public static void vatKvassJeiUsesLiquidAndBottle(GameTestHelper helper) {
        VatRecipe recipe = VatRecipes.recipeOf(VatRecipes.Kind.KVASS, helper.getLevel());
        VatJeiRecipe.State state = VatJeiRecipes.pagesFor(recipe).get(0).first();
        if (!state.hasResultFluid() || state.resultFluid() != ModFluids.KVASS.get()
                || state.resultFluidMb() != recipe.productMbFor(3) || state.hasResultItem()
                || state.collectionContainers().size() != 1
                || !state.collectionContainers().get(0).is(Items.GLASS_BOTTLE)) {
            helper.fail("KVASS JEI must show the liquid output and a separate collection bottle");
        }
        helper.succeed();
    }

    /**
     * Cross-checks every recipe's JEI collection containers against the serving rules that
     * gameplay uses. A recipe may have no pages only when hasRequiredInputs is false; otherwise a
     * missing page fails the test.
     */
    @GameTest(template = "empty")
    public static void vatJeiCollectionContainersFollowProducts(GameTestHelper helper) {
        for (VatRecipe recipe : VatRecipes.all(helper.getLevel())) {
            List<VatJeiRecipe> pages = VatJeiRecipes.pagesFor(recipe);
            if (pages.isEmpty()) {
                if (VatJeiRecipes.hasRequiredInputs(recipe)) {
                    helper.fail("配方 " + recipe.id() + " 输入齐全却没有 JEI 页面");
                }
                continue;
            }
            // The collected fluid is the recipe's product. When there is none and the recipe needs
            // an input fluid that it keeps afterwards, the kept input is what remains to collect.
            // Example: no product, input fluid X, inputAfter KEEP gives product X.
            Fluid product = recipe.liquid().product();
            if (product == null && recipe.liquid().requiresInputFluid()
                    && recipe.liquid().inputAfter() == VatRecipe.LiquidAfter.KEEP) {
                product = recipe.liquid().inputFluid();
            }
            // A null serving means nothing can be bottled, so every state must list no containers.
            // Otherwise each state must list exactly one container equal to
            // servingOf(product).container().
            VatRecipes.Serving serving = product == null ? null : VatRecipes.servingOf(product);
            for (VatJeiRecipe page : pages) for (VatJeiRecipe.State state : page.states()) {
                if ((serving == null && !state.collectionContainers().isEmpty())
                    || (serving != null && (state.collectionContainers().size() != 1
                        || !state.collectionContainers().get(0).is(serving.container())))) {
                    helper.fail("JEI collection container differs from gameplay: " + recipe.id());
                }
            }
        }
        helper.succeed();
    }

    /**
     * A bare JSON string and a {"text": ...} object must both decode to the same literal verb.
     * That verb must survive codec parsing, the network stream codec, binding to an id with
     * rule(id), and JEI page generation.
     */
    @GameTest(template = "empty")
    public static void vatCustomLiteralVerbSurvivesNetworkAndJei(GameTestHelper helper) {
        for (String value : List.of("\"催芽\"", "{\"text\":\"催芽\"}")) {
            JsonObject config = verbTestConfig();
            // verbTestConfig returns a new object on each call, so adding "verb" here does not
            // leak into the next loop pass.
            config.add("verb", JsonParser.parseString(value));
            VatRecipe recipe = roundTripVerbRecipe(helper, config);
            if (recipe == null || !recipe.verb().getString().equals("催芽")
                    || !VatJeiRecipes.pagesFor(recipe).get(0).first().verb().getString().equals("催芽")) {
                helper.fail("Custom vat verb must survive network sync, ID binding and JEI generation");
            }
        }
        helper.succeed();
    }

    /**
     * A {"translate": key} verb must stay a TranslatableContents with the same key, both on the
     * synced recipe and on the verb shown by the first JEI state, rather than being flattened to
     * text.
     */
    @GameTest(template = "empty")
    public static void vatCustomTranslatedVerbSurvivesNetworkAndJei(GameTestHelper helper) {
        JsonObject config = verbTestConfig();
        String key = "test.vat.custom_verb";
        JsonObject verb = new JsonObject();
        verb.addProperty("translate", key);
        config.add("verb", verb);

        VatRecipe recipe = roundTripVerbRecipe(helper, config);
        if (recipe == null || !(recipe.verb().getContents() instanceof TranslatableContents contents)
                || !contents.getKey().equals(key)
                || !(VatJeiRecipes.pagesFor(recipe).get(0).first().verb().getContents()
                        instanceof TranslatableContents displayed)
                || !displayed.getKey().equals(key)) {
            helper.fail("Translated vat verbs must remain translatable after sync and JEI generation");
        }
        helper.succeed();
    }

    /**
     * The test config has no "verb" field, so the round-tripped BEAN_SPROUTS recipe must carry the
     * default translatable verb whose key is checked below.
     */
    @GameTest(template = "empty")
    public static void vatLegacyRecipesGetDefaultVerbs(GameTestHelper helper) {
        VatRecipe recipe = roundTripVerbRecipe(helper, verbTestConfig());
        if (recipe == null || !(recipe.verb().getContents() instanceof TranslatableContents contents)
                || !contents.getKey().equals("process.northeast_china_delight.vat.sprouting")) {
            helper.fail("Legacy vat recipes without a verb should keep a suitable default action");
        }
        helper.succeed();
    }

    /**
     * Each value must make VatRecipeJson.decode throw JsonParseException. The list covers blank
     * strings, JSON null, a number, an array, an empty object, an object with both text and
     * translate, and objects whose text or translate is empty.
     */
    @GameTest(template = "empty")
    public static void vatInvalidVerbsAreRejected(GameTestHelper helper) {
        for (String value : List.of(
                "\"\"", "\"   \"", "null", "5", "[]", "{}",
                "{\"text\":\"x\",\"translate\":\"y\"}", "{\"text\":\"\"}", "{\"translate\":\"\"}")) {
            JsonObject config = verbTestConfig();
            config.add("verb", JsonParser.parseString(value));
            // A caught JsonParseException moves straight to the next value; any other exception
            // type is not caught here and fails the test on its own.
            try {
                VatRecipeJson.decode(null, config);
            } catch (JsonParseException expected) {
                continue;
            }
            // Reached only when decode accepted the value without throwing.
            helper.fail("Invalid vat verb should be rejected: " + value);
        }
        helper.succeed();
    }

    /**
     * Minimal valid BEAN_SPROUTS config: no seal, 30 seconds, no liquid rules, and one slot that
     * takes exactly one wheat and converts it to bean sprouts. Parsing the text block on every
     * call gives each caller its own object to change.
     */
    private static JsonObject verbTestConfig() {
        return JsonParser.parseString("""
                {"kind":"BEAN_SPROUTS","seal":"NONE","seconds":30,"liquid":{},
                 "slots":[{"ingredient":{"item":"minecraft:wheat"},"fate":"CONVERT",
                   "bounds":{"type":"exact","count":1},"result":"northeast_china_delight:bean_sprouts"}]}
                """).getAsJsonObject();
    }

    /**
     * Builds a recipe as it would arrive over the network. The config is wrapped as {"type":
     * "northeast_china_delight:vat", "config": ...} and parsed with the serializer's codec, where
     * getOrThrow throws on a parse error. It is then written to and read back from a buffer with
     * the stream codec, and finally bound to a fixed id by rule(id). Callers treat a null result
     * as failure. Besides verbs it serves the mapped-converter and input-fluid tests.
     */
    private static VatRecipe roundTripVerbRecipe(GameTestHelper helper, JsonObject config) {
        ResourceLocation id = DdIds.of("northeast_china_delight", "vat/verb_sync_test");
        JsonObject json = new JsonObject();
        json.addProperty("type", "northeast_china_delight:vat");
        json.add("config", config);

        VatDataRecipe source = ModVatRecipes.SERIALIZER.get().codec().codec()
                .parse(JsonOps.INSTANCE, json).getOrThrow();
        // RegistryFriendlyByteBuf carries the level's registry access so registry-backed values
        // such as items and fluids can be encoded and decoded.
        RegistryFriendlyByteBuf buffer =
                new RegistryFriendlyByteBuf(Unpooled.buffer(), helper.getLevel().registryAccess());
        try {
            ModVatRecipes.SERIALIZER.get().streamCodec().encode(buffer, source);
            return ModVatRecipes.SERIALIZER.get().streamCodec().decode(buffer).rule(id);
        } finally {
            // The Netty buffer is released in finally, so it is freed even when encode or decode
            // throws.
            buffer.release();
        }
    }

    /**
     * Places a vat bound to the current recipe of the given kind and marks it FERMENTED, giving a
     * finished but empty vat; callers add the product items or liquid they need.
     */
    private static VatBlockEntity finishedVat(GameTestHelper helper, VatRecipes.Kind kind) {
        VatRecipe recipe = VatRecipes.recipeOf(kind, helper.getLevel());
        if (recipe == null) { helper.fail("Missing vat recipe: " + kind); }
        VatBlockEntity vat = placeVat(helper);
        vat.setRecipe(recipe);
        // FERMENTED is a block-state property, so it is set through the level with UPDATE_ALL
        // rather than on the block entity; vat.getBlockPos() is already absolute.
        helper.getLevel().setBlock(vat.getBlockPos(),
            vat.getBlockState().setValue(Vat.FERMENTED, true), Block.UPDATE_ALL);
        return vat;
    }

    /**
     * Puts one product item into a finished vat and right-clicks with an empty hand. The vat must
     * end with none of it and the survival player with exactly one, instead of the click only
     * reporting progress.
     */
    private static void assertFinishedItemCanBeTaken(GameTestHelper helper, VatRecipes.Kind kind, Item product) {
        VatBlockEntity vat = finishedVat(helper, kind);
        vat.addContent(new ItemStack(product));
        Player player = mockPlayer(helper, GameType.SURVIVAL);
        click(helper, player, ItemStack.EMPTY);
        if (vat.countOf(product) != 0 || player.getInventory().countItem(product) != 1) {
            helper.fail("Empty-hand right-click must collect finished " + BuiltInRegistries.ITEM.getKey(product)
                + " rather than report progress");
        }
        helper.succeed();
    }

    /**
     * Pickling produces sour water scaled by layers. productMbFor(3) must be 3000, and once the
     * recipe is bound the tank capacity must also be 3000 so the whole output fits.
     */
    @GameTest(template = "empty")
    public static void vatPickleProducesThreeBucketsOfSourWater(GameTestHelper helper) {
        VatRecipe recipe = VatRecipes.recipeOf(VatRecipes.Kind.PICKLE, helper.getLevel());
        if (recipe == null || recipe.liquid().product() != ModFluids.sourWaterSource()
            || recipe.productMbFor(3) != 3000) { helper.fail("Missing or invalid sour water recipe: " + VatRecipes.Kind.PICKLE); }
        VatBlockEntity vat = placeVat(helper); vat.setRecipe(recipe);
        if (vat.getTankCapacity(0) != 3000) { helper.fail("Sour water tank is smaller than the pickle recipe output"); }
        helper.succeed();
    }

    /**
     * The spicy pickle is a dry recipe: no water, no sour water, no product liquid, no serving
     * container, and a base time of 60 from secondsFor(0). Its JEI states must match, showing no
     * liquid, no result fluid and no collection container.
     */
    @GameTest(template = "empty")
    public static void vatSpicyPickleNeedsNoLiquid(GameTestHelper helper) {
        VatRecipe recipe = VatRecipes.recipeOf(VatRecipes.Kind.SPICY_PICKLE, helper.getLevel());
        if (recipe == null || recipe.liquid().waterMax() != 0 || recipe.liquid().sourWaterMb() != 0
                || recipe.liquid().product() != null || recipe.liquid().servingContainer() != null
                || recipe.secondsFor(0) != 60) {
            helper.fail("辣白菜应为无水、无酸引水、无液体容器、60 秒基准的配方");
        }
        for (VatJeiRecipe page : VatJeiRecipes.pagesFor(recipe)) {
            for (VatJeiRecipe.State state : page.states()) {
                if (state.hasLiquid() || state.hasResultFluid() || !state.collectionContainers().isEmpty()) {
                    helper.fail("辣白菜的 JEI 页面不应显示液体或取液容器");
                }
            }
        }
        helper.succeed();
    }

    /**
     * Runs the plain pickle setup through recognition, completion and collection; the spicy
     * variant below uses the same helper.
     */
    @GameTest(template = "empty")
    public static void vatPickleCanBeMade(GameTestHelper helper) {
        assertPickleCanBeMade(helper, false);
    }

    @GameTest(template = "empty")
    public static void vatSpicyPickleCanBeMade(GameTestHelper helper) {
        assertPickleCanBeMade(helper, true);
    }

    /**
     * Spicy batches pair cabbages with salt as 4 with 2 and 6 with 3. assertSpicyPickleBatch adds
     * one chili sauce and no fish sauce in both cases.
     */
    @GameTest(template = "empty")
    public static void vatSpicyPickleSupportsFourCabbages(GameTestHelper helper) {
        assertSpicyPickleBatch(helper, 4, 2);
    }

    @GameTest(template = "empty")
    public static void vatSpicyPickleSupportsSixCabbages(GameTestHelper helper) {
        assertSpicyPickleBatch(helper, 6, 3);
    }

    /**
     * Slot acceptance for the spicy recipe: napa cabbage must pass, while cucumber, carrot and
     * green radish must be rejected, so ordinary pickle vegetables cannot start a spicy batch.
     */
    @GameTest(template = "empty")
    public static void vatSpicyPickleUsesOnlyItsFamilyTag(GameTestHelper helper) {
        VatRecipe recipe = VatRecipes.recipeOf(VatRecipes.Kind.SPICY_PICKLE, helper.getLevel());
        if (recipe == null || !recipe.accepts(0, new ItemStack(ModItems.NAPA_CABBAGE.get()))) {
            helper.fail("辣味泡菜族没有接受大白菜");
        }
        for (Item item : List.of(ModItems.CUCUMBER.get(), Items.CARROT, ModItems.GREEN_RADISH.get())) {
            if (recipe.accepts(0, new ItemStack(item))) {
                helper.fail("辣味泡菜族不应接受普通泡菜原料：" + BuiltInRegistries.ITEM.getKey(item));
            }
        }
        helper.succeed();
    }

    /**
     * A slot with a "mapped" converter must keep that converter through codec parsing and the
     * network round trip. It must map napa cabbage to spicy cabbage and hand back any input that
     * no entry matches.
     */
    @GameTest(template = "empty")
    public static void vatMappedConverterSurvivesNetwork(GameTestHelper helper) {
        JsonObject config = JsonParser.parseString("""
            {"kind":"SPICY_PICKLE","seal":"PRESS","seconds":1,"liquid":{},
             "slots":[{"ingredient":{"tag":"northeast_china_delight:spicy_pickle_ingredients"},
               "fate":"KEEP","bounds":{"type":"exact","count":1},
               "converter":{"type":"mapped","entries":[
                 {"ingredient":{"tag":"c:crops/napa_cabbage"},
                  "result":"northeast_china_delight:spicy_cabbage"}]}}]}
            """).getAsJsonObject();
        VatRecipe recipe = roundTripVerbRecipe(helper, config);
        if (recipe == null || recipe.slots().get(0).converter() == null) {
            helper.fail("映射换算没有通过配方同步");
        }
        // fail throws on the check above, so both recipe and converter are non-null from here on.
        VatRecipe.Converter converter = recipe.slots().get(0).converter();
        if (!converter.apply(new ItemStack(ModItems.NAPA_CABBAGE.get()))
                .is(ModItems.SPICY_CABBAGE.get())) {
            helper.fail("大白菜没有按映射转成辣白菜");
        }
        // Cucumber matches no entry of the map, so apply must return a stack of the same item.
        ItemStack cucumber = new ItemStack(ModItems.CUCUMBER.get());
        if (!converter.apply(cucumber).is(cucumber.getItem())) {
            helper.fail("未命中映射的输入应原样返还");
        }
        helper.succeed();
    }

    /**
     * Builds a pickle vat by hand, checks that VatBrewing.ready recognises the expected kind, runs
     * VatBrewing.complete to finish it, and takes one item. Both variants use two napa cabbages,
     * one salt and a stone press. The plain one adds 1000 mB of water; the spicy one adds chili
     * sauce and fish sauce instead.
     */
    private static void assertPickleCanBeMade(GameTestHelper helper, boolean spicy) {
        VatBlockEntity vat = placeVat(helper);
        if (!spicy) vat.addWater(1000);
        for (int i = 0; i < 2; i++) vat.addContent(new ItemStack(ModItems.NAPA_CABBAGE.get()));
        vat.addContent(new ItemStack(ModItems.SALT.get()));
        if (spicy) {
            vat.addContent(new ItemStack(ModItems.CHILI_SAUCE.get()));
            vat.addContent(new ItemStack(ModItems.FISH_SAUCE.get()));
        }
        // The stone is set as the press before ready is asked, so recognition sees a sealed vat.
        vat.setPress(new ItemStack(Items.STONE));

        VatRecipes.Kind expectedKind = spicy ? VatRecipes.Kind.SPICY_PICKLE : VatRecipes.Kind.PICKLE;
        VatRecipe recipe = VatBrewing.ready(vat);
        if (recipe == null || recipe.kind() != expectedKind) {
            helper.fail((spicy ? "辣白菜" : "酸菜") + "配方没有正确认出，实际 " + (recipe == null ? "null" : recipe.kind()));
        }

        // complete is called directly, so the test does not wait for ticks; it takes the absolute
        // position because it works on the level.
        VatBrewing.complete(helper.getLevel(), helper.absolutePos(AT), vat, recipe);
        ItemStack result = VatBrewing.takeOne(vat, new ArrayList<>());
        Item expected = spicy ? ModItems.SPICY_CABBAGE.get() : ModItems.SOUR_CABBAGE.get();
        // The plain pickle must leave at least 1000 mB of sour water from its 1000 mB of water;
        // the spicy pickle must leave neither sour water nor water layers.
        boolean liquidOk = spicy
            ? vat.sourWaterMb() == 0 && vat.waterLayers() == 0
            : vat.sourWaterMb() >= 1000;
        if (!result.is(expected) || !liquidOk) {
            helper.fail((spicy ? "辣白菜" : "酸菜") + "制作/取出失败，结果 "
                + BuiltInRegistries.ITEM.getKey(result.getItem()));
        }
        helper.succeed();
    }

    private static void assertSpicyPickleBatch(GameTestHelper helper, int cabbages, int salt) {
        VatBlockEntity vat = placeVat(helper);
        for (int i = 0; i < cabbages; i++) {
            vat.addContent(new ItemStack(ModItems.NAPA_CABBAGE.get()));
        }
        for (int i = 0; i < salt; i++) vat.addContent(new ItemStack(ModItems.SALT.get()));
        vat.addContent(new ItemStack(ModItems.CHILI_SAUCE.get()));
        vat.setPress(new ItemStack(Items.STONE));

        VatRecipe recipe = VatBrewing.ready(vat);
        if (recipe == null || recipe.kind() != VatRecipes.Kind.SPICY_PICKLE) {
            helper.fail("辣白菜 " + cabbages + " 棵批次没有正确认配方");
        }
        VatBrewing.complete(helper.getLevel(), helper.absolutePos(AT), vat, recipe);
        int produced = 0;
        // One takeOne call per cabbage, and each must return spicy cabbage. Counts are summed, so
        // a stack of several returned by one call is also counted. Example: six cabbages and six
        // takes that each return one give produced = 6.
        for (int i = 0; i < cabbages; i++) {
            ItemStack result = VatBrewing.takeOne(vat, new ArrayList<>());
            if (!result.is(ModItems.SPICY_CABBAGE.get())) {
                helper.fail("辣白菜 " + cabbages + " 棵批次取出失败，结果 "
                    + BuiltInRegistries.ITEM.getKey(result.getItem()));
            }
            produced += result.getCount();
        }
        // After all takes the vat must hold no water layers and no sour water, since the batch
        // used none.
        if (produced != cabbages || vat.waterLayers() != 0 || vat.sourWaterMb() != 0) {
            helper.fail("辣白菜 " + cabbages + " 棵批次应产出 " + cabbages
                + " 个且无液体，实际 " + produced + " 个");
        }
        helper.succeed();
    }

    /**
     * The vat is bound to a recipe built in code under an id the tests treat as disabled. Taking
     * from it must return the raw chili sauce itself and leave the refund list empty, so the
     * ingredient comes back unconverted.
     */
    @GameTest(template = "empty")
    public static void vatDisabledRecipeReturnsItsIngredients(GameTestHelper helper) {
        VatBlockEntity vat = placeVat(helper);
        vat.setRecipe(VatRecipe.of(VatRecipes.Kind.SPICY_PICKLE,
            "northeast_china_delight:vat/disabled_for_test").build());
        vat.addContent(new ItemStack(ModItems.CHILI_SAUCE.get()));
        List<ItemStack> refunds = new ArrayList<>();
        ItemStack taken = VatBrewing.takeOne(vat, refunds);
        if (!taken.is(ModItems.CHILI_SAUCE.get()) || !refunds.isEmpty()) {
            helper.fail("Disabled vat recipe should return raw inputs rather than absorb them");
        }
        helper.succeed();
    }

    /**
     * An unfinished vat bound to the disabled recipe, with PROGRESS set to 1, must give back its
     * chili sauce on an empty-hand click and drop its recipe binding, instead of being stuck until
     * broken.
     */
    @GameTest(template = "empty")
    public static void vatDisabledRecipeCanBeEmptiedWithoutBreaking(GameTestHelper helper) {
        Player player = mockPlayer(helper, GameType.CREATIVE); VatBlockEntity vat = placeVat(helper);
        vat.setRecipe(VatRecipe.of(VatRecipes.Kind.SPICY_PICKLE,
            "northeast_china_delight:vat/disabled_for_test").build());
        vat.addContent(new ItemStack(ModItems.CHILI_SAUCE.get()));
        // PROGRESS is a block-state property; the value 1 marks the vat as already under way.
        helper.getLevel().setBlock(vat.getBlockPos(),
            vat.getBlockState().setValue(Vat.PROGRESS, 1), Block.UPDATE_ALL);

        click(helper, player, ItemStack.EMPTY);
        if (vat.countOf(ModItems.CHILI_SAUCE.get()) != 0 || vat.recipeId() != null) {
            helper.fail("An unfinished disabled vat recipe must return its inputs on an empty-hand click");
        }
        helper.succeed();
    }

    /**
     * The vat holds a full paste setup (three buckets of water, three paste chunks, three salt and
     * a white carpet) but is bound to the disabled paste recipe. None of ready, current, forInsert
     * or sealRecipe may find a working recipe, and PROGRESS must still be 0. This keeps the
     * binding from being replaced by the loaded paste recipe before any tick.
     */
    @GameTest(template = "empty")
    public static void vatDisabledRecipeStopsBeforeFirstTick(GameTestHelper helper) {
        VatBlockEntity vat = placeVat(helper);
        vat.addWater(3000);
        for (int index = 0; index < 3; index++) vat.addContent(new ItemStack(ModItems.SOY_PASTE_CHUNK.get()));
        for (int index = 0; index < 3; index++) vat.addContent(new ItemStack(ModItems.SALT.get()));
        vat.setCover(new ItemStack(Items.WHITE_CARPET));
        vat.setRecipe(VatRecipe.of(VatRecipes.Kind.PASTE,
            "northeast_china_delight:vat/disabled_for_test").build());

        if (vat.getBlockState().getValue(Vat.PROGRESS) != 0 || VatBrewing.ready(vat) != null
                || VatBrewing.current(vat) != null || VatBrewing.forInsert(vat, new ItemStack(Items.WHEAT)) != null
                || VatBrewing.sealRecipe(vat, new ItemStack(Items.WHITE_CARPET)) != null) {
            helper.fail("Disabled vat recipe must not switch to another recipe before the first tick");
        }
        helper.succeed();
    }

    /**
     * While the vat is bound to the disabled pickle recipe, hasMissingUnfinishedRecipe must be
     * true, which the failure message ties to refusing water and sour water. After
     * setKind(PICKLE), the test expects it to turn false, the state the message calls unbound.
     */
    @GameTest(template = "empty")
    public static void vatDisabledRecipeRejectsNewLiquids(GameTestHelper helper) {
        VatBlockEntity vat = placeVat(helper);
        vat.setRecipe(VatRecipe.of(VatRecipes.Kind.PICKLE,
            "northeast_china_delight:vat/disabled_for_test").build());
        if (!vat.hasMissingUnfinishedRecipe()) {
            helper.fail("Disabled vat recipe should not accept water or sour water");
        }

        vat.setKind(VatRecipes.Kind.PICKLE);
        if (vat.hasMissingUnfinishedRecipe()) {
            helper.fail("Unbound vat should still accept water or sour water");
        }
        helper.succeed();
    }

    /**
     * A finished vat whose recipe is disabled must still expose its brewed liquid: tank 0 has to
     * report white vinegar after 250 mB are set as product. FERMENTED is set before the recipe and
     * product are added.
     */
    @GameTest(template = "empty")
    public static void vatDisabledRecipeKeepsItsFinishedFluid(GameTestHelper helper) {
        VatBlockEntity vat = placeVat(helper);
        helper.getLevel().setBlock(vat.getBlockPos(),
            vat.getBlockState().setValue(Vat.FERMENTED, true), Block.UPDATE_ALL);
        vat.setRecipe(VatRecipe.of(VatRecipes.Kind.VINEGAR,
            "northeast_china_delight:vat/disabled_for_test")
            .product(ModFluids.whiteVinegarSource(), 250, false).build());
        vat.setProductMb(ModFluids.whiteVinegarSource(), 250);

        if (vat.getFluidInTank(0).getFluid() != ModFluids.whiteVinegarSource()) {
            helper.fail("Disabled vat recipe should keep its brewed fluid accessible");
        }
        helper.succeed();
    }

    /**
     * Runs VatRecipeValidator over every loaded recipe and fails with the whole list of problems
     * if any are found.
     */
    @GameTest(template = "empty")
    public static void vatRecipesPassSelfCheck(GameTestHelper helper) {
        List<String> problems = VatRecipeValidator.check(VatRecipes.all(helper.getLevel()), true);
        if (!problems.isEmpty()) helper.fail("配方自检没过：" + problems);
        helper.succeed();
    }

    /**
     * Data-pack recipes get their stable id from the recipe path through rule(id). The loaded
     * bean-sprouts recipe must bind to the same id and keep 30 seconds, and an override parsed
     * from JSON must bind with its own 7 seconds. The same override with "disabled": true must
     * give no rule at all.
     */
    @GameTest(template = "empty")
    public static void vatDataPackIdsOverrideAndDisable(GameTestHelper helper) {
        ResourceLocation id = DdIds.of("northeast_china_delight", "vat/bean_sprouts");
        // byKey takes the recipe id; orElseThrow fails the test if the bean-sprouts recipe is not
        // loaded, and the cast requires it to be a VatDataRecipe.
        VatDataRecipe source = (VatDataRecipe) helper.getLevel().getRecipeManager().byKey(id)
                .orElseThrow().value();
        JsonObject override = JsonParser.parseString("""
                {"type":"northeast_china_delight:vat", "config":{
                  "kind":"BEAN_SPROUTS", "priority":20, "seal":"CLOTH", "seconds":7,
                  "liquid":{"water_min":1,"water_max":1,"water_after":"CLEAR"},
                  "slots":[{"ingredient":{"item":"northeast_china_delight:soybean"},
                    "bounds":{"type":"exact","count":1},"fate":"CONVERT",
                    "result":"northeast_china_delight:bean_sprouts"}]
                }}
                """).getAsJsonObject();
        VatDataRecipe changed = ModVatRecipes.SERIALIZER.get().codec().codec()
                .parse(JsonOps.INSTANCE, override).getOrThrow();

        if (source.rule(id) == null || source.rule(id).seconds() != 30
                || !source.rule(id).id().equals(id.toString())
            || changed.rule(id) == null || changed.rule(id).seconds() != 7) {
            helper.fail("数据包大缸配方的路径应成为稳定 ID");
        }
        // deepCopy keeps the override object unchanged while "disabled" is added to the copy's
        // config.
        JsonObject disabled = override.deepCopy();
        disabled.getAsJsonObject("config").addProperty("disabled", true);
        VatDataRecipe removed = ModVatRecipes.SERIALIZER.get().codec().codec()
                .parse(JsonOps.INSTANCE, disabled).getOrThrow();
        if (removed.rule(id) != null) {
            helper.fail("被数据包禁用的大缸配方不应继续提供规则");
        }
        helper.succeed();
    }

    /**
     * Checks displayedCounts for two dry-salted kinds: MEAT must show six main items with three
     * salt, and SALTED_FISH three with three.
     */
    @GameTest(template = "empty")
    public static void vatJeiCountsMatchRecipe(GameTestHelper helper) {
        checkVatJeiCounts(helper, VatRecipes.Kind.MEAT, "咸腊肉", 6, 3);
        checkVatJeiCounts(helper, VatRecipes.Kind.SALTED_FISH, "咸鱼", 3, 3);
        helper.succeed();
    }

    /**
     * displayedCounts(0) must return a two-element array, main count then salt count; a null
     * recipe stops the test through fail before the array is read.
     */
    private static void checkVatJeiCounts(GameTestHelper helper, VatRecipes.Kind kind, String name,
                                          int expectedMain, int expectedSalt) {
        VatRecipe recipe = VatRecipes.recipeOf(kind, helper.getLevel());
        if (recipe == null) helper.fail("缺少大缸配方：" + kind);
        int[] counts = recipe.displayedCounts(0);
        if (counts.length != 2 || counts[0] != expectedMain || counts[1] != expectedSalt) {
            helper.fail(name + "展示的份数不对（主料 " + counts[0]
                    + " / 盐 " + counts[1] + "，期望 " + expectedMain + " / " + expectedSalt + "）");
        }
    }

    /**
     * Every recipe with complete inputs must produce at least one JEI page, and every state on a
     * page must show an item result or a result fluid. The total page count over all recipes must
     * be above zero. MEAT and SALTED_FISH pages are also compared with their displayed counts.
     */
    @GameTest(template = "empty")
    public static void vatJeiPagesAreGenerated(GameTestHelper helper) {
        int displayed = 0;
        for (VatRecipe recipe : VatRecipes.all(helper.getLevel())) {
            List<VatJeiRecipe> pages = VatJeiRecipes.pagesFor(recipe);
            if (pages.isEmpty()) {
                if (VatJeiRecipes.hasRequiredInputs(recipe)) {
                    helper.fail("配方 " + recipe.id() + " 输入齐全却在 JEI 里一页都没有");
                }
                continue;
            }
            displayed += pages.size();
            for (VatJeiRecipe page : pages) for (VatJeiRecipe.State state : page.states()) {
                if (state.results().isEmpty() && !state.hasResultFluid()) helper.fail("配方 " + recipe.id() + " 有一页什么都不产（投料画了、产物没画）");
            }
            // checkPageFollowsIngredient returns at once unless the recipe has that kind, so both
            // calls run for every recipe but each checks only its own kind.
            checkPageFollowsIngredient(helper, recipe, pages, VatRecipes.Kind.MEAT);
            checkPageFollowsIngredient(helper, recipe, pages, VatRecipes.Kind.SALTED_FISH);
        }
        if (displayed <= 0) {
            helper.fail("大缸 JEI 页面总数为 0");
        }
        helper.succeed();
    }

    /**
     * Each state of the JEI page that produces sour cabbage must keep one primary slot and one
     * seasoning slot. The page that produces spicy cabbage must keep one primary and three
     * seasoning slots, and the two pages must have different ids.
     */
    @GameTest(template = "empty")
    public static void vatJeiPicklePagesKeepAllIngredients(GameTestHelper helper) {
        VatRecipe pickle = VatRecipes.recipeOf(VatRecipes.Kind.PICKLE, helper.getLevel());
        VatRecipe spicyPickle = VatRecipes.recipeOf(VatRecipes.Kind.SPICY_PICKLE, helper.getLevel());
        // pageProducing returns null when no page lists the item, so both lookups are checked
        // before their states are read.
        VatJeiRecipe sourPage = pageProducing(VatJeiRecipes.pagesFor(pickle), ModItems.SOUR_CABBAGE.get());
        VatJeiRecipe spicyPage = pageProducing(VatJeiRecipes.pagesFor(spicyPickle), ModItems.SPICY_CABBAGE.get());
        if (sourPage == null || spicyPage == null) helper.fail("JEI 缺少酸菜或辣白菜页面");

        for (VatJeiRecipe.State state : sourPage.states()) {
            if (state.primary().size() != 1 || state.seasoning().size() != 1) {
                helper.fail("酸菜的 JEI 页面丢了盐格：主料 "
                    + state.primary().size() + " / 调味 " + state.seasoning().size());
            }
        }
        for (VatJeiRecipe.State state : spicyPage.states()) {
            if (state.primary().size() != 1 || state.seasoning().size() != 3) {
                helper.fail("辣白菜的 JEI 页面丢了盐、辣椒酱或鱼露/虾酱格：主料 "
                    + state.primary().size() + " / 调味 " + state.seasoning().size());
            }
        }
        if (sourPage.id().equals(spicyPage.id())) {
            helper.fail("酸菜和辣白菜的 JEI 页面 ID 不能相同");
        }
        helper.succeed();
    }

    /**
     * Returns the first page that has any state whose results contain the item, or null when none
     * does.
     */
    @Nullable
    private static VatJeiRecipe pageProducing(List<VatJeiRecipe> pages, Item item) {
        for (VatJeiRecipe page : pages) {
            for (VatJeiRecipe.State state : page.states()) {
                if (state.results().stream().anyMatch(stack -> stack.is(item))) return page;
            }
        }
        return null;
    }

    /**
     * For recipes of the given kind, every state on every page must show the counts from
     * displayedCounts(0), read from the first stack of its first primary and first seasoning slot.
     */
    private static void checkPageFollowsIngredient(GameTestHelper helper, VatRecipe recipe,
                                                   List<VatJeiRecipe> pages, VatRecipes.Kind kind) {
        if (recipe.kind() != kind) return;
        int[] expected = recipe.displayedCounts(0);
        for (VatJeiRecipe page : pages) for (VatJeiRecipe.State state : page.states()) {
            int main = shownCount(state.primary());
            int salt = shownCount(state.seasoning());
            if (main != expected[0] || salt != expected[1]) {
                helper.fail("配方 " + recipe.id() + " 的 JEI 页面份数("
                        + main + " / " + salt + ") 和配方展示份数(" + expected[0] + " / "
                        + expected[1] + ") 不一样");
            }
        }
    }

    /**
     * Reads the count of the first stack in the first slot of a layer, or -1 when the layer or
     * that slot is empty, so a missing slot fails the comparison unless -1 were also expected.
     */
    private static int shownCount(List<List<ItemStack>> layer) {
        return layer.isEmpty() || layer.get(0).isEmpty() ? -1 : layer.get(0).get(0).getCount();
    }

    /**
     * A finished paste vat keeps three soy residues. Once its paste liquid is gone and the cover
     * removed, it must accept corn, water and a rug, and be recognised as VINEGAR with a tick
     * scheduled.
     */
    @GameTest(template = "empty")
    public static void finishedPasteCanBrewVinegar(GameTestHelper helper) {
        Player player = mockPlayer(helper, GameType.CREATIVE);
        VatBlockEntity vat = placeVat(helper);
        ServerLevel level = helper.getLevel();
        BlockPos pos = helper.absolutePos(AT);

        // 三桶水 + 三块豆酱 + 三份盐，盖上白地毯酿完大酱。
        vat.addWater(3000);
        for (int i = 0; i < 3; i++) vat.addContent(new ItemStack(ModItems.SOY_PASTE_CHUNK.get()));
        for (int i = 0; i < 3; i++) vat.addContent(new ItemStack(ModItems.SALT.get()));
        vat.setKind(VatRecipes.Kind.PASTE);
        vat.setCover(new ItemStack(Items.WHITE_CARPET));
        // complete is given the current PASTE recipe directly, so no ticks are needed before
        // checking the residue count.
        VatBrewing.complete(level, pos, vat, VatRecipes.recipeOf(VatRecipes.Kind.PASTE, level));
        if (vat.residueCount() != 3) helper.fail("大酱酿完缸里应该有 3 份酱渣，实际 "
                + vat.residueCount());

        // 酱渣留在缸里，接着投谷物应能转去酿醋。
        vat.setProductMb(ModFluids.soyPasteSource(), 0);
        // With the paste liquid zeroed and the cover taken, only the residue is left, which is the
        // state forInsert is asked about next.
        vat.takeCover();
        if (VatBrewing.forInsert(vat, new ItemStack(ModItems.CORN_SEEDS.get())) == null) {
            helper.fail("酿完大酱的缸加不进谷物：二次发酵被 forInsert 挡掉了");
        }
        // The follow-up goes in through clicks by a creative player: three water buckets, then
        // three corn seeds.
        for (int i = 0; i < 3; i++) click(helper, player, new ItemStack(Items.WATER_BUCKET));
        for (int i = 0; i < 3; i++) click(helper, player, new ItemStack(ModItems.CORN_SEEDS.get()));
        Item cloth = clothRug();
        // Without a registered canvas rug the cloth-sealed part cannot run, so the test passes at
        // this point.
        if (cloth == null) { helper.succeed(); return; }
        click(helper, player, new ItemStack(cloth));
        if (!vat.isCovered() || !vat.cover().is(cloth)) helper.fail("酱渣缸没有接收粗布毯");

        // ready must return VINEGAR, and the vat's own kind must have switched to VINEGAR as well.
        VatRecipe vinegarRecipe = VatBrewing.ready(vat);
        if (vinegarRecipe == null || vinegarRecipe.kind() != VatRecipes.Kind.VINEGAR
                || vat.kind() != VatRecipes.Kind.VINEGAR) {
            helper.fail("酱渣 + 谷物 + 水 + 粗布毯没有开工（配方也没认出来）");
        }
        assertScheduled(helper, level, pos);
        helper.succeed();
    }

    /**
     * After soy sauce, the residue vat can be refilled with three water layers, but the cloth for
     * vinegar is refused while only two corn seeds are in. The third seed makes the next cloth
     * click seal the vat and start VINEGAR.
     */
    @GameTest(template = "empty")
    public static void soySauceResidueRequiresGrainBeforeCloth(GameTestHelper helper) {
        Player player = mockPlayer(helper, GameType.CREATIVE);
        VatBlockEntity vat = placeVat(helper);
        ServerLevel level = helper.getLevel();
        BlockPos pos = helper.absolutePos(AT);

        vat.addWater(3000);
        for (int i = 0; i < 3; i++) vat.addContent(new ItemStack(ModItems.SOY_PASTE_CHUNK.get()));
        for (int i = 0; i < 3; i++) vat.addContent(new ItemStack(ModItems.SALT.get()));
        // One wheat goes on top of the paste chunks and salt; the unsealing test below shows wheat
        // turning a paste setup into soy sauce.
        vat.addContent(new ItemStack(Items.WHEAT));
        vat.setKind(VatRecipes.Kind.SOY_SAUCE);
        vat.setCover(new ItemStack(Items.WHITE_CARPET));
        VatBrewing.complete(level, pos, vat, VatRecipes.recipeOf(VatRecipes.Kind.SOY_SAUCE, level));
        if (vat.residueCount() != 3) helper.fail("酱油酿完酱渣数量不对");

        vat.setProductMb(ModFluids.soySauceSource(), 0);
        vat.takeCover();
        for (int i = 0; i < 3; i++) click(helper, player, new ItemStack(Items.WATER_BUCKET));
        if (vat.waterLayers() != 3) helper.fail("酱油酱渣缸未能续满三层水");

        for (int i = 0; i < 2; i++) click(helper, player, new ItemStack(ModItems.CORN_SEEDS.get()));
        Item cloth = clothRug();
        if (cloth == null) { helper.succeed(); return; }
        click(helper, player, new ItemStack(cloth));
        // With two of the three corn seeds in, the rug must not stay on the vat.
        if (vat.isCovered()) helper.fail("谷物未齐时，不应盖上醋的粗布毯");

        click(helper, player, new ItemStack(ModItems.CORN_SEEDS.get()));
        click(helper, player, new ItemStack(cloth));
        VatRecipe vinegarRecipe = VatBrewing.ready(vat);
        if (!vat.isCovered() || !vat.cover().is(cloth) || vat.kind() != VatRecipes.Kind.VINEGAR
            || vinegarRecipe == null || vinegarRecipe.kind() != VatRecipes.Kind.VINEGAR) {
            helper.fail("酱油酱渣补齐谷物后应盖粗布毯并开始酿醋");
        }
        assertScheduled(helper, level, pos);
        helper.succeed();
    }

    /**
     * Residue survives bottling. Water is refused while soy sauce remains, and bottles and
     * unrelated items take only the liquid. An empty hand takes residue one by one, and with three
     * residues back in, water, corn and a rug start vinegar.
     */
    @GameTest(template = "empty")
    public static void soySauceResidueStaysForNextRecipe(GameTestHelper helper) {
        Player player = mockPlayer(helper, GameType.CREATIVE);
        VatBlockEntity vat = placeVat(helper);
        ServerLevel level = helper.getLevel();
        BlockPos pos = helper.absolutePos(AT);

        finishSoySauce(helper, level, pos, vat);
        vat.takeCover();
        // One water bucket while soy sauce is still in the vat must add no water layer and leave
        // the soy sauce and all three residues in place.
        click(helper, player, new ItemStack(Items.WATER_BUCKET));
        if (vat.waterLayers() != 0 || vat.soySauceMb() == 0 || vat.residueCount() != 3) {
            helper.fail("酱油没取完时不应续水，也不应拿走酱渣");
        }

        // The liquid is cut to 250 mB so that the two bottle clicks can empty it; a dirt click
        // then checks that an unrelated item takes no residue.
        vat.setProductMb(ModFluids.soySauceSource(), 250);
        click(helper, player, new ItemStack(Items.GLASS_BOTTLE));
        click(helper, player, new ItemStack(Items.GLASS_BOTTLE));
        click(helper, player, new ItemStack(Items.DIRT));
        if (vat.soySauceMb() != 0 || vat.residueCount() != 3) {
            helper.fail("酱油取完后，玻璃瓶或无关物品右键不应拿走酱渣");
        }
        // Only an empty hand takes residue, one per click: 3 goes down to 2.
        click(helper, player, ItemStack.EMPTY);
        if (vat.residueCount() != 2) helper.fail("空手仍应能逐份取出酱渣");

        // The taken residue is put back directly so that the vinegar step starts from three again.
        vat.addContent(new ItemStack(ModItems.SOY_RESIDUE.get()));
        for (int i = 0; i < 3; i++) click(helper, player, new ItemStack(Items.WATER_BUCKET));
        for (int i = 0; i < 3; i++) click(helper, player, new ItemStack(ModItems.CORN_SEEDS.get()));
        Item cloth = clothRug();
        if (cloth == null) { helper.succeed(); return; }
        click(helper, player, new ItemStack(cloth));
        VatRecipe vinegar = VatBrewing.ready(vat);
        if (vat.residueCount() != 3 || !vat.isCovered()
            || vinegar == null || vinegar.kind() != VatRecipes.Kind.VINEGAR
            || vat.kind() != VatRecipes.Kind.VINEGAR) {
            helper.fail("酱渣留在缸里时，加水、加谷物并盖粗布毯后应开始酿醋");
        }
        assertScheduled(helper, level, pos);
        helper.succeed();
    }

    /**
     * A finished product liquid blocks any follow-up until it is drained. With soy sauce left,
     * forInsert and ready give null and water and cloth are refused; only after the product is set
     * to 0 does corn find the vinegar recipe.
     */
    @GameTest(template = "empty")
    public static void finishedProductBlocksFollowUpUntilDrained(GameTestHelper helper) {
        Player player = mockPlayer(helper, GameType.CREATIVE);
        VatBlockEntity vat = placeVat(helper);
        ServerLevel level = helper.getLevel();
        BlockPos pos = helper.absolutePos(AT);

        finishSoySauce(helper, level, pos, vat);
        vat.takeCover();
        // brewedMb and hasBottledProduct are what the failure message calls the new product slot;
        // both must show the finished soy sauce.
        if (vat.brewedMb() <= 0 || !vat.hasBottledProduct()) {
            helper.fail("酱油完成后应记录在新成品槽里");
        }

        if (VatBrewing.forInsert(vat, new ItemStack(ModItems.CORN_SEEDS.get())) != null
                || VatBrewing.ready(vat) != null) {
            helper.fail("成品液体没取完时不应接下一条配方");
        }
        click(helper, player, new ItemStack(Items.WATER_BUCKET));
        if (vat.waterLayers() != 0) {
            helper.fail("成品液体没取完时不应继续加水");
        }
        Item cloth = clothRug();
        // The cloth check runs only when a canvas rug is registered; the rest of the test does not
        // depend on it.
        if (cloth != null) {
            click(helper, player, new ItemStack(cloth));
            if (vat.isCovered()) {
                helper.fail("成品液体没取完时不应封口开始下一道工序");
            }
        }

        vat.setProductMb(ModFluids.soySauceSource(), 0);
        if (VatBrewing.forInsert(vat, new ItemStack(ModItems.CORN_SEEDS.get())) == null) {
            helper.fail("成品取完后酱渣应能接上醋的配方");
        }
        helper.succeed();
    }

    /**
     * Bean sprouts allow one water layer. A soybean, one bucket and a rug must bind the recipe,
     * and a second bucket after that must be refused, so the layer count stays 1 and ready still
     * finds the recipe.
     */
    @GameTest(template = "empty")
    public static void processingVatRejectsWaterBeyondRecipeLimit(GameTestHelper helper) {
        Player player = mockPlayer(helper, GameType.CREATIVE);
        VatBlockEntity vat = placeVat(helper);
        ServerLevel level = helper.getLevel();
        BlockPos pos = helper.absolutePos(AT);
        Item cloth = clothRug();
        if (cloth == null) { helper.succeed(); return; }

        vat.addContent(new ItemStack(ModItems.SOYBEAN.get()));
        click(helper, player, new ItemStack(Items.WATER_BUCKET));
        click(helper, player, new ItemStack(cloth));
        VatRecipe recipe = VatBrewing.ready(vat);
        if (recipe == null || vat.recipeId() == null || vat.waterLayers() != 1) {
            helper.fail("豆芽应在一层水 + 粗布毯后开工");
        }

        click(helper, player, new ItemStack(Items.WATER_BUCKET));
        if (vat.waterLayers() != 1 || VatBrewing.ready(vat) == null) {
            helper.fail("豆芽只允许一层水，开工后第二桶水必须被拒绝");
        }
        assertScheduled(helper, level, pos);
        helper.succeed();
    }

    /**
     * Simulates stale saved data: a bound kind, a rug, two water layers (over the bean-sprouts
     * limit of one) and PROGRESS 5. ready must therefore return null, and an empty-hand click must
     * set PROGRESS back to 0 and clear the recipe binding.
     */
    @GameTest(template = "empty")
    public static void stalledProgressReturnsToZeroOnInteraction(GameTestHelper helper) {
        Player player = mockPlayer(helper, GameType.CREATIVE);
        VatBlockEntity vat = placeVat(helper);
        ServerLevel level = helper.getLevel();
        BlockPos pos = helper.absolutePos(AT);
        Item cloth = clothRug();
        if (cloth == null) { helper.succeed(); return; }

        // 构造一个旧数据残留：配方和卡住的进度还在，但当前材料已经不能继续发酵。
        vat.addContent(new ItemStack(ModItems.SOYBEAN.get()));
        vat.setKind(VatRecipes.Kind.BEAN_SPROUTS);
        vat.setCover(new ItemStack(cloth));
        vat.addWater(2000);
        // level.getBlockState(pos) uses the absolute position, since this call bypasses the
        // helper.
        level.setBlock(pos, level.getBlockState(pos).setValue(Vat.PROGRESS, 5), Block.UPDATE_ALL);
        if (VatBrewing.ready(vat) != null) {
            helper.fail("测试状态应超过豆芽的一层水上限");
        }

        click(helper, player, ItemStack.EMPTY);
        if (level.getBlockState(pos).getValue(Vat.PROGRESS) != 0 || vat.recipeId() != null) {
            helper.fail("配方失配后，空手右键应把进度退回 0 并解除旧配方绑定");
        }
        helper.succeed();
    }

    /** 把当前测试缸完整酿制成一缸成品酱油，并保留三份酱渣。 */
    private static void finishSoySauce(GameTestHelper helper, ServerLevel level, BlockPos pos,
                                        VatBlockEntity vat) {
        // Fills the vat with three buckets of water, three paste chunks, three salt and one wheat,
        // binds SOY_SAUCE under a white carpet and finishes it at once. Callers rely on the check
        // below, three residues and some soy sauce, and find the carpet still on.
        vat.addWater(3000);
        for (int i = 0; i < 3; i++) vat.addContent(new ItemStack(ModItems.SOY_PASTE_CHUNK.get()));
        for (int i = 0; i < 3; i++) vat.addContent(new ItemStack(ModItems.SALT.get()));
        vat.addContent(new ItemStack(Items.WHEAT));
        vat.setKind(VatRecipes.Kind.SOY_SAUCE);
        vat.setCover(new ItemStack(Items.WHITE_CARPET));
        VatBrewing.complete(level, pos, vat, VatRecipes.recipeOf(VatRecipes.Kind.SOY_SAUCE, level));
        if (vat.residueCount() != 3 || vat.soySauceMb() <= 0) {
            helper.fail("酱油完成状态不对");
        }
    }

    /**
     * A pickle made with three buckets of water, six cabbages and three salt must leave at least
     * 3000 mB of sour water. Once all six cabbages are taken, corn seeds must be accepted and,
     * with a rug, be recognised and scheduled as the follow-up brew.
     */
    @GameTest(template = "empty")
    public static void pickleSourWaterCanBrewWhiteVinegar(GameTestHelper helper) {
        Player player = mockPlayer(helper, GameType.CREATIVE);
        VatBlockEntity vat = placeVat(helper);
        ServerLevel level = helper.getLevel();
        BlockPos pos = helper.absolutePos(AT);

        // 三桶水 + 六颗白菜 + 三份盐腌完：酸菜和酸引水一起出。
        vat.addWater(3000);
        for (int i = 0; i < 6; i++) vat.addContent(new ItemStack(ModItems.NAPA_CABBAGE.get()));
        for (int i = 0; i < 3; i++) vat.addContent(new ItemStack(ModItems.SALT.get()));
        vat.setKind(VatRecipes.Kind.PICKLE);
        // No press is set here; complete is called directly with the PICKLE recipe.
        VatBrewing.complete(level, pos, vat, VatRecipes.recipeOf(VatRecipes.Kind.PICKLE, level));
        if (vat.sourWaterMb() < 3000) {
            helper.fail("泡菜腌完应该有酸引水，实际 " + vat.sourWaterMb() + " mB");
        }
        // Six takeOne calls, one per cabbage, must leave the contents list empty.
        for (int i = 0; i < 6; i++) VatBrewing.takeOne(vat, new ArrayList<>());
        if (!vat.contents().isEmpty()) helper.fail("菜没取干净，还剩 " + vat.contents().size() + " 份");

        // 菜取完后，缸里的酸引水应能接着投谷物酿醋。
        if (VatBrewing.forInsert(vat, new ItemStack(ModItems.CORN_SEEDS.get())) == null) {
            helper.fail("泡菜缸里的酸引水加不进谷物：二次发酵被挡掉了");
        }
        for (int i = 0; i < 3; i++) click(helper, player, new ItemStack(ModItems.CORN_SEEDS.get()));
        Item cloth = clothRug();
        if (cloth == null) { helper.succeed(); return; }
        click(helper, player, new ItemStack(cloth));
        if (VatBrewing.ready(vat) == null) helper.fail("酸引水 + 谷物 + 粗布毯没有开工（配方也没认出来）");
        assertScheduled(helper, level, pos);
        helper.succeed();
    }

    /**
     * Sealing may come before the liquid. The carpet goes on a vat with only paste chunks and
     * salt, then three buckets follow, and the vat must end with exactly three layers and a
     * scheduled tick.
     */
    @GameTest(template = "empty")
    public static void waterAfterSealingStartsBrew(GameTestHelper helper) {
        Player player = mockPlayer(helper, GameType.CREATIVE);
        VatBlockEntity vat = placeVat(helper);
        ServerLevel level = helper.getLevel();
        BlockPos pos = helper.absolutePos(AT);

        // 先投料并盖上羊毛地毯，再倒水：水齐后也应排上工序。
        for (int i = 0; i < 3; i++) vat.addContent(new ItemStack(ModItems.SOY_PASTE_CHUNK.get()));
        for (int i = 0; i < 3; i++) vat.addContent(new ItemStack(ModItems.SALT.get()));
        vat.setKind(VatRecipes.Kind.PASTE);
        click(helper, player, new ItemStack(Items.WHITE_CARPET));
        if (!vat.isCovered()) helper.fail("羊毛地毯没能盖到缸上");
        for (int i = 0; i < 3; i++) click(helper, player, new ItemStack(Items.WATER_BUCKET));
        if (vat.waterLayers() != 3) helper.fail("三桶水应该正好三层，实际 " + vat.waterLayers() + " 层");
        assertScheduled(helper, level, pos);
        helper.succeed();
    }

    /**
     * A cover put on an unfinished vat must come off again with a single empty-hand click.
     */
    @GameTest(template = "empty")
    public static void coverComesBackBeforeFermented(GameTestHelper helper) {
        Player player = mockPlayer(helper, GameType.CREATIVE);
        VatBlockEntity vat = placeVat(helper);
        vat.addContent(new ItemStack(ModItems.SOY_PASTE_CHUNK.get()));
        // 直接设状态，模拟盖着布但还没发酵完的缸。
        vat.setKind(VatRecipes.Kind.PASTE);
        vat.setCover(new ItemStack(Items.WHITE_CARPET));
        click(helper, player, ItemStack.EMPTY);
        if (vat.isCovered()) helper.fail("没发酵的缸取不回盖布");
        helper.succeed();
    }

    /**
     * Pumping out all the sour water from a finished pickle vat must not reset it while cabbages
     * remain. It has to stay fermented and bound so that the stone and then both sour cabbages can
     * still be collected, after which the kind is NONE.
     */
    @GameTest(template = "empty")
    public static void pumpDrainKeepsFinishedPicklesCollectible(GameTestHelper helper) {
        VatBlockEntity vat = placeVat(helper);
        ServerLevel level = helper.getLevel();
        BlockPos pos = helper.absolutePos(AT);
        vat.addWater(1000);
        for (int i = 0; i < 2; i++) vat.addContent(new ItemStack(ModItems.NAPA_CABBAGE.get()));
        vat.addContent(new ItemStack(ModItems.SALT.get()));
        vat.setPress(new ItemStack(Items.STONE));
        VatBrewing.complete(level, pos, vat, VatRecipes.recipeOf(VatRecipes.Kind.PICKLE, level));
        // drain with Integer.MAX_VALUE asks for everything; the result must be non-empty and leave
        // 0 mB of sour water.
        if (vat.drain(Integer.MAX_VALUE, IFluidHandler.FluidAction.EXECUTE).isEmpty()
                || vat.sourWaterMb() != 0) {
            helper.fail("管道应能把酸引水抽空");
        }
        if (!vat.isFermented() || vat.recipeId() == null) {
            helper.fail("抽空酸引水后缸里还有菜，应保持做完的状态");
        }
        // 第一下取下压缸石，后两下取出两颗酸菜。
        Player player = mockPlayer(helper, GameType.SURVIVAL);
        for (int i = 0; i < 3; i++) click(helper, player, ItemStack.EMPTY);
        if (player.getInventory().countItem(ModItems.SOUR_CABBAGE.get()) != 2
                || vat.kind() != VatRecipes.Kind.NONE) {
            helper.fail("抽空酸引水后应能先取下石头、再取出两颗酸菜，取完缸复位"
                + "（酸菜=" + player.getInventory().countItem(ModItems.SOUR_CABBAGE.get())
                + " 大白菜=" + player.getInventory().countItem(ModItems.NAPA_CABBAGE.get())
                + " kind=" + vat.kind() + " press=" + vat.press()
                + " contents=" + vat.contentSnapshot() + "）");
        }
        helper.succeed();
    }

    /**
     * Draining all the fish sauce made from three cod and six salt must reset the whole vat. Only
     * the stone stays; it comes back on an empty-hand click, after which the vat must accept a
     * paste chunk.
     */
    @GameTest(template = "empty")
    public static void pumpDrainResetsEmptiedVat(GameTestHelper helper) {
        VatBlockEntity vat = placeVat(helper);
        ServerLevel level = helper.getLevel();
        BlockPos pos = helper.absolutePos(AT);
        finishFishSauce(level, pos, vat);
        vat.drain(Integer.MAX_VALUE, IFluidHandler.FluidAction.EXECUTE);
        if (vat.kind() != VatRecipes.Kind.NONE || vat.recipeId() != null
                || vat.isFermented() || vat.hasProductLiquid()) {
            helper.fail("鱼露被抽空后大缸应整缸复位");
        }
        // 复位后压缸石仍留在缸上，空手右键取回。
        Player player = mockPlayer(helper, GameType.SURVIVAL);
        click(helper, player, ItemStack.EMPTY);
        if (vat.isPressed() || player.getInventory().countItem(Items.STONE) != 1) {
            helper.fail("复位后的空缸，空手右键应能取回压缸石");
        }
        if (VatBrewing.forInsert(vat, new ItemStack(ModItems.SOY_PASTE_CHUNK.get())) == null) {
            helper.fail("复位后的空缸应能投别的配方的料");
        }
        helper.succeed();
    }

    /**
     * One glass bottle on the finished fish sauce is expected to take the last of it, which must
     * reset the vat so that the next click with a cod puts raw fish straight in.
     */
    @GameTest(template = "empty")
    public static void bottlingLastServingResetsVat(GameTestHelper helper) {
        Player player = mockPlayer(helper, GameType.CREATIVE);
        VatBlockEntity vat = placeVat(helper);
        ServerLevel level = helper.getLevel();
        BlockPos pos = helper.absolutePos(AT);
        finishFishSauce(level, pos, vat);
        // The press is taken first so that the bottle click reaches the liquid.
        vat.takePress();
        click(helper, player, new ItemStack(Items.GLASS_BOTTLE));
        if (vat.hasProductLiquid() || vat.isFermented() || vat.kind() != VatRecipes.Kind.NONE) {
            helper.fail("鱼露装完最后一瓶，大缸应复位");
        }
        click(helper, player, new ItemStack(Items.COD));
        if (vat.rawFishCount() != 1) {
            helper.fail("复位后第一次右键就该把鱼放进缸里");
        }
        helper.succeed();
    }

    /**
     * Lifting the cover of a vat that is brewing but not finished must clear PROGRESS and the
     * recipe binding. The vat then accepts wheat and, with the carpet back on, is recognised as
     * SOY_SAUCE.
     */
    @GameTest(template = "empty")
    public static void unsealingUnfinishedVatReleasesRecipe(GameTestHelper helper) {
        Player player = mockPlayer(helper, GameType.CREATIVE);
        VatBlockEntity vat = placeVat(helper);
        ServerLevel level = helper.getLevel();
        BlockPos pos = helper.absolutePos(AT);

        vat.addWater(3000);
        for (int i = 0; i < 3; i++) vat.addContent(new ItemStack(ModItems.SOY_PASTE_CHUNK.get()));
        for (int i = 0; i < 3; i++) vat.addContent(new ItemStack(ModItems.SALT.get()));
        click(helper, player, new ItemStack(Items.WHITE_CARPET));
        VatRecipe paste = VatRecipes.recipeOf(VatRecipes.Kind.PASTE, level);
        // The carpet click alone must bind the vat to the current PASTE recipe, compared by id.
        if (paste == null || !paste.id().equals(vat.recipeId())) {
            helper.fail("大酱料齐盖上地毯应该开工");
        }

        // 潜行空手右键揭开地毯。
        player.setShiftKeyDown(true);
        // Sneaking is turned off right after this click, so later clicks in the test are plain
        // ones.
        click(helper, player, ItemStack.EMPTY);
        player.setShiftKeyDown(false);
        if (vat.isCovered() || vat.recipeId() != null
                || level.getBlockState(pos).getValue(Vat.PROGRESS) != 0) {
            helper.fail("没做完就揭开地毯，应清零进度并解除大酱的绑定");
        }

        click(helper, player, new ItemStack(Items.WHEAT));
        if (vat.countOf(Items.WHEAT) != 1) helper.fail("揭开地毯后应能补进小麦");

        click(helper, player, new ItemStack(Items.WHITE_CARPET));
        VatRecipe recipe = VatBrewing.ready(vat);
        if (recipe == null || recipe.kind() != VatRecipes.Kind.SOY_SAUCE || vat.kind() != VatRecipes.Kind.SOY_SAUCE) {
            helper.fail("补了小麦再盖上地毯应改酿酱油");
        }
        assertScheduled(helper, level, pos);
        helper.succeed();
    }

    // 未开工的缸被拆时掉出主料，盐不掉。
    @GameTest(template = "empty")
    public static void removingUnstartedVatDropsMainIngredients(GameTestHelper helper) {
        // The check radius is 2.0 blocks around AT, and the cod count must be exactly 3, one per
        // cod put in.
        VatBlockEntity vat = placeVat(helper);
        for (int i = 0; i < 3; i++) vat.addContent(new ItemStack(Items.COD));
        for (int i = 0; i < 2; i++) vat.addContent(new ItemStack(ModItems.SALT.get()));
        helper.destroyBlock(AT);
        helper.assertItemEntityCountIs(Items.COD, AT, 2.0, 3);
        helper.assertItemEntityNotPresent(ModItems.SALT.get(), AT, 2.0);
        helper.succeed();
    }

    /**
     * A sour water bottle poured into an empty vat adds 250 mB. Before any brew starts, a glass
     * bottle must take it back, giving the player one sour water item and leaving the vat reset to
     * kind NONE.
     */
    @GameTest(template = "empty")
    public static void pouredSourWaterCanBeBottledBack(GameTestHelper helper) {
        Player player = mockPlayer(helper, GameType.SURVIVAL);
        VatBlockEntity vat = placeVat(helper);
        click(helper, player, new ItemStack(ModItems.SOUR_WATER.get()));  // 空缸右键倒进一瓶
        if (vat.sourWaterMb() != 250) helper.fail("空缸应能倒进一瓶酸引水");
        // 开工前用玻璃瓶装回，装空后缸复位。
        click(helper, player, new ItemStack(Items.GLASS_BOTTLE));
        if (vat.sourWaterMb() != 0 || player.getInventory().countItem(ModItems.SOUR_WATER.get()) != 1
                || vat.kind() != VatRecipes.Kind.NONE) {
            helper.fail("没开工的缸里的酸引水应能用玻璃瓶装回来，装空后缸复位");
        }
        helper.succeed();
    }

    /**
     * Finishes a fish sauce vat from three cod and six salt under a stone; unlike finishSoySauce,
     * it checks nothing itself.
     */
    private static void finishFishSauce(ServerLevel level, BlockPos pos, VatBlockEntity vat) {
        for (int i = 0; i < 3; i++) vat.addContent(new ItemStack(Items.COD));
        for (int i = 0; i < 6; i++) vat.addContent(new ItemStack(ModItems.SALT.get()));
        vat.setPress(new ItemStack(Items.STONE));
        VatBrewing.complete(level, pos, vat, VatRecipes.recipeOf(VatRecipes.Kind.FISH_SAUCE, level));
    }

    /**
     * The collision shape is tested at the centre column of the block. Its top must be at most 0.2
     * while idle, leaving the mouth open, and at least 0.99 once PROGRESS is 1 or FERMENTED is
     * true. The two later states are made with setValue and never placed.
     */
    @GameTest(template = "empty")
    public static void vatCollisionStaysOpenUntilProductionStarts(GameTestHelper helper) {
        placeVat(helper);
        ServerLevel level = helper.getLevel(); BlockPos pos = helper.absolutePos(AT);
        BlockState idle = level.getBlockState(pos);
        if (idle.getCollisionShape(level, pos).max(Direction.Axis.Y, .5, .5) > .2) {
            helper.fail("没开工的大缸碰撞箱应该留出缸口");
        }
        BlockState brewing = idle.setValue(Vat.PROGRESS, 1);
        if (brewing.getCollisionShape(level, pos).max(Direction.Axis.Y, .5, .5) < .99) {
            helper.fail("制作开始后大缸碰撞箱应该封上");
        }
        BlockState done = idle.setValue(Vat.FERMENTED, true);
        if (done.getCollisionShape(level, pos).max(Direction.Axis.Y, .5, .5) < .99) {
            helper.fail("制作完成后大缸碰撞箱应该封上");
        }
        helper.succeed();
    }

    /**
     * The tank reports 3000 mB capacity both when empty and once bound to the paste recipe.
     */
    @GameTest(template = "empty")
    public static void vatTankCapacityIsAlwaysThreeBuckets(GameTestHelper helper) {
        VatBlockEntity vat = placeVat(helper);
        if (vat.getTankCapacity(0) != 3000) {
            helper.fail("空大缸储量应为 3000 mB，实际 " + vat.getTankCapacity(0));
        }
        VatRecipe paste = VatRecipes.recipeOf(VatRecipes.Kind.PASTE, helper.getLevel());
        vat.setRecipe(paste);
        if (vat.getTankCapacity(0) != 3000) {
            helper.fail("成品大缸储量应统一为 3000 mB，实际 " + vat.getTankCapacity(0));
        }
        helper.succeed();
    }

    /**
     * Pipe filling follows the recipe and state rules. A dry-cure vat refuses water, and a
     * bean-sprouts vat takes exactly its 1000 mB and then locks. A pressed vat refuses water, an
     * empty vat fills in small steps through the side capability, and a bucket on top tops up only
     * to 3000 mB.
     */
    @GameTest(template = "empty")
    public static void vatPipeWaterFillRespectsRecipeLimitsAndThreeStateMutex(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        BlockPos pos = helper.absolutePos(AT);
        VatBlockEntity vat = placeVat(helper);

        vat.addContent(new ItemStack(Items.PORKCHOP));
        // fill is called only when isFluidValid already returned false; either isFluidValid
        // returning true or fill accepting water fails the test.
        if (vat.isFluidValid(0, new FluidStack(Fluids.WATER, 100))
                || vat.fill(new FluidStack(Fluids.WATER, 100), IFluidHandler.FluidAction.EXECUTE) != 0) {
            helper.fail("干腌缸（生猪肉）不应接受管道灌水");
        }
        vat.clearContents();

        Item cloth = clothRug();
        if (cloth != null) {
            vat.addContent(new ItemStack(ModItems.SOYBEAN.get()));
            vat.setCover(new ItemStack(cloth));
            int totalFilled = 0;
            // Thirty fills of 64 mB offer 1920 mB, of which the test expects exactly 1000 to be
            // taken: 15 × 64 = 960, then 40 on the sixteenth call and nothing after. The simulated
            // drain each round must give nothing, since an unfinished vat may not be pumped out.
            for (int tick = 0; tick < 30; tick++) {
                int moved = vat.fill(new FluidStack(Fluids.WATER, 64), IFluidHandler.FluidAction.EXECUTE);
                totalFilled += moved;
                if (!vat.drain(1000, IFluidHandler.FluidAction.SIMULATE).isEmpty()) {
                    helper.fail("未发酵大缸不应允许管道抽液（tick=" + tick + "）");
                }
            }
            if (totalFilled != 1000 || vat.waterMb() != 1000
                    || vat.recipeId() == null) {
                helper.fail("豆芽缸应精准灌满 1000 mB 后开工停泵，实际 total="
                        + totalFilled + " waterMb=" + vat.waterMb() + " recipe=" + vat.recipeId());
            }
            assertScheduled(helper, level, pos);
            if (vat.fill(new FluidStack(Fluids.WATER, 100), IFluidHandler.FluidAction.EXECUTE) != 0) {
                helper.fail("发酵中的豆芽缸必须锁闭禁灌");
            }
        }

        // Vat.reset clears the vat for the next part. The cover is taken separately, and the stone
        // press is set to check that a pressed vat refuses water.
        Vat.reset(level, pos, level.getBlockState(pos), vat);
        vat.takeCover();
        vat.setPress(new ItemStack(Items.STONE));
        if (vat.fill(new FluidStack(Fluids.WATER, 500), IFluidHandler.FluidAction.EXECUTE) != 0) {
            helper.fail("压着压缸石的大缸不应允许管道灌水");
        }
        vat.takePress();

        // Fetching the capability from the level on the north face checks that the block exposes a
        // fluid handler there, not just that the block entity has fill and drain.
        IFluidHandler capHandler = level.getCapability(Capabilities.FluidHandler.BLOCK, pos, Direction.NORTH);
        if (capHandler == null) {
            helper.fail("大缸侧面必须暴露方块流体能力");
        }
        capHandler.fill(new FluidStack(Fluids.WATER, 1000), IFluidHandler.FluidAction.EXECUTE);
        capHandler.fill(new FluidStack(Fluids.WATER, 1000), IFluidHandler.FluidAction.EXECUTE);
        capHandler.fill(new FluidStack(Fluids.WATER, 450), IFluidHandler.FluidAction.EXECUTE);
        // 1000 + 1000 + 450 = 2450, which waterMb and the capability's tank view must both report.
        if (vat.waterMb() != 2450 || capHandler.getFluidInTank(0).getAmount() != 2450) {
            helper.fail("小流量灌水后应准确记录 2450 mB，实际 " + vat.waterMb());
        }

        Player player = mockPlayer(helper, GameType.SURVIVAL);
        // A bucket adds 1000 mB, which would make 3450; the test expects the amount clamped at
        // 3000.
        click(helper, player, new ItemStack(Items.WATER_BUCKET));
        if (vat.waterMb() != 3000) {
            helper.fail("2450 mB 缸再倒一桶水应钳位补满至 3000 mB，实际 " + vat.waterMb());
        }
        helper.succeed();
    }

    /**
     * Two vats, the second two blocks east of AT. Vat A makes pickle and gives its sour water to a
     * pipe. Vat B collects it up to 3000 mB and keeps it locked while preparing and while finished
     * under cloth. It then brews white vinegar, yields 2500 mB of it, resets and accepts sour
     * water again.
     */
    @GameTest(template = "empty")
    public static void vatPipelinePickleSourWaterToWhiteVinegar(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        BlockPos posA = helper.absolutePos(AT);
        BlockPos relB = AT.east(2);
        BlockPos posB = helper.absolutePos(relB);
        helper.setBlock(AT, ModBlocks.VAT.get());
        helper.setBlock(relB, ModBlocks.VAT.get());
        VatBlockEntity vatA = helper.getBlockEntity(AT);
        VatBlockEntity vatB = helper.getBlockEntity(relB);

        vatA.addWater(1000);
        vatA.addContent(new ItemStack(ModItems.NAPA_CABBAGE.get()));
        vatA.addContent(new ItemStack(ModItems.SALT.get()));
        vatA.setPress(new ItemStack(Items.STONE));
        VatBrewing.complete(level, posA, vatA, VatRecipes.recipeOf(VatRecipes.Kind.PICKLE, level));

        // A finished pickle vat with no follow-up ingredient yet must refuse sour water from a
        // pipe.
        if (vatA.fill(new FluidStack(ModFluids.sourWaterSource(), 250), IFluidHandler.FluidAction.EXECUTE) != 0) {
            helper.fail("成品泡菜缸在未投下游料前不应允许管道灌入酸引水");
        }

        FluidStack pulled = vatA.drain(1000, IFluidHandler.FluidAction.EXECUTE);
        if (pulled.getAmount() != 1000 || !pulled.getFluid().isSame(ModFluids.sourWaterSource())) {
            helper.fail("流水线应能从缸 A 抽出 1000 mB 酸引水");
        }

        // 先灌入抽出的 1000 mB，再超额灌 2500 mB，只应收下 2000 mB。
        int in1 = vatB.fill(pulled, IFluidHandler.FluidAction.EXECUTE);
        int in2 = vatB.fill(new FluidStack(ModFluids.sourWaterSource(), 2500),
                IFluidHandler.FluidAction.EXECUTE);
        // B holds 1000 after the first fill, so only 2000 of the 2500 offered fit, reaching 3000.
        if (in1 != 1000 || in2 != 2000 || vatB.sourWaterMb() != 3000) {
            helper.fail("缸 B 应精准收满 3000 mB 酸引水，实际 in1=" + in1
                    + " in2=" + in2 + " total=" + vatB.sourWaterMb());
        }
        if (!vatB.drain(1000, IFluidHandler.FluidAction.SIMULATE).isEmpty()) {
            helper.fail("缸 B 在白醋备料态严禁抽走未发酵的酸引水");
        }

        for (int i = 0; i < 3; i++) vatB.addContent(new ItemStack(ModItems.CORN_SEEDS.get()));
        Item cloth = clothRug();
        if (cloth != null) {
            vatB.setCover(new ItemStack(cloth));
            // complete with the WHITE_VINEGAR recipe finishes B at once, with the rug still on.
            VatBrewing.complete(level, posB, vatB, VatRecipes.recipeOf(VatRecipes.Kind.WHITE_VINEGAR, level));

            if (!vatB.drain(1000, IFluidHandler.FluidAction.SIMULATE).isEmpty()
                    || vatB.fill(new FluidStack(ModFluids.sourWaterSource(), 250),
                    IFluidHandler.FluidAction.EXECUTE) != 0) {
                helper.fail("盖着布的成品白醋缸必须双禁");
            }
            vatB.takeCover();
            // 揭盖后成品态也不准灌新料
            if (vatB.fill(new FluidStack(ModFluids.sourWaterSource(), 250),
                    IFluidHandler.FluidAction.EXECUTE) != 0) {
                helper.fail("白醋成品态不应允许灌入酸引水");
            }
            FluidStack vinegar = vatB.drain(Integer.MAX_VALUE, IFluidHandler.FluidAction.EXECUTE);
            // The test expects the whole output, 2500 mB of white vinegar, to come out in one
            // drain.
            if (vinegar.getAmount() != 2500
                    || !vinegar.getFluid().isSame(ModFluids.whiteVinegarSource())) {
                helper.fail("应能抽出 2500 mB 白醋，实际 " + vinegar.getAmount());
            }
            if (vatB.isFermented() || vatB.kind() != VatRecipes.Kind.NONE) {
                helper.fail("白醋抽空后缸 B 应复位回空缸备料态");
            }
            // The reset vat must accept the full 500 mB of sour water.
            if (vatB.fill(new FluidStack(ModFluids.sourWaterSource(), 500),
                    IFluidHandler.FluidAction.EXECUTE) != 500) {
                helper.fail("复位后的缸 B 应可立即接下一轮酸引水");
            }
        }
        helper.succeed();
    }

    /**
     * Corn seeds put into a finished pickle vat that holds only its sour water must switch it in
     * place to the preparation state. Pumping out then stops, and the pipe may top the sour water
     * up to 3000 mB.
     */
    @GameTest(template = "empty")
    public static void vatInPlaceChainedFollowUpSwitchesStateOnInsert(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        BlockPos pos = helper.absolutePos(AT);
        VatBlockEntity vat = placeVat(helper);
        Player player = mockPlayer(helper, GameType.CREATIVE);

        // 一桶水腌一颗白菜，取走压缸石和酸菜后只剩酸引水
        vat.addWater(1000);
        vat.addContent(new ItemStack(ModItems.NAPA_CABBAGE.get()));
        vat.addContent(new ItemStack(ModItems.SALT.get()));
        vat.setPress(new ItemStack(Items.STONE));
        VatBrewing.complete(level, pos, vat, VatRecipes.recipeOf(VatRecipes.Kind.PICKLE, level));
        vat.takePress();
        VatBrewing.takeOne(vat, new ArrayList<>());

        // Before the corn, a simulated drain must offer the full 1000 mB and fills must be
        // refused.
        if (vat.drain(1000, IFluidHandler.FluidAction.SIMULATE).getAmount() != 1000
                || vat.fill(new FluidStack(ModFluids.sourWaterSource(), 500),
                        IFluidHandler.FluidAction.EXECUTE) != 0) {
            helper.fail("投谷物前 1 层泡菜缸应处于成品态（只出不进）");
        }

        // 投下游谷物：原地切入备料态，出液管道锁定
        click(helper, player, new ItemStack(ModItems.CORN_SEEDS.get()));
        if (vat.isFermented() || !vat.drain(1000, IFluidHandler.FluidAction.SIMULATE).isEmpty()) {
            helper.fail("投入谷物后应立刻退出成品态并锁定出液管道");
        }
        // 3000 are offered and 2000 expected, because 1000 mB is already in.
        int topped = vat.fill(new FluidStack(ModFluids.sourWaterSource(), 3000),
                IFluidHandler.FluidAction.EXECUTE);
        if (topped != 2000 || vat.sourWaterMb() != 3000) {
            helper.fail("切入备料态后管道应补齐剩余 2000 mB 酸引水，实际补了 " + topped);
        }
        click(helper, player, new ItemStack(ModItems.CORN_SEEDS.get()));
        click(helper, player, new ItemStack(ModItems.CORN_SEEDS.get()));
        Item cloth = clothRug();
        if (cloth != null) {
            click(helper, player, new ItemStack(cloth));
            assertScheduled(helper, level, pos);
        }
        helper.succeed();
    }

    /**
     * After soy sauce, pipe water is refused until the sauce is pumped out; then four 1000 mB
     * fills must add 3000 in total, the fourth taking nothing.
     */
    @GameTest(template = "empty")
    public static void vatSoyResidueFollowUpAcceptsPipeWaterOnlyAfterDrained(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        BlockPos pos = helper.absolutePos(AT);
        VatBlockEntity vat = placeVat(helper);
        finishSoySauce(helper, level, pos, vat);
        vat.takeCover();

        if (vat.fill(new FluidStack(Fluids.WATER, 1000), IFluidHandler.FluidAction.EXECUTE) != 0) {
            helper.fail("酱油未抽空时管道不应允许续水");
        }
        FluidStack drained = vat.drain(Integer.MAX_VALUE, IFluidHandler.FluidAction.EXECUTE);
        if (drained.getAmount() <= 0 || vat.hasFinishedProductLiquid()) {
            helper.fail("酱油应能被管道抽空");
        }

        int filled = 0;
        for (int i = 0; i < 4; i++) {
            filled += vat.fill(new FluidStack(Fluids.WATER, 1000),
                    IFluidHandler.FluidAction.EXECUTE);
        }
        if (filled != 3000 || vat.waterMb() != 3000) {
            helper.fail("酱油抽空剩酱渣后，管道应能续满 3000 mB 清水，实际 " + filled);
        }
        helper.succeed();
    }

    /**
     * A recipe with a custom input fluid (soy sauce, 1500 mB) must decode and survive the round
     * trip without counting as sour water, and JEI must show that input. Three invalid
     * combinations must be rejected, and the input must be stored through NBT. After completion it
     * must become 1500 mB of vinegar that drains and resets the vat.
     */
    @GameTest(template = "empty")
    public static void vatCustomInputFluidSchemaAndNbtRoundTrip(GameTestHelper helper) {
        JsonObject config = JsonParser.parseString("""
            {"kind":"WHITE_VINEGAR","seal":"CLOTH","seconds":30,
             "liquid":{"input_fluid":"northeast_china_delight:soy_sauce","input_mb":1500,
               "input_after":"DRAIN_REQUIRED","product":"northeast_china_delight:vinegar","product_mb":1500},
             "slots":[{"ingredient":{"item":"minecraft:sugar"},
               "bounds":{"type":"exact","count":1},"fate":"CONSUME"}]}
            """).getAsJsonObject();
        VatRecipe recipe = roundTripVerbRecipe(helper, config);
        if (recipe == null || !recipe.liquid().requiresInputFluid()
                || !recipe.liquid().inputFluid().isSame(ModFluids.soySauceSource())
                || recipe.liquid().inputMb() != 1500 || recipe.liquid().sourWaterMb() != 0) {
            helper.fail("自定义 input_fluid 配方应正确解码、同步且不误判为酸引水");
        }

        VatJeiRecipe.State jeiState = VatJeiRecipes.pagesFor(recipe).get(0).first();
        if (!jeiState.hasLiquid() || !jeiState.liquid().isSame(ModFluids.soySauceSource())
                || jeiState.liquidMb() != 1500L) {
            helper.fail("JEI 应自动展示自定义 input_fluid 及其用量");
        }

        // Each of these must be rejected by decode: water layers together with input_fluid, water
        // named as input_fluid, and input_fluid together with sour_water_mb.
        for (String invalid : List.of("""
                {"kind":"WHITE_VINEGAR","seal":"CLOTH","seconds":30,
                 "liquid":{"water_min":1,"water_max":1,"input_fluid":"northeast_china_delight:soy_sauce","input_mb":1000},
                 "slots":[{"ingredient":{"item":"minecraft:sugar"},"bounds":{"type":"exact","count":1},"fate":"CONSUME"}]}
                """, """
                {"kind":"WHITE_VINEGAR","seal":"CLOTH","seconds":30,
                 "liquid":{"input_fluid":"minecraft:water","input_mb":1000},
                 "slots":[{"ingredient":{"item":"minecraft:sugar"},"bounds":{"type":"exact","count":1},"fate":"CONSUME"}]}
                """, """
                {"kind":"WHITE_VINEGAR","seal":"CLOTH","seconds":30,
                 "liquid":{"input_fluid":"northeast_china_delight:soy_sauce","input_mb":1000,"sour_water_mb":1000},
                 "slots":[{"ingredient":{"item":"minecraft:sugar"},"bounds":{"type":"exact","count":1},"fate":"CONSUME"}]}
                """)) {
            try {
                VatRecipeJson.decode(null, JsonParser.parseString(invalid).getAsJsonObject());
            } catch (JsonParseException expected) {
                continue;
            }
            helper.fail("非法的 input_fluid 配方组合应被拒绝");
        }

        VatBlockEntity vat = placeVat(helper);
        vat.setInputFluid(ModFluids.soySauceSource(), 1500);
        // The tag is saved first and clearContents runs before it is loaded back, so the checks
        // below follow a save, a clear and a load.
        CompoundTag tag = vat.saveWithoutMetadata(helper.getLevel().registryAccess());
        vat.clearContents();
        vat.loadWithComponents(tag, helper.getLevel().registryAccess());
        if (vat.nonWaterInputFluid() == null
                || !vat.nonWaterInputFluid().isSame(ModFluids.soySauceSource())
                || vat.inputMb() != 1500 || vat.waterMb() != 0 || vat.sourWaterMb() != 0) {
            helper.fail("自定义输入流体应完整经过 NBT 存档往返");
        }

        ServerLevel level = helper.getLevel(); BlockPos pos = helper.absolutePos(AT);
        // Sets up the chain by hand. 1500 mB of soy sauce goes in as finished product with
        // FERMENTED on, then beginChainedFollowUp is called with the same fluid and amount.
        // FERMENTED is turned off and PROGRESS set to 0 before the sugar goes in.
        vat.clearContents(); vat.addProduct(ModFluids.soySauceSource(), 1500);
        level.setBlock(pos, level.getBlockState(pos).setValue(Vat.FERMENTED, true), Block.UPDATE_ALL);
        vat.beginChainedFollowUp(ModFluids.soySauceSource(), 1500);
        level.setBlock(pos, level.getBlockState(pos).setValue(Vat.FERMENTED, false)
            .setValue(Vat.PROGRESS, 0), Block.UPDATE_ALL);
        vat.addContent(new ItemStack(Items.SUGAR));
        // complete uses the round-tripped recipe directly, which is not among the loaded recipes.
        VatBrewing.complete(level, pos, vat, recipe);
        if (vat.inputMb() != 0 || vat.productMb(ModFluids.vinegarSource()) != 1500
                || !vat.hasFinishedProductLiquid()) {
            helper.fail("自定义输入流体配方完成后应消耗输入液并产出 1500 mB 目标液体");
        }

        FluidStack out = vat.drain(Integer.MAX_VALUE, IFluidHandler.FluidAction.EXECUTE);
        if (out.getAmount() != 1500 || !out.getFluid().isSame(ModFluids.vinegarSource())
                || vat.isFermented() || vat.kind() != VatRecipes.Kind.NONE) {
            helper.fail("自定义连锁产物抽空后大缸应完整复位");
        }
        helper.succeed();
    }

    /**
     * Full automation cycle through the item capability: the top handler takes ingredients, the
     * bottom one gives out results, and a chest north of the vat collects returned containers such
     * as the empty bucket. An empty stack from insertItem means the item was accepted; a non-empty
     * one means it was refused.
     */
    @GameTest(template = "empty")
    public static void vatItemHandlerAutoInsertSealWaitAndExtractCycle(GameTestHelper helper) {
        ServerLevel level = helper.getLevel(); BlockPos pos = helper.absolutePos(AT);
        VatBlockEntity vat = placeVat(helper);
        helper.setBlock(AT.north(), Blocks.CHEST);
        ChestBlockEntity chest = helper.getBlockEntity(AT.north());

        IItemHandler upHandler = itemHandlerAt(level, pos, Direction.UP);
        IItemHandler downHandler = itemHandlerAt(level, pos, Direction.DOWN);
        if (upHandler == null || downHandler == null) {
            helper.fail("大缸必须在上方（动力臂）和下方（漏斗）暴露 IItemHandler");
        }

        // While ingredients are being added, the bottom slot shows nothing and extraction gives
        // nothing.
        if (!downHandler.getStackInSlot(0).isEmpty() || !downHandler.extractItem(0, 1, false).isEmpty()) {
            helper.fail("投料态不应允许提取任何物品");
        }

        // A stone offered before the ingredients are complete must come back unchanged and leave
        // the vat unpressed.
        if (upHandler.insertItem(0, new ItemStack(Items.STONE), false).isEmpty() || vat.isPressed()) {
            helper.fail("料未配齐前自动化投料应拒绝压缸石，避免提前锁缸");
        }

        if (!upHandler.insertItem(0, new ItemStack(Items.WATER_BUCKET), false).isEmpty()
                || vat.waterMb() != 1000) {
            helper.fail("投料态应接收水桶并注入 1000 mB 清水");
        }
        if (chest.countItem(Items.BUCKET) != 1) {
            helper.fail("水桶自动投料后空桶应返还至相邻箱子，实际 "
                    + chest.countItem(Items.BUCKET));
        }

        if (!upHandler.insertItem(0, new ItemStack(ModItems.NAPA_CABBAGE.get()), false).isEmpty()
                || !upHandler.insertItem(0, new ItemStack(ModItems.SALT.get()), false).isEmpty()) {
            helper.fail("投料态应接收白菜与盐");
        }
        // Two stones are offered once the pickle ingredients are in: one is taken as the press and
        // one comes back.
        ItemStack leftStones = upHandler.insertItem(0, new ItemStack(Items.STONE, 2), false);
        if (leftStones.getCount() != 1 || !vat.isPressed()) {
            helper.fail("料齐后应只接收 1 块压缸石，实际剩余 " + leftStones.getCount());
        }
        assertScheduled(helper, level, pos);

        // While brewing, a further cabbage must be refused and the bottom slot must stay empty.
        if (upHandler.insertItem(0, new ItemStack(ModItems.NAPA_CABBAGE.get()), false).isEmpty()
                || !downHandler.getStackInSlot(0).isEmpty() || !downHandler.extractItem(0, 1, false).isEmpty()) {
            helper.fail("发酵态必须同时禁止投料与取物");
        }

        VatBrewing.complete(level, pos, vat, VatRecipes.recipeOf(VatRecipes.Kind.PICKLE, level));
        if (upHandler.insertItem(0, new ItemStack(ModItems.CORN_SEEDS.get()), false).isEmpty()) {
            helper.fail("产物态尚未取走压缸石与成品前应禁止投料");
        }
        if (!downHandler.getStackInSlot(0).is(Items.STONE)) {
            helper.fail("产物态槽位预览应优先返回压缸石");
        }
        // Asking for 64 must still give only the one stone, and the next extract only one sour
        // cabbage.
        ItemStack outStone = downHandler.extractItem(0, 64, false);
        if (!outStone.is(Items.STONE) || outStone.getCount() != 1 || vat.isPressed()) {
            helper.fail("产物态应优先取出 1 块压缸石");
        }
        if (!downHandler.getStackInSlot(0).is(ModItems.SOUR_CABBAGE.get())) {
            helper.fail("取走压缸石后槽位预览应返回酸白菜");
        }
        // With the cabbage out, the vat still holds its sour water, so it stays fermented.
        ItemStack outPickle = downHandler.extractItem(0, 64, false);
        if (!outPickle.is(ModItems.SOUR_CABBAGE.get()) || outPickle.getCount() != 1
                || !vat.contents().isEmpty() || !vat.isFermented()) {
            helper.fail("取出酸白菜后缸里留酸引水应保持产物态待抽液或接下游");
        }
        helper.succeed();
    }

    /**
     * Through the top item handler, a finished soy sauce vat must hand out its carpet first, which
     * unlocks pumping, then three residues one by one, after which the vat resets. A drained fish
     * sauce vat keeps its stone and must refuse new salt. It must also let the stone be extracted
     * so automation is not stuck.
     */
    @GameTest(template = "empty")
    public static void vatItemHandlerCoverRemovalUnlocksPipeAndLeftoverPressExtract(GameTestHelper helper) {
        ServerLevel level = helper.getLevel(); BlockPos pos = helper.absolutePos(AT);
        VatBlockEntity vat = placeVat(helper);
        IItemHandler handler = itemHandlerAt(level, pos, Direction.UP);
        if (handler == null) helper.fail("大缸未暴露 IItemHandler");

        finishSoySauce(helper, level, pos, vat);
        // With the carpet still on, a simulated drain must give nothing.
        if (!vat.drain(1000, IFluidHandler.FluidAction.SIMULATE).isEmpty()) {
            helper.fail("盖着地毯的成品酱油缸应先锁住流体抽取");
        }

        ItemStack cover = handler.extractItem(0, 1, false);
        if (!cover.is(Items.WHITE_CARPET) || vat.isCovered()) {
            helper.fail("产物态应优先取出蒙缸地毯");
        }
        FluidStack drained = vat.drain(Integer.MAX_VALUE, IFluidHandler.FluidAction.EXECUTE);
        if (drained.getAmount() <= 0 || !drained.getFluid().isSame(ModFluids.soySauceSource())) {
            helper.fail("取出地毯后管道应立刻可以抽出酱油");
        }

        for (int i = 0; i < 3; i++) {
            ItemStack residue = handler.extractItem(0, 1, false);
            if (!residue.is(ModItems.SOY_RESIDUE.get())) {
                helper.fail("应逐个取出酱渣，第 " + (i + 1) + " 次实际 " + residue);
            }
        }
        if (vat.isFermented() || vat.kind() != VatRecipes.Kind.NONE) {
            helper.fail("酱油与酱渣全部取空后大缸应自动复位");
        }

        for (int i = 0; i < 3; i++) vat.addContent(new ItemStack(Items.COD));
        for (int i = 0; i < 6; i++) vat.addContent(new ItemStack(ModItems.SALT.get()));
        vat.setPress(new ItemStack(Items.STONE));
        VatBrewing.complete(level, pos, vat, VatRecipes.recipeOf(VatRecipes.Kind.FISH_SAUCE, level));
        // Draining all the fish sauce resets the vat while the stone stays pressed.
        FluidStack fishSauce = vat.drain(Integer.MAX_VALUE, IFluidHandler.FluidAction.EXECUTE);
        if (fishSauce.getAmount() <= 0 || vat.isFermented() || !vat.isPressed()) {
            helper.fail("鱼露被管道抽空后应复位为带残留压缸石的空缸");
        }
        if (handler.insertItem(0, new ItemStack(ModItems.SALT.get()), false).isEmpty()) {
            helper.fail("带残留压缸石的空缸不应接收新投料");
        }
        if (!handler.getStackInSlot(0).is(Items.STONE) || !handler.extractItem(0, 1, false).is(Items.STONE)
                || vat.isPressed()) {
            helper.fail("带残留压缸石的空缸必须允许自动化取出压缸石以防卡死");
        }
        helper.succeed();
    }

    /**
     * Seasoning fluids may not be piped in. Dry spicy pickle ingredients and bottled seasonings go
     * in through the item handler with their containers returned to the chest, and a bottle
     * holding less than one serving is refused whole. A leftover pickle vat with sour water must
     * switch to white vinegar preparation when corn is inserted, then accept a sour water bottle
     * and, once topped up, a rug.
     */
    @GameTest(template = "empty")
    public static void vatItemHandlerChainedSourWaterFollowUpAndSeasoningFluidBlocked(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        BlockPos pos = helper.absolutePos(AT);
        VatBlockEntity vat = placeVat(helper);
        helper.setBlock(AT.north(), Blocks.CHEST);
        ChestBlockEntity chest = helper.getBlockEntity(AT.north());

        IItemHandler handler = itemHandlerAt(level, pos, Direction.UP);
        if (handler == null) {
            helper.fail("大缸未暴露 IItemHandler");
        }

        // Each seasoning fluid offered at 250 mB must be refused entirely.
        for (Fluid seasoningFluid : List.of(ModFluids.fishSauceSource(), ModFluids.shrimpPasteSource(),
                ModFluids.chiliSauceSource(), ModFluids.soySauceSource())) {
            if (vat.fill(new FluidStack(seasoningFluid, 250), IFluidHandler.FluidAction.EXECUTE) != 0) {
                helper.fail("调料流体严禁通过流体管道投放入缸: " + seasoningFluid);
            }
        }

        // 辣白菜干腌：白菜、盐、辣椒酱直接投，辣椒酱的空碗返还到箱子
        if (!handler.insertItem(0, new ItemStack(ModItems.NAPA_CABBAGE.get()), false).isEmpty()
                || !handler.insertItem(0, new ItemStack(ModItems.SALT.get()), false).isEmpty()
                || !handler.insertItem(0, new ItemStack(ModItems.CHILI_SAUCE.get()), false).isEmpty()) {
            helper.fail("辣白菜干腌原料与辣椒酱应可通过物品能力投入");
        }
        // The chili sauce goes in as an item, and its empty bowl is expected in the chest.
        if (chest.countItem(Items.BOWL) != 1) {
            helper.fail("辣椒酱自动投料后空碗应返还至相邻箱子");
        }
        // A dry spicy setup in the vat must refuse a water bucket.
        if (handler.insertItem(0, new ItemStack(Items.WATER_BUCKET), false).isEmpty()) {
            helper.fail("缸内已有干腌辣白菜原料时不应接收水桶");
        }
        // 鱼露不足一份时整瓶拒收
        ItemStack underDosed = new ItemStack(ModItems.FISH_SAUCE.get());
        // The failure message describes this damaged bottle as holding less than one 50 mB
        // serving; insertItem must hand the stack back.
        underDosed.setDamageValue(230);
        if (handler.insertItem(0, underDosed, false).isEmpty()) {
            helper.fail("不足一份（50 mB）的鱼露瓶应被拒绝");
        }
        if (!handler.insertItem(0, new ItemStack(ModItems.FISH_SAUCE.get()), false).isEmpty()) {
            helper.fail("满瓶鱼露应可按一份自动投入辣白菜缸");
        }
        // 扣去一份后的剩余鱼露瓶应返还到相邻箱子
        boolean foundPartialBottle = false;
        // A full fish sauce bottle gives up one serving, and the chest is searched for a fish
        // sauce bottle with 200 mB left.
        for (int i = 0; i < chest.getContainerSize(); i++) {
            ItemStack stack = chest.getItem(i);
            if (stack.is(ModItems.FISH_SAUCE.get())
                    && SeasoningBottleItem.remainingMb(stack) == 200) {
                foundPartialBottle = true;
                break;
            }
        }
        if (!foundPartialBottle) {
            helper.fail("鱼露瓶自动投料后应返还扣去一份的剩余鱼露瓶到相邻箱子");
        }

        // The vat is reset, then a one-bucket pickle is finished at once as the base for the
        // chained follow-up.
        Vat.reset(level, pos, level.getBlockState(pos), vat);
        vat.addWater(1000);
        vat.addContent(new ItemStack(ModItems.NAPA_CABBAGE.get()));
        vat.addContent(new ItemStack(ModItems.SALT.get()));
        vat.setPress(new ItemStack(Items.STONE));
        VatBrewing.complete(level, pos, vat, VatRecipes.recipeOf(VatRecipes.Kind.PICKLE, level));

        // 取出压缸石和酸菜，缸里只剩酸引水
        handler.extractItem(0, 1, false);
        // The first extract gives the stone and the second the sour cabbage, leaving only the sour
        // water.
        handler.extractItem(0, 1, false);

        if (handler.insertItem(0, new ItemStack(Items.PORKCHOP), false).isEmpty()) {
            helper.fail("留有酸引水的产物态不应接收无关的生猪排");
        }

        // The first corn seed must take the vat out of the finished state while keeping its 1000
        // mB of sour water.
        if (!handler.insertItem(0, new ItemStack(ModItems.CORN_SEEDS.get()), false).isEmpty()
                || vat.isFermented() || vat.sourWaterMb() != 1000) {
            helper.fail("投入下游谷物应原地切入投料态并保留 1000 mB 酸引水");
        }
        // One sour water bottle adds 250 mB, 1000 to 1250, and its glass bottle goes to the chest.
        if (!handler.insertItem(0, new ItemStack(ModItems.SOUR_WATER.get()), false).isEmpty()
                || vat.sourWaterMb() != 1250
                || chest.countItem(Items.GLASS_BOTTLE) != 1) {
            helper.fail("切入白醋投料态后应可自动投入酸引水瓶并返还空玻璃瓶");
        }
        // The sour water is set to 3000 directly, and two more corn seeds make up the three needed
        // before the rug.
        vat.setSourWaterMb(3000);
        handler.insertItem(0, new ItemStack(ModItems.CORN_SEEDS.get()), false);
        handler.insertItem(0, new ItemStack(ModItems.CORN_SEEDS.get()), false);
        Item cloth = clothRug();
        if (cloth != null) {
            if (!handler.insertItem(0, new ItemStack(cloth), false).isEmpty() || !vat.isCovered()) {
                helper.fail("白醋料齐后应自动接收粗布毯开工");
            }
            assertScheduled(helper, level, pos);
        }
        helper.succeed();
    }

    /**
     * Sour-water pickling needs no salt and runs at 60% of the brine time for each layer count. It
     * keeps its mother liquid through completion, takes up to six vegetables in three layers, and
     * restarts in place with new vegetables. Its JEI pages show all three layer counts.
     */
    @GameTest(template = "empty")
    public static void vatSourWaterPicklingNoSaltFasterAndPreservesMotherLiquid(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        BlockPos pos = helper.absolutePos(AT);
        VatRecipe brinePickle = VatRecipes.recipeOf(VatRecipes.Kind.PICKLE, level);
        VatRecipe sourPickle = VatRecipes.recipeOf(VatRecipes.Kind.SOUR_WATER_PICKLE, level);
        if (brinePickle == null || sourPickle == null) {
            helper.fail("缺少盐水泡菜或酸引水泡菜配方");
        }
        if (sourPickle.seconds() != 36 || !sourPickle.secondsPerLayer()
                || sourPickle.liquid().sourWaterMb() != 1000
            || sourPickle.liquid().inputMbMax() != 3000
                || sourPickle.liquid().inputAfter() != VatRecipe.LiquidAfter.KEEP) {
            helper.fail("酸引水泡菜配方基础参数不符预期");
        }

        VatBlockEntity vat = placeVat(helper);
        // clearContents runs before each measurement; the brine step is read with water set and
        // the sour step with sour water set, both at the same layer count.
        for (int layers = 1; layers <= 3; layers++) {
            vat.clearContents();
            vat.setWaterMb(layers * 1000);
            int brineStep = VatBrewing.stepTicks(brinePickle, vat);
            vat.clearContents();
            vat.setSourWaterMb(layers * 1000);
            int sourStep = VatBrewing.stepTicks(sourPickle, vat);
            // sourStep × 5 == brineStep × 3 states the 60% in integers without rounding. Example:
            // a brine step of 200 ticks requires a sour step of 120.
            if (sourStep * 5 != brineStep * 3) {
                helper.fail(layers + " 层酸引水泡菜耗时应严格为盐水泡菜的 60%，实际 sour="
                        + sourStep + " brine=" + brineStep);
            }
        }

        Vat.reset(level, pos, level.getBlockState(pos), vat);
        vat.setWaterMb(3000);
        vat.addContent(new ItemStack(ModItems.NAPA_CABBAGE.get()));
        for (int i = 0; i < 3; i++) vat.addContent(new ItemStack(ModItems.SALT.get()));
        vat.setPress(new ItemStack(Items.STONE));
        VatBrewing.complete(level, pos, vat, brinePickle);
        vat.takePress();
        // While the finished sour cabbage is still inside, a cucumber must find no recipe.
        if (VatBrewing.forInsert(vat, new ItemStack(ModItems.CUCUMBER.get())) != null) {
            helper.fail("成品酸菜尚未取出前，不应允许直接投入新菜覆盖成品");
        }
        if (!VatBrewing.takeOne(vat, new ArrayList<>()).is(ModItems.SOUR_CABBAGE.get())) {
            helper.fail("应先取出第一轮盐水腌制的酸白菜");
        }

        IItemHandler handler = itemHandlerAt(level, pos, Direction.UP);
        if (handler == null) helper.fail("大缸未暴露 IItemHandler");
        // Salt is refused both before and after the vegetables, since this recipe takes none.
        if (handler.insertItem(0, new ItemStack(ModItems.SALT.get()), false).isEmpty()) {
            helper.fail("酸引水泡菜无需加盐，不应接收盐");
        }
        // 免盐：三层酸引水可投 6 份蔬菜
        List<Item> inputs = List.of(ModItems.NAPA_CABBAGE.get(), ModItems.SNOW_MUSTARD.get(),
                ModItems.CUCUMBER.get(), Items.CARROT, ModItems.GREEN_RADISH.get(), ModItems.CUCUMBER.get());
        // Six vegetables for three layers, mixing cabbage, snow mustard, cucumber (twice), carrot
        // and green radish; each must be accepted.
        for (Item item : inputs) {
            if (!handler.insertItem(0, new ItemStack(item), false).isEmpty()) {
                helper.fail("3000 mB 酸引水应可接收泡菜蔬菜：" + item);
            }
        }
        if (vat.isFermented() || vat.sourWaterMb() != 3000) {
            helper.fail("投入首份蔬菜后应原地切入投料态并保留 3000 mB 酸引水");
        }
        if (handler.insertItem(0, new ItemStack(ModItems.SALT.get()), false).isEmpty()) {
            helper.fail("酸引水投料态不应接收盐");
        }
        // A seventh vegetable is over the six allowed for three layers and must be refused.
        if (handler.insertItem(0, new ItemStack(ModItems.NAPA_CABBAGE.get()), false).isEmpty()) {
            helper.fail("3 层酸引水最多装 6 份泡菜蔬菜，第 7 份应被拒绝");
        }
        if (!handler.insertItem(0, new ItemStack(Items.STONE), false).isEmpty() || !vat.isPressed()) {
            helper.fail("酸引水泡菜免盐凑齐蔬菜后应可自动压石开工");
        }
        assertScheduled(helper, level, pos);

        // After completion the 3000 mB must still be there and count as finished product liquid.
        VatBrewing.complete(level, pos, vat, sourPickle);
        if (vat.sourWaterMb() != 3000 || !vat.hasFinishedProductLiquid()) {
            helper.fail("酸引水泡菜完成后绝不能消耗酸引水，实际剩余 " + vat.sourWaterMb());
        }
        if (!handler.extractItem(0, 1, false).is(Items.STONE)) {
            helper.fail("应先取出压缸石");
        }
        List<Item> expectedOutputs = List.of(ModItems.SOUR_CABBAGE.get(), ModItems.PICKLED_SNOW_MUSTARD.get(),
                ModItems.PICKLED_CUCUMBER.get(), ModItems.PICKLED_CARROT.get(),
                ModItems.PICKLED_GREEN_RADISH.get(), ModItems.PICKLED_CUCUMBER.get());
        // Outputs must come back in the order the vegetables went in, each converted to its
        // pickled form.
        for (Item expected : expectedOutputs) {
            ItemStack out = handler.extractItem(0, 1, false);
            if (!out.is(expected)) {
                helper.fail("酸引水腌制成品不符：期望 " + expected + "，实际 " + out);
            }
        }
        if (!vat.isFermented() || vat.sourWaterMb() != 3000) {
            helper.fail("取空成品后酸引水母液应完整留在缸中");
        }

        // Inserting a green radish into the finished vat must restart it in place for another
        // round with the same 3000 mB.
        if (!handler.insertItem(0, new ItemStack(ModItems.GREEN_RADISH.get()), false).isEmpty()
                || vat.isFermented() || vat.sourWaterMb() != 3000) {
            helper.fail("老坛酸引水应支持同配方原地无限续腌");
        }
        if (!handler.insertItem(0, new ItemStack(Items.STONE), false).isEmpty()) {
            helper.fail("第三轮续腌免盐投料后应可立即压石开工");
        }
        VatBrewing.complete(level, pos, vat, sourPickle);
        if (vat.sourWaterMb() != 3000) {
            helper.fail("第三轮续腌完成后酸引水仍应保持 3000 mB，实际 " + vat.sourWaterMb());
        }
        // JEI must show five pages with three states each, one per layer count. Layer n shows n ×
        // 1000 mB of sour water in, the same amount as the result fluid, no seasoning, and n × 36
        // seconds. Example: layer 2 shows 2000 mB in, 2000 mB out and 72 seconds.
        List<VatJeiRecipe> pages = VatJeiRecipes.pagesFor(sourPickle);
        if (pages.size() != 5) helper.fail("酸引水泡菜 JEI 应拆出 5 页，实际 " + pages.size());
        for (VatJeiRecipe page : pages) {
            if (page.states().size() != 3) {
                helper.fail("酸引水泡菜 JEI 每页应有 3 档液层，实际 " + page.states().size());
            }
            for (int i = 0; i < 3; i++) {
                int layers = i + 1;
                VatJeiRecipe.State state = page.states().get(i);
                if (!state.seasoning().isEmpty()
                        || state.liquid() == null || !state.liquid().isSame(ModFluids.sourWaterSource())
                        || state.liquidMb() != layers * 1000L
                        || state.resultFluid() == null || !state.resultFluid().isSame(ModFluids.sourWaterSource())
                        || state.resultFluidMb() != state.liquidMb()
                        || state.seconds() != layers * 36) {
                    helper.fail("酸引水泡菜 JEI 第 " + layers + " 层展示数据错误：" + page.id());
                }
            }
        }
        helper.succeed();
    }

    /**
     * Looks up the block item-handler capability on the given face; returns null when none is
     * exposed there.
     */
    @Nullable
    private static IItemHandler itemHandlerAt(ServerLevel level, BlockPos pos, Direction side) {
        return level.getCapability(Capabilities.ItemHandler.BLOCK, pos, side);
    }

    /**
     * Sets a new vat block at AT and returns its block entity, so each test works on a freshly
     * placed vat.
     */
    private static VatBlockEntity placeVat(GameTestHelper helper) {
        helper.setBlock(AT, ModBlocks.VAT.get());
        return helper.getBlockEntity(AT);
    }

    /** 选中一个空的快捷栏格，把 stack 放到主手，再对大缸右键。 */
    private static void click(GameTestHelper helper, Player player, ItemStack stack) {
        // Selects the highest-numbered empty hotbar slot, so the stack set into the main hand
        // below does not overwrite items the player collected from earlier clicks; if none is
        // empty, the selection stays as it was.
        for (int slot = 8; slot >= 0; slot--) {
            if (player.getInventory().getItem(slot).isEmpty()) { player.getInventory().selected = slot; break; }
        }
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // useBlock right-clicks the block at the relative AT as this player.
        helper.useBlock(AT, player);
    }

    /**
     * Checks the level's block tick scheduler for a pending tick of the vat block at pos, which
     * must be absolute; without one the vat would not advance on its own.
     */
    private static void assertScheduled(GameTestHelper helper, ServerLevel level, BlockPos pos) {
        if (!level.getBlockTicks().hasScheduledTick(pos, ModBlocks.VAT.get())) {
            helper.fail("条件齐了但没排上工序：这一缸不会自己往下走");
        }
    }

    /**
     * BuiltInRegistries.ITEM is a defaulted registry and returns air for an unknown key, so air is
     * mapped to null; callers skip their cloth-sealed steps on null.
     */
    private static Item clothRug() {
        Item rug = BuiltInRegistries.ITEM.get(DdIds.of("farmersdelight", "canvas_rug"));
        return rug == Items.AIR ? null : rug;
    }
}
