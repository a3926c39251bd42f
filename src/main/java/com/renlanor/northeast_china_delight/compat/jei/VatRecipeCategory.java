/*
 * Lays out a vat page in JEI. setRecipe passes per-state lists to grid, which gives each position
 * one slot and adds that position's items from every state in order, so a slot cycles through all
 * the states. The liquid, container and result-fluid slots are added only when the first state has
 * them. createRecipeExtras adds a widget that prints one small line per state, and the icon is the
 * vat item, made once in the constructor.
 */
package com.renlanor.northeast_china_delight.compat.jei;

import com.renlanor.northeast_china_delight.item.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.gui.widgets.IRecipeWidget;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.navigation.ScreenPosition;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * JEI category for vat pages, laid out with every state of the page: main ingredients and
 * seasonings on the left, the liquid put in and the collecting containers in the middle, the
 * results on the right; each slot cycles through the states, and each state's liquid amount and
 * time are written under the liquid.
 */
public class VatRecipeCategory implements IRecipeCategory<VatJeiRecipe> {
    private static final int WIDTH = 176;
    /**
     * Room for three rows of 18-pixel slots from y 1; the slots at y 46 end exactly at the bottom
     * edge, 64.
     */
    private static final int HEIGHT = 64;
    private static final int STRIDE = 18;
    private static final int TEXT_COLOR = 0xFF3F3F3F;

    private final IDrawable icon;

    public VatRecipeCategory(IGuiHelper helper) {
        this.icon = helper.createDrawableItemLike(ModItems.VAT.get());
    }

    @Override
    public RecipeType<VatJeiRecipe> getRecipeType() {
        return NortheastJeiPlugin.VAT_TYPE;
    }

    @Override
    public ResourceLocation getRegistryName(VatJeiRecipe recipe) {
        return recipe.id();
    }

    @Override
    public Component getTitle() {
        return Component.translatable("jei.northeast_china_delight.vat");
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public int getWidth() {
        return WIDTH;
    }

    @Override
    public int getHeight() {
        return HEIGHT;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, VatJeiRecipe recipe, IFocusGroup focuses) {
        // The first state decides which optional slots exist; later states only add to slots that
        // are there.
        VatJeiRecipe.State state = recipe.first();
        List<VatJeiRecipe.State> states = recipe.states();
        // Main ingredients: three columns from x 1, so slots at x 1, 19 and 37.
        grid(builder, RecipeIngredientRole.INPUT, 1, 3, states.stream().map(VatJeiRecipe.State::primary).toList());
        // Seasonings: two columns from x 58, at x 58 and 76.
        grid(builder, RecipeIngredientRole.INPUT, 58, 2, states.stream().map(VatJeiRecipe.State::seasoning).toList());
        if (state.hasLiquid()) {
            IRecipeSlotBuilder liquid = builder.addSlot(RecipeIngredientRole.INPUT, 98, 1).setStandardSlotBackground();
            // Each state's amount is added in order, so the fluid slot steps with the item slots.
            states.forEach(each -> liquid.addFluidStack(each.liquid(), each.liquidMb()));
        }
        if (!state.collectionContainers().isEmpty()) {
            // Containers come from the first state only.
            builder.addSlot(RecipeIngredientRole.INPUT, 98, 46).setStandardSlotBackground()
                    .addItemStacks(state.collectionContainers());
        }
        grid(builder, RecipeIngredientRole.OUTPUT, 140, 2,
                states.stream().map(each -> each.results().stream().map(List::of).toList()).toList());
        if (state.hasResultFluid()) {
            IRecipeSlotBuilder fluid = builder.addSlot(RecipeIngredientRole.OUTPUT, 140, 46).setStandardSlotBackground();
            states.forEach(each -> fluid.addFluidStack(each.resultFluid(), each.resultFluidMb()));
        }
    }

    @Override
    public void createRecipeExtras(IRecipeExtrasBuilder builder, VatJeiRecipe recipe, IFocusGroup focuses) {
        builder.addWidget(new StatesWidget(recipe.states()));
    }

    /**
     * One slot per list of alternatives, row by row in {@code columns} columns from x, holding each
     * state's alternatives in turn (a state may fill fewer slots).
     */
    private static void grid(IRecipeLayoutBuilder builder, RecipeIngredientRole role, int x, int columns,
                             List<List<List<ItemStack>>> states) {
        // As many slots as the largest state needs: states with 2 and 3 lists give 3 slots.
        int slots = states.stream().mapToInt(List::size).max().orElse(0);
        for (int i = 0; i < slots; i++) {
            // Index to position: with 3 columns, i = 4 sits at column 1, row 1, so at x + 18 and y
            // 19.
            IRecipeSlotBuilder slot = builder.addSlot(role, x + i % columns * STRIDE, 1 + i / columns * STRIDE)
                    .setStandardSlotBackground();
            for (List<List<ItemStack>> state : states) {
                // A state with fewer lists adds nothing to the extra slots, so those cycle only
                // through the states that fill them.
                if (i < state.size()) slot.addItemStacks(state.get(i));
            }
        }
    }

    /** A line per state under the liquid slot: its liquid amount (when it takes one) and its time. */
    private record StatesWidget(List<VatJeiRecipe.State> states) implements IRecipeWidget {
        @Override
        public ScreenPosition getPosition() {
            return new ScreenPosition(0, 0);
        }

        @Override
        public void drawWidget(GuiGraphics graphics, double mouseX, double mouseY) {
            Font font = Minecraft.getInstance().font;
            PoseStack pose = graphics.pose();
            for (int i = 0; i < states.size(); i++) {
                VatJeiRecipe.State state = states.get(i);
                // Dry states print only the time.
                Component line = state.hasLiquid()
                        ? Component.translatable("jei.northeast_china_delight.vat.state", state.liquidMb(), state.seconds())
                        : Component.translatable("jei.northeast_china_delight.vat.time", state.seconds());
                pose.pushPose();
                // Line i starts 6 pixels below the one before it, from y 21, just under the liquid
                // slot, which ends at y 19.
                pose.translate(98.0F, 21.0F + i * 6, 0.0F);
                // Half scale makes a 9-pixel font line about 4.5 high, so 6-pixel steps leave a
                // gap.
                pose.scale(0.5F, 0.5F, 1.0F);
                graphics.drawString(font, line, 0, 0, TEXT_COLOR, false);
                pose.popPose();
            }
        }
    }
}
