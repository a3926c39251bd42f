/*
 * Game tests for the mod's integrations with JEI, Jade and Create's mechanical arm. The JEI test
 * compares each category's pages with the recipes held by the level's recipe manager, then posts
 * two recipe-sync events to check that vat pages are rebuilt from the synced recipes. The Jade
 * test reads tooltip messages for a filled big pot and a wood ear crop. The arm tests insert lids,
 * water and rice through arm interaction points. The Jade and arm tests all start from
 * bigStoveWithPot, which builds a finished 2x2 big stove holding an empty pot.
 */
package com.renlanor.northeast_china_delight.gametest;

import com.renlanor.northeast_china_delight.block.BigPotBlockEntity;
import com.renlanor.northeast_china_delight.block.BigStoveBlock;
import com.renlanor.northeast_china_delight.block.ModBlocks;
import com.renlanor.northeast_china_delight.block.VatBlockEntity;
import com.renlanor.northeast_china_delight.block.WoodEarCropBlock;
import com.renlanor.northeast_china_delight.compat.jei.BigPotJeiRecipe;
import com.renlanor.northeast_china_delight.compat.jei.DryingJeiRecipe;
import com.renlanor.northeast_china_delight.compat.jei.GrillJeiRecipe;
import com.renlanor.northeast_china_delight.compat.jei.NortheastJeiPlugin;
import com.renlanor.northeast_china_delight.compat.jei.PoundJeiRecipe;
import com.renlanor.northeast_china_delight.compat.jei.VatJeiRecipe;
import com.renlanor.northeast_china_delight.crafting.BigPotRecipe;
import com.renlanor.northeast_china_delight.crafting.BigPotRecipes;
import com.renlanor.northeast_china_delight.crafting.DryingRecipes;
import com.renlanor.northeast_china_delight.crafting.GrillRecipes;
import com.renlanor.northeast_china_delight.crafting.PoundingRecipes;
import com.renlanor.northeast_china_delight.crafting.VatRecipe;
import com.renlanor.northeast_china_delight.crafting.VatRecipes;
import com.renlanor.northeast_china_delight.item.ModItems;
import com.renlanor.northeast_china_delight.util.DdIds;
import com.simibubi.create.content.kinetics.mechanicalArm.ArmInteractionPoint;

import java.util.List;

import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.library.startup.JeiStarter;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.client.event.RecipesUpdatedEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

import snownee.jade.impl.WailaClientRegistration;

/** JEI、Jade 通过插件注解找到本模组的插件；Create 的机械臂给大锅盖锅盖、往大缸里倒水。 */
@GameTestHolder("northeast_china_delight")
@PrefixGameTestTemplate(false)
public final class CompatPluginGameTests {
    private CompatPluginGameTests() {
    }

    @GameTest(template = "empty")
    public static void jeiCategoriesHoldTheDataRecipes(GameTestHelper helper) {
        // These are the recipes the server level loaded; JEI's lists are checked against them.
        RecipeManager manager = helper.getLevel().getRecipeManager();
        // This is the recipe manager of the running JEI instance, and its pages come from the
        // mod's categories.
        IRecipeManager jei = JeiStarter.getRuntime().getRecipeManager();
        // Exactly five categories must be present.
        helper.assertTrue(jei.createRecipeCategoryLookup().get().count() == 5, "大锅、舂捣、大缸、烤架、风干五个分类");
        // The ids are compared as ordered lists, so the pages must follow the order of
        // BigPotRecipes.all as well as match its contents; the three checks below do the same for
        // pounding, grill and drying.
        helper.assertTrue(jei.createRecipeLookup(NortheastJeiPlugin.BIG_POT_TYPE).get().map(BigPotJeiRecipe::id)
                .toList().equals(BigPotRecipes.all(manager).stream().map(BigPotRecipe::id).toList()), "大锅页来自数据配方");
        helper.assertTrue(jei.createRecipeLookup(NortheastJeiPlugin.POUND_TYPE).get().map(PoundJeiRecipe::id).toList()
                .equals(PoundingRecipes.all(manager).stream().map(PoundingRecipes.Recipe::id).toList()), "舂捣页来自数据配方");
        helper.assertTrue(jei.createRecipeLookup(NortheastJeiPlugin.GRILL_TYPE).get().map(GrillJeiRecipe::id).toList()
                .equals(GrillRecipes.all(manager).stream().map(GrillRecipes.Recipe::id).toList()), "烤架页来自数据配方");
        helper.assertTrue(jei.createRecipeLookup(NortheastJeiPlugin.DRYING_TYPE).get().map(DryingJeiRecipe::id).toList()
                .equals(DryingRecipes.all(manager).stream().map(DryingRecipes.Recipe::id).toList()), "风干页来自数据配方");
        // Vat page ids are kept as strings so that they can be matched by prefix below.
        List<String> vatPages = jei.createRecipeLookup(NortheastJeiPlugin.VAT_TYPE).get()
                .map(page -> page.id().toString()).toList();
        // There must be thirteen vat recipes, each with at least one page whose id starts with the
        // recipe's id; one recipe may give several pages, so the page count can exceed thirteen.
        helper.assertTrue(VatRecipes.all(manager).size() == 13 && VatRecipes.all(manager).stream().map(VatRecipe::id)
                .allMatch(id -> vatPages.stream().anyMatch(page -> page.startsWith(id.toString()))), "每个大缸配方都有页");
        // The vat item must be listed as a catalyst for the vat pages.
        helper.assertTrue(jei.createRecipeCatalystLookup(NortheastJeiPlugin.VAT_TYPE).getItemStack()
                .anyMatch(stack -> stack.is(ModItems.VAT.get())), "大缸是大缸页的催化剂");

        // 配方再次同步（如 /reload）：JEI 重启后 VatJeiSync 按事件带来的配方刷新页面。
        NeoForge.EVENT_BUS.post(new RecipesUpdatedEvent(new RecipeManager(helper.getLevel().registryAccess())));
        // A recipe manager built from registry access alone holds no recipes, so after the first
        // sync the vat category must be empty; the runtime is fetched again instead of reusing jei
        // because the sync restarts JEI.
        long emptied = JeiStarter.getRuntime().getRecipeManager().createRecipeLookup(NortheastJeiPlugin.VAT_TYPE)
                .get().count();
        // Posting the level's own manager must bring back exactly as many vat pages as were
        // counted before the empty sync.
        NeoForge.EVENT_BUS.post(new RecipesUpdatedEvent(manager));
        helper.assertTrue(emptied == 0 && JeiStarter.getRuntime().getRecipeManager()
                .createRecipeLookup(NortheastJeiPlugin.VAT_TYPE).get().map(VatJeiRecipe::id).count() == vatPages.size(),
                "同步来的配方应换掉旧页面");
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void jadeShowsPotContentsAndWoodEarGrowth(GameTestHelper helper) {
        BigPotBlockEntity pot = bigStoveWithPot(helper);
        // The pot gets 1000 mb of water and one carrot, which the stove tooltip below must list.
        pot.addLiquid(Fluids.WATER, 1000);
        pot.push(new ItemStack(Items.CARROT), false);
        // The log at z 0 lies north of the crop at z 1, matching the crop's FACING value of NORTH.
        helper.setBlock(new BlockPos(4, 1, 0), Blocks.OAK_LOG);
        helper.setBlock(new BlockPos(4, 1, 1), ModBlocks.WOOD_EAR_CROP.get().defaultBlockState()
                .setValue(WoodEarCropBlock.FACING, Direction.NORTH).setValue(WoodEarCropBlock.AGE, 2));
        ServerLevel level = helper.getLevel();
        // The tooltip is read at (1,1,1), not at (0,1,0) where the pot's block entity is, so it
        // must reach the pot from another part.
        String stove = WailaClientRegistration.INSTANCE.tooltip(level, helper.absolutePos(new BlockPos(1, 1, 1)))
                .getMessage();
        String woodEar = WailaClientRegistration.INSTANCE.tooltip(level, helper.absolutePos(new BlockPos(4, 1, 1)))
                .getMessage();
        // The messages are raw translation keys with their arguments in brackets, because nothing
        // translates them here; the water line and the contents line are joined by a newline.
        helper.assertTrue(stove.equals("jade.northeast_china_delight.big_pot.water[1000]\n"
                + "jade.northeast_china_delight.big_pot.contents item.minecraft.carrot "
                + "jade.northeast_china_delight.big_pot.count[1]"), stove);
        // Growth is shown as a whole-number percentage, and age 2 must read 67.
        helper.assertTrue(woodEar.equals("jade.northeast_china_delight.wood_ear.progress[67]"), woodEar);
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void armPutsLidOnBigPotAndWaterInVat(GameTestHelper helper) {
        bigStoveWithPot(helper);
        ServerLevel level = helper.getLevel();
        BlockPos stove = helper.absolutePos(new BlockPos(1, 1, 1));
        // The arm point targets the (1,1,1) part while the pot state is read at (0,1,0), so an
        // insert at any part must reach the pot.
        ArmInteractionPoint potPoint = ArmInteractionPoint.create(level, stove, level.getBlockState(stove));
        // A simulated insert (true) reports one of the two lids as taken, but the block state must
        // stay POT.
        ItemStack dryRun = potPoint.insert(null, new ItemStack(ModItems.BIG_POT_LID.get(), 2), true);
        helper.assertTrue(dryRun.getCount() == 1 && helper.getBlockState(new BlockPos(0, 1, 0))
                .getValue(BigStoveBlock.POT) == BigStoveBlock.Pot.POT, "模拟放盖不应真的盖上");
        // A real insert takes one lid and changes the state to LID; the second lid comes back.
        ItemStack lids = potPoint.insert(null, new ItemStack(ModItems.BIG_POT_LID.get(), 2), false);
        helper.assertTrue(lids.getCount() == 1 && helper.getBlockState(new BlockPos(0, 1, 0))
                .getValue(BigStoveBlock.POT) == BigStoveBlock.Pot.LID, "机械臂应盖上锅盖");

        helper.setBlock(new BlockPos(4, 1, 0), ModBlocks.VAT.get());
        BlockPos vat = helper.absolutePos(new BlockPos(4, 1, 0));
        // The bucket is taken whole: nothing comes back, not even an empty bucket, and the vat
        // must hold 1000 mb.
        ItemStack left = ArmInteractionPoint.create(level, vat, level.getBlockState(vat))
                .insert(null, new ItemStack(Items.WATER_BUCKET), false);
        helper.assertTrue(left.isEmpty() && helper.<VatBlockEntity>getBlockEntity(new BlockPos(4, 1, 0)).waterMb() == 1000,
                "机械臂从大缸顶面倒进一桶水");
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void armPutsRiceIntoOpenPotWithWater(GameTestHelper helper) {
        BigPotBlockEntity pot = bigStoveWithPot(helper);
        // Water goes in first, so the pot is open and already holds liquid when the rice arrives.
        pot.addLiquid(Fluids.WATER, 1000);
        ServerLevel level = helper.getLevel();
        BlockPos stove = helper.absolutePos(new BlockPos(1, 1, 1));
        // Two rice are offered and only one is accepted, which leaves one rice in the returned
        // stack and one ingredient in the pot.
        ItemStack left = ArmInteractionPoint.create(level, stove, level.getBlockState(stove))
                .insert(null, new ItemStack(BuiltInRegistries.ITEM.get(DdIds.of("farmersdelight", "rice")), 2), false);
        helper.assertTrue(left.getCount() == 1 && pot.ingredientCount() == 1, "机械臂应往开着的锅里放进一份米");
        helper.succeed();
    }

    /** A 2x2 big stove facing north at (0..1, 1, 0..1) with a bare pot on it. */
    private static BigPotBlockEntity bigStoveWithPot(GameTestHelper helper) {
        // Every part gets POT, so all four states agree that a pot stands on the stove.
        BlockState stove = ModBlocks.BIG_STOVE.get().defaultBlockState()
                .setValue(BigStoveBlock.POT, BigStoveBlock.Pot.POT);
        // Parts are placed with i%2 and i/2, so the enum's order decides which part lands at
        // (0,1,0), (1,1,0), (0,1,1) and (1,1,1).
        BigStoveBlock.Part[] parts = BigStoveBlock.Part.values();
        for (int i = 0; i < parts.length; i++) {
            helper.setBlock(new BlockPos(i % 2, 1, i / 2), stove.setValue(BigStoveBlock.PART, parts[i]));
        }
        // The pot's block entity is read at (0,1,0), where the first part sits.
        return helper.getBlockEntity(new BlockPos(0, 1, 0));
    }
}
