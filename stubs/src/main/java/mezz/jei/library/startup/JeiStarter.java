// Stand-in for JEI's start-up (Just Enough Items can't be had here): finds the @JeiPlugin classes among a mod's
// classes and, each time recipes reach the client, starts JEI anew with them as JEI does, keeping what they
// registered so it can be read back. Nothing is drawn: drawables are plain sizes.
package mezz.jei.library.startup;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.IIngredientAcceptor;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableAnimated;
import mezz.jei.api.gui.drawable.IDrawableBuilder;
import mezz.jei.api.gui.drawable.IDrawableStatic;
import mezz.jei.api.gui.ingredient.IRecipeSlotTooltipCallback;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.IRecipeCatalystLookup;
import mezz.jei.api.recipe.IRecipeCategoriesLookup;
import mezz.jei.api.recipe.IRecipeLookup;
import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.client.event.RecipesUpdatedEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class JeiStarter {
    private static final List<IModPlugin> PLUGINS = new ArrayList<>();
    private static final IFocusGroup NO_FOCUS = () -> true;
    private static final IJeiHelpers HELPERS = () -> new GuiHelper();
    @Nullable
    private static IJeiRuntime runtime;
    @Nullable
    private static List<String> report;

    private JeiStarter() {
    }

    /** Creates the plugins and starts JEI whenever the recipes reach the client (RecipesUpdatedEvent). */
    public static void load(List<Class<?>> classes, List<String> report) {
        for (Class<?> type : classes) {
            if (type.isAnnotationPresent(JeiPlugin.class)) {
                try {
                    PLUGINS.add((IModPlugin) type.getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Failed to create JEI plugin " + type.getName(), e);
                }
            }
        }
        JeiStarter.report = report;
        NeoForge.EVENT_BUS.addListener(RecipesUpdatedEvent.class, event -> start());
    }

    /** JEI's start: categories, recipes, catalysts from every plugin in turn, then the runtime. */
    private static void start() {
        if (runtime != null) {
            PLUGINS.forEach(IModPlugin::onRuntimeUnavailable);
        }
        Recipes recipes = new Recipes();
        for (IModPlugin plugin : PLUGINS) {
            plugin.registerCategories(new IRecipeCategoryRegistration() {
                @Override
                public void addRecipeCategories(IRecipeCategory<?>... categories) {
                    for (IRecipeCategory<?> category : categories) {
                        recipes.categories.put(category.getRecipeType(), category);
                    }
                }

                @Override
                public IJeiHelpers getJeiHelpers() {
                    return HELPERS;
                }
            });
        }
        for (IModPlugin plugin : PLUGINS) {
            plugin.registerRecipes(new IRecipeRegistration() {
                @Override
                public <T> void addRecipes(RecipeType<T> recipeType, List<T> list) {
                    recipes.addRecipes(recipeType, list);
                }
            });
        }
        for (IModPlugin plugin : PLUGINS) {
            plugin.registerRecipeCatalysts((stack, types) -> {
                for (RecipeType<?> type : types) {
                    recipes.catalysts.computeIfAbsent(type, t -> new ArrayList<>()).add(stack);
                }
            });
        }
        IJeiRuntime started = () -> recipes;
        runtime = started;
        PLUGINS.forEach(plugin -> plugin.onRuntimeAvailable(started));
        if (report != null && !PLUGINS.isEmpty()) {
            report.add("JEI: " + PLUGINS.size() + " plugin(s), " + recipes.categories.size() + " recipe category(ies), "
                    + recipes.shown.values().stream().mapToInt(List::size).sum() + " recipe page(s)");
        }
        report = null;
    }

    /** The running JEI, to read back what the plugins registered; null before the recipes reached the client. */
    @Nullable
    public static IJeiRuntime getRuntime() {
        return runtime;
    }

    private static final class Recipes implements IRecipeManager {
        private final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
        private final Map<RecipeType<?>, List<Object>> shown = new HashMap<>();
        private final Map<RecipeType<?>, List<ItemStack>> catalysts = new HashMap<>();

        @Override
        @SuppressWarnings("unchecked")
        public <T> void addRecipes(RecipeType<T> recipeType, List<T> recipes) {
            IRecipeCategory<T> category = (IRecipeCategory<T>) categories.get(recipeType);
            if (category == null) {
                throw new IllegalStateException("No recipe category for " + recipeType);
            }
            for (T recipe : recipes) {
                // As JEI indexes a recipe's ingredients: the category lays it out.
                category.setRecipe(new Layout(), recipe, NO_FOCUS);
                shown.computeIfAbsent(recipeType, t -> new ArrayList<>()).add(recipe);
            }
        }

        @Override
        public <T> void hideRecipes(RecipeType<T> recipeType, Collection<T> recipes) {
            shown.getOrDefault(recipeType, new ArrayList<>()).removeAll(recipes);
        }

        @Override
        public <R> IRecipeLookup<R> createRecipeLookup(RecipeType<R> recipeType) {
            return () -> shown.getOrDefault(recipeType, List.of()).stream().map(r -> (R) recipeType.getRecipeClass().cast(r));
        }

        @Override
        public IRecipeCategoriesLookup createRecipeCategoryLookup() {
            return () -> categories.values().stream();
        }

        @Override
        public IRecipeCatalystLookup createRecipeCatalystLookup(RecipeType<?> recipeType) {
            return () -> catalysts.getOrDefault(recipeType, List.of()).stream();
        }
    }

    /** Takes a recipe's slots as its category lays them out; nothing is drawn from them. */
    private static final class Layout implements IRecipeLayoutBuilder, IRecipeSlotBuilder {
        /**
         * Records nothing: each call just returns this builder, unlike JEI, whose layout builder
         * keeps every slot with its role, position and ingredients for the recipe screen.
         */
        @Override
        public IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y) {
            return this;
        }

        @Override
        public IIngredientAcceptor<?> addInvisibleIngredients(RecipeIngredientRole role) {
            return this;
        }

        @Override
        public IRecipeSlotBuilder addItemStacks(List<ItemStack> itemStacks) {
            return this;
        }

        @Override
        public IRecipeSlotBuilder addItemStack(ItemStack itemStack) {
            return this;
        }

        @Override
        public IRecipeSlotBuilder addFluidStack(Fluid fluid, long amount) {
            return this;
        }

        @Override
        public IRecipeSlotBuilder addTooltipCallback(IRecipeSlotTooltipCallback tooltipCallback) {
            return this;
        }

        @Override
        public IRecipeSlotBuilder setStandardSlotBackground() {
            return this;
        }
    }

    private record Plain(int getWidth, int getHeight) implements IDrawableStatic, IDrawableAnimated {
        /**
         * Draws nothing, unlike JEI's drawables, which render their texture region at the given
         * offset.
         */
        @Override
        public void draw(GuiGraphics guiGraphics, int xOffset, int yOffset) {
        }
    }

    private static final class GuiHelper implements IGuiHelper {
        @Override
        public IDrawableBuilder drawableBuilder(ResourceLocation texture, int u, int v, int width, int height) {
            return (ticks, direction, inverted) -> new Plain(width, height);
        }

        @Override
        public IDrawableStatic createDrawable(ResourceLocation texture, int u, int v, int width, int height) {
            return new Plain(width, height);
        }

        @Override
        public IDrawable createBlankDrawable(int width, int height) {
            return new Plain(width, height);
        }

        @Override
        public IDrawable createDrawableItemLike(ItemLike itemLike) {
            return new Plain(16, 16);
        }

        @Override
        public IDrawableStatic getRecipeArrow() {
            return new Plain(24, 17);
        }
    }
}
