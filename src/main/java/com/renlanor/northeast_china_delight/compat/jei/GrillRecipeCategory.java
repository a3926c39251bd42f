/*
 * Draws a grill page in JEI. setRecipe places the food slot, a grid of seasoning slots and the
 * result slot, and createRecipeExtras adds a widget that prints the grilling seconds in small text
 * under the result; the icon is the grill campfire item, built once in the constructor.
 */
package com.renlanor.northeast_china_delight.compat.jei;

import com.renlanor.northeast_china_delight.item.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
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

/**
 * JEI category for grill pages: the food on the left, one slot per seasoning it takes, the result on
 * the right with the seconds it takes under it.
 */
public class GrillRecipeCategory implements IRecipeCategory<GrillJeiRecipe> {
    private static final int WIDTH = 130;
    /**
     * Fits two rows of seasoning slots: rows start at y 1 and 19, each 18 high, ending at 37.
     */
    private static final int HEIGHT = 38;
    private static final int STRIDE = 18;
    /**
     * Opaque dark grey, written in ARGB.
     */
    private static final int TEXT_COLOR = 0xFF3F3F3F;

    private final IDrawable icon;

    public GrillRecipeCategory(IGuiHelper helper) {
        this.icon = helper.createDrawableItemLike(ModItems.GRILL_CAMPFIRE.get());
    }

    @Override
    public RecipeType<GrillJeiRecipe> getRecipeType() {
        return NortheastJeiPlugin.GRILL_TYPE;
    }

    @Override
    public ResourceLocation getRegistryName(GrillJeiRecipe recipe) {
        return recipe.id();
    }

    @Override
    public Component getTitle() {
        return Component.translatable("jei.northeast_china_delight.grill");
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
    public void setRecipe(IRecipeLayoutBuilder builder, GrillJeiRecipe recipe, IFocusGroup focuses) {
        // The food slot sits at y 11, centred against the two seasoning rows; all its alternatives
        // cycle in this one slot.
        builder.addSlot(RecipeIngredientRole.INPUT, 1, 11).setStandardSlotBackground()
                .addItemStacks(recipe.ingredient());
        for (int i = 0; i < recipe.seasonings().size(); i++) {
            // Four seasoning slots per row from x 24: the sixth seasoning (i = 5) lands in column
            // 1, row 1, at x 42, y 19; the first eight lie within HEIGHT.
            builder.addSlot(RecipeIngredientRole.INPUT, 24 + i % 4 * STRIDE, 1 + i / 4 * STRIDE)
                    .setStandardSlotBackground().addItemStacks(recipe.seasonings().get(i));
        }
        // Result at x 112, clear of the four seasoning columns, which end at x 96.
        builder.addSlot(RecipeIngredientRole.OUTPUT, 112, 11).setStandardSlotBackground()
                .addItemStack(recipe.result());
    }

    @Override
    public void createRecipeExtras(IRecipeExtrasBuilder builder, GrillJeiRecipe recipe, IFocusGroup focuses) {
        builder.addWidget(new SecondsWidget(recipe.seconds()));
    }

    /** The grilling time, centred under the result slot. */
    private record SecondsWidget(int seconds) implements IRecipeWidget {
        @Override
        public ScreenPosition getPosition() {
            // Origin of the recipe area, so drawWidget works in the same coordinates as the slots.
            return new ScreenPosition(0, 0);
        }

        @Override
        public void drawWidget(GuiGraphics graphics, double mouseX, double mouseY) {
            Font font = Minecraft.getInstance().font;
            Component text = Component.translatable("jei.northeast_china_delight.grill.time", seconds);
            PoseStack pose = graphics.pose();
            pose.pushPose();
            // Centres the half-size text on x 121, the middle of the result slot (112 + 9): a text
            // 40 wide is drawn 20 wide and starts at 111; y 31 is just below that slot.
            pose.translate(121.0F - font.width(text) * 0.5F / 2.0F, 31.0F, 0.0F);
            pose.scale(0.5F, 0.5F, 1.0F);
            graphics.drawString(font, text, 0, 0, TEXT_COLOR, false);
            // Popping restores the pose so the half scale does not carry into later drawing.
            pose.popPose();
        }
    }
}
