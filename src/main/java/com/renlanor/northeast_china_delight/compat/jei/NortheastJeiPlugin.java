/*
 * Registers five JEI categories, their pages and their catalysts, and keeps the page lists it
 * hands to JEI in static fields. registerRecipes builds the pages once from the client level's
 * recipes. Later, refreshRecipes hides those same page objects, rebuilds every list from the new
 * RecipeManager and adds the new ones; it needs the runtime stored by onRuntimeAvailable.
 */
package com.renlanor.northeast_china_delight.compat.jei;

import com.renlanor.northeast_china_delight.crafting.VatRecipes;
import com.renlanor.northeast_china_delight.item.ModItems;
import com.renlanor.northeast_china_delight.util.DdIds;

import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;

import org.jetbrains.annotations.Nullable;

/** JEI 插件：大锅、舂捣、大缸、烤架、风干五个分类，页面从 RecipeManager 生成；配方再次同步时由 VatJeiSync 刷新。 */
@JeiPlugin
public class NortheastJeiPlugin implements IModPlugin {
    private static final String MOD_ID = "northeast_china_delight";
    /**
     * Category ids; each is also the key passed to addRecipes, hideRecipes and addRecipeCatalyst.
     */
    public static final RecipeType<BigPotJeiRecipe> BIG_POT_TYPE =
            RecipeType.create(MOD_ID, "big_pot_cooking", BigPotJeiRecipe.class);
    public static final RecipeType<PoundJeiRecipe> POUND_TYPE =
            RecipeType.create(MOD_ID, "pounding", PoundJeiRecipe.class);
    public static final RecipeType<VatJeiRecipe> VAT_TYPE = RecipeType.create(MOD_ID, "vat", VatJeiRecipe.class);
    public static final RecipeType<GrillJeiRecipe> GRILL_TYPE = RecipeType.create(MOD_ID, "grill", GrillJeiRecipe.class);
    public static final RecipeType<DryingJeiRecipe> DRYING_TYPE =
            RecipeType.create(MOD_ID, "drying", DryingJeiRecipe.class);

    /**
     * Set once JEI's runtime is up; it is the only route refreshRecipes has to JEI's recipe
     * manager.
     */
    private static @Nullable IJeiRuntime runtime;
    /** The pages JEI shows now; a refresh hides them and adds the new ones. */
    private static List<BigPotJeiRecipe> bigPotPages = List.of();
    private static List<PoundJeiRecipe> poundPages = List.of();
    private static List<VatJeiRecipe> vatPages = List.of();
    private static List<GrillJeiRecipe> grillPages = List.of();
    private static List<DryingJeiRecipe> dryingPages = List.of();

    /** JEI creates its plugins before the first recipe sync, so VatJeiSync hears that one too. */
    public NortheastJeiPlugin() {
        // 只在装了 JEI 时挂上：之后每次配方同步都刷新页面并复验大缸配方。
        VatJeiSync.register();
    }

    @Override
    public ResourceLocation getPluginUid() {
        // Id that identifies this plugin to JEI.
        return DdIds.of(MOD_ID, "jei_plugin");
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        IGuiHelper guiHelper = registration.getJeiHelpers().getGuiHelper();
        // Drying takes no GUI helper: its category builds no icon.
        registration.addRecipeCategories(new BigPotRecipeCategory(guiHelper), new PoundRecipeCategory(guiHelper),
                new VatRecipeCategory(guiHelper), new GrillRecipeCategory(guiHelper), new DryingRecipeCategory());
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // Reads the recipes that reached the client; this needs a loaded client level, since level
        // is used without a check.
        buildPages(Minecraft.getInstance().level.getRecipeManager());
        // The lists registered here are the same objects refreshRecipes later hides, so JEI can
        // match them.
        registration.addRecipes(BIG_POT_TYPE, bigPotPages);
        registration.addRecipes(POUND_TYPE, poundPages);
        registration.addRecipes(VAT_TYPE, vatPages);
        registration.addRecipes(GRILL_TYPE, grillPages);
        registration.addRecipes(DRYING_TYPE, dryingPages);
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        registration.addRecipeCatalyst(new ItemStack(ModItems.BIG_IRON_POT.get()), BIG_POT_TYPE);
        registration.addRecipeCatalyst(new ItemStack(ModItems.WOODEN_MORTAR.get()), POUND_TYPE);
        // Mortar and mallet are both shown as pounding tools; drying gets no catalyst here.
        registration.addRecipeCatalyst(new ItemStack(ModItems.WOODEN_MALLET.get()), POUND_TYPE);
        registration.addRecipeCatalyst(new ItemStack(ModItems.VAT.get()), VAT_TYPE);
        registration.addRecipeCatalyst(new ItemStack(ModItems.GRILL_CAMPFIRE.get()), GRILL_TYPE);
    }

    @Override
    public void onRuntimeAvailable(IJeiRuntime jeiRuntime) {
        // Stored statically so refreshRecipes, a static call made from outside JEI, can use it.
        runtime = jeiRuntime;
    }

    /** Rebuilds the pages from the recipes that reached the client; nothing to do before JEI runs. */
    public static void refreshRecipes(RecipeManager manager) {
        if (runtime == null) return;
        IRecipeManager recipes = runtime.getRecipeManager();
        // Hiding must use the lists from the last build, so it runs before buildPages replaces the
        // fields.
        recipes.hideRecipes(BIG_POT_TYPE, bigPotPages);
        recipes.hideRecipes(POUND_TYPE, poundPages);
        recipes.hideRecipes(VAT_TYPE, vatPages);
        recipes.hideRecipes(GRILL_TYPE, grillPages);
        recipes.hideRecipes(DRYING_TYPE, dryingPages);
        buildPages(manager);
        // Registers the fresh lists, which the next refresh will in turn hide.
        recipes.addRecipes(BIG_POT_TYPE, bigPotPages);
        recipes.addRecipes(POUND_TYPE, poundPages);
        recipes.addRecipes(VAT_TYPE, vatPages);
        recipes.addRecipes(GRILL_TYPE, grillPages);
        recipes.addRecipes(DRYING_TYPE, dryingPages);
    }

    private static void buildPages(RecipeManager manager) {
        // Each builder reads the given manager afresh; nothing from the previous pages is reused.
        bigPotPages = BigPotJeiRecipes.all(manager);
        poundPages = PoundJeiRecipes.all(manager);
        // Vat recipes are expanded here: a recipe can give no pages (a required slot with no
        // matching item) or several (one per kept item).
        vatPages = VatRecipes.all(manager).stream().flatMap(recipe -> VatJeiRecipes.pagesFor(recipe).stream()).toList();
        grillPages = GrillJeiRecipes.all(manager);
        dryingPages = DryingJeiRecipes.all(manager);
    }
}
