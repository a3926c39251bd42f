/*
 * Builds the JEI page for big iron pot recipes: a 176x70 panel with seasoning, ingredient,
 * container and output slots, plus a drawn stove scene. setRecipe places the slots and adds each
 * accepted fluid as an invisible input. createRecipeExtras attaches a SceneWidget, whose
 * drawWidget calls drawScene to paint the heat icon, the 3D stove with its liquid, the progress
 * arrow, the output frame, the ladle and the time and experience text. getTooltipStrings returns
 * liquid details only while the mouse is over the elliptical pot opening. Animated arrows are
 * cached in a map that all recipes shown by this category share.
 */
package com.renlanor.northeast_china_delight.compat.jei;

import com.renlanor.northeast_china_delight.block.BigStoveBlock;
import com.renlanor.northeast_china_delight.block.ModBlocks;
import com.renlanor.northeast_china_delight.client.BigPotRenderer;
import com.renlanor.northeast_china_delight.client.BigPotVisuals;
import com.renlanor.northeast_china_delight.item.ModItems;
import com.renlanor.northeast_china_delight.util.DdIds;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableAnimated;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.gui.widgets.IRecipeWidget;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.navigation.ScreenPosition;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

public class BigPotRecipeCategory implements IRecipeCategory<BigPotJeiRecipe> {
    /**
     * All positions below are pixel offsets from the panel's top-left corner, inside this 176x70
     * area.
     */
    private static final int WIDTH = 176;
    private static final int HEIGHT = 70;
    private static final int SLOT = 16;
    /**
     * Slot pitch is a 16px slot plus a 1px border on each side, so seasoning slots sit at x 40, 58
     * and 76.
     */
    private static final int STRIDE = 18;
    /**
     * Origin of the 3D stove; a scale of 17 makes one block unit 17 pixels wide.
     */
    private static final float STOVE_X = 29.0F;
    private static final float STOVE_Y = 41.0F;
    private static final float STOVE_SCALE = 17.0F;
    private static final int HEAT_X = 46;
    private static final int HEAT_Y = 53;

    private static final int SEASONING_X = 40;
    private static final int SEASONING_Y = 5;
    private static final int GRID_X = 65;
    private static final int GRID_Y = 25;
    private static final int GRID_COLUMNS = 3;
    private static final int SEASONING_SLOTS = 3;
    private static final int INGREDIENT_SLOTS = 6;
    private static final int ARROW_X = 120;
    private static final int ARROW_Y = 33;
    private static final int CONTAINER_X = 124;
    private static final int CONTAINER_Y = 51;
    private static final int OUTPUT_FRAME_X = 146;
    private static final int OUTPUT_FRAME_Y = 29;
    private static final int OUTPUT_FRAME = 26;
    private static final int INFO_ICON_X = 120;
    private static final int TIME_Y = 5;
    private static final int XP_Y = 18;
    private static final int INFO_TEXT_X = 131;
    private static final int TEXT_COLOR = 0xFF808080;
    private static final float TEXT_SCALE = 0.85F;
    private static final int LADLE_X = 141;
    private static final int LADLE_Y = 55;

    /**
     * Ellipse over the pot opening, centred at (29, 32.5) with half-axes 15 and 8, so it spans x
     * 14 to 44 and y 24.5 to 40.5.
     */
    private static final double POT_CENTER_X = 29.0;
    private static final double POT_CENTER_Y = 32.5;
    private static final double POT_HALF_WIDTH = 15.0;
    private static final double POT_HALF_HEIGHT = 8.0;

    private static final ResourceLocation FD_GUI = DdIds.of("farmersdelight", "textures/gui/cooking_pot.png");
    private static final ResourceLocation FD_JEI = DdIds.of("farmersdelight", "textures/gui/jei/cooking_pot.png");

    private final IGuiHelper guiHelper;
    private final IDrawable icon;
    private final IDrawable background;
    private final IDrawable heat;
    private final IDrawable timeIcon;
    private final IDrawable expIcon;
    private final IDrawable ladle;
    private final IDrawable arrowBackground;
    /**
     * Keyed by cooking time in ticks, so recipes with the same time share one animated arrow and
     * it is built only once per distinct value.
     */
    private final Map<Integer, IDrawableAnimated> arrows = new HashMap<>();

    public BigPotRecipeCategory(IGuiHelper helper) {
        this.guiHelper = helper;
        this.icon = helper.createDrawableItemLike(ModItems.BIG_IRON_POT.get());
        this.background = helper.createBlankDrawable(WIDTH, HEIGHT);
        // Each call cuts a (u, v, width, height) rectangle out of the cooking pot GUI and JEI
        // textures.
        this.heat = helper.createDrawable(FD_GUI, 176, 0, 17, 15);
        this.timeIcon = helper.createDrawable(FD_GUI, 176, 32, 8, 11);
        this.expIcon = helper.createDrawable(FD_GUI, 176, 43, 9, 9);
        this.ladle = helper.createDrawable(FD_JEI, 82, 40, 9, 14);
        this.arrowBackground = helper.createDrawable(FD_JEI, 60, 9, 24, 17);
    }

    @Override
    public RecipeType<BigPotJeiRecipe> getRecipeType() {
        return NortheastJeiPlugin.BIG_POT_TYPE;
    }

    @Override
    public ResourceLocation getRegistryName(BigPotJeiRecipe recipe) {
        return recipe.id();
    }

    @Override
    public Component getTitle() {
        return Component.translatable("jei.northeast_china_delight.big_pot_cooking");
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

    private IRecipeSlotBuilder withSlotBackground(IRecipeSlotBuilder builder) {
        return builder.setStandardSlotBackground();
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, BigPotJeiRecipe recipe, IFocusGroup focuses) {
        // There are always three seasoning positions; those past the recipe's list get empty
        // RENDER_ONLY slots so the row keeps its look.
        for (int i = 0; i < SEASONING_SLOTS; i++) {
            int x = SEASONING_X + i * STRIDE;
            if (i >= recipe.seasonings().size()) {
                withSlotBackground(builder.addSlot(RecipeIngredientRole.RENDER_ONLY, x, SEASONING_Y));
            } else {
                withSlotBackground(builder.addSlot(RecipeIngredientRole.INPUT, x, SEASONING_Y)
                        .addItemStacks(recipe.seasonings().get(i))
                        .addTooltipCallback((view, tooltip) -> tooltip.add(Component.translatable(
                                "jei.northeast_china_delight.big_pot.seasoning"))));
            }
        }
        // The grid has at least six cells in three columns, and more ingredients add rows; e.g.
        // i=4 gives x=65+1*18=83 and y=25+1*18=43.
        for (int i = 0; i < Math.max(INGREDIENT_SLOTS, recipe.ingredients().size()); i++) {
            int x = GRID_X + i % GRID_COLUMNS * STRIDE;
            int y = GRID_Y + i / GRID_COLUMNS * STRIDE;
            if (i >= recipe.ingredients().size()) {
                withSlotBackground(builder.addSlot(RecipeIngredientRole.RENDER_ONLY, x, y));
            } else {
                withSlotBackground(builder.addSlot(RecipeIngredientRole.INPUT, x, y)
                        .addItemStacks(recipe.ingredients().get(i)));
            }
        }

        // With no container, an empty placeholder slot is drawn so the layout is the same for
        // every recipe.
        if (recipe.container().isEmpty()) {
            withSlotBackground(builder.addSlot(RecipeIngredientRole.RENDER_ONLY, CONTAINER_X, CONTAINER_Y));
        } else {
            withSlotBackground(builder.addSlot(RecipeIngredientRole.INPUT, CONTAINER_X, CONTAINER_Y)
                    .addItemStack(recipe.container())
                    .addTooltipCallback((view, tooltip) -> tooltip.add(Component.translatable(
                            "jei.northeast_china_delight.big_pot.container"))));
        }

        // The 5px inset centres the 16px item in the 26px frame (5+16+5=26); the tooltip shows the
        // serving count from the result stack.
        builder.addSlot(RecipeIngredientRole.OUTPUT, OUTPUT_FRAME_X + 5, OUTPUT_FRAME_Y + 5)
                .addItemStack(recipe.result())
                .addTooltipCallback((view, tooltip) -> tooltip.add(Component.translatable(
                        "jei.northeast_china_delight.big_pot.servings", recipe.result().getCount())));

        // Fluids get no visible slot; registering each one as an invisible input at the minimum
        // amount lets JEI find this recipe by fluid.
        for (Fluid liquid : recipe.liquids()) {
            builder.addInvisibleIngredients(RecipeIngredientRole.INPUT)
                    .addFluidStack(liquid, recipe.liquidMb());
        }
    }

    @Override
    public List<Component> getTooltipStrings(BigPotJeiRecipe recipe, IRecipeSlotsView slots, double mouseX, double mouseY) {
        // Only show liquid info while the mouse is inside the elliptical pot opening
        double nx = (mouseX - POT_CENTER_X) / POT_HALF_WIDTH;
        double ny = (mouseY - POT_CENTER_Y) / POT_HALF_HEIGHT;
        // Normalised point-in-ellipse test: mouse (44, 32.5) gives nx=1, ny=0, sum 1, still
        // inside; (45, 32.5) gives about 1.14 and returns no lines.
        if (nx * nx + ny * ny > 1.0) {
            return List.of();
        }
        // A minimum of zero or less is treated as "no liquid" and gets a single line.
        if (recipe.liquidMb() <= 0) {
            return List.of(Component.translatable("jei.northeast_china_delight.big_pot.liquid_none"));
        }

        List<Component> tooltip = new ArrayList<>();
        // The tag name is prefixed with "#" to mark it as a tag, not a single fluid.
        String tag = recipe.liquidTag() == null ? null : "#" + recipe.liquidTag();
        MutableComponent names = Component.empty();
        // The tag stands in as the name only when there are no concrete fluids; otherwise it is
        // added below in gray.
        if (recipe.liquids().isEmpty() && tag != null) {
            names.append(tag);
        }
        // Names are joined with the translated separator, placed only before the second and later
        // entries.
        for (int i = 0; i < recipe.liquids().size(); i++) {
            if (i > 0) {
                names.append(Component.translatable("jei.northeast_china_delight.big_pot.liquid_separator"));
            }
            names.append(recipe.liquids().get(i).getFluidType().getDescription());
        }
        tooltip.add(Component.translatable("jei.northeast_china_delight.big_pot.liquid", names));
        if (tag != null && !recipe.liquids().isEmpty()) {
            tooltip.add(Component.translatable("jei.northeast_china_delight.big_pot.liquid_tag", tag)
                    .withStyle(ChatFormatting.GRAY));
        }
        // The amount line always comes last, after the names and the optional tag line.
        tooltip.add(amount(recipe.liquidMb(), recipe.liquidMaxMb()));
        return tooltip;
    }

    /**
     * Picks the amount wording in a fixed order: (250, 250) is exact, (250, MAX_VALUE) is at least
     * 250, (1, 1000) is at most 1000, and (250, 1000) is between. Because the open-ended check
     * comes before the at-most check, (1, MAX_VALUE) reads as at least 1.
     */
    private static Component amount(int min, int max) {
        String key = "jei.northeast_china_delight.big_pot.liquid_";
        if (min == max) {
            return Component.translatable(key + "exact", min);
        }
        if (max == Integer.MAX_VALUE) {
            return Component.translatable(key + "at_least", min);
        }
        if (min <= 1) {
            return Component.translatable(key + "at_most", max);
        }
        return Component.translatable(key + "between", min, max);
    }

    @Override
    public void createRecipeExtras(IRecipeExtrasBuilder builder, BigPotJeiRecipe recipe, IFocusGroup focuses) {
        // All custom drawing goes through this one widget instead of through slots.
        builder.addWidget(new SceneWidget(this, recipe));
    }

    private IDrawableAnimated arrow(BigPotJeiRecipe recipe) {
        // Clamped to at least one tick so the arrow can still be built when cooking time is zero
        // or negative; such recipes share the 1-tick entry. The arrow fills from the left once
        // every cookingTime ticks.
        return arrows.computeIfAbsent(Math.max(1, recipe.cookingTime()), ticks -> guiHelper
                .drawableBuilder(FD_GUI, 176, 15, 24, 17)
                .buildAnimated(ticks, IDrawableAnimated.StartDirection.LEFT, false));
    }

    private void drawScene(GuiGraphics graphics, BigPotJeiRecipe recipe) {
        // Draw order matters: the arrow outline goes down before its animated fill so the fill
        // shows on top of it.
        heat.draw(graphics, HEAT_X, HEAT_Y);
        drawStove(graphics, recipe);
        arrowBackground.draw(graphics, ARROW_X, ARROW_Y);
        arrow(recipe).draw(graphics, ARROW_X, ARROW_Y);
        drawFrame(graphics, OUTPUT_FRAME_X, OUTPUT_FRAME_Y, OUTPUT_FRAME, OUTPUT_FRAME);
        ladle.draw(graphics, LADLE_X, LADLE_Y);
        drawInfo(graphics, recipe);
    }

    private void drawInfo(GuiGraphics graphics, BigPotJeiRecipe recipe) {
        Font font = Minecraft.getInstance().font;
        int ticks = recipe.cookingTime();
        // Ticks become seconds at 20 per second: 200 ticks shows "10", and 210 ticks gives 10.5,
        // which trim leaves as "10.5".
        String seconds = ticks % 20 == 0 ? String.valueOf(ticks / 20) : trim(ticks / 20.0F);
        timeIcon.draw(graphics, INFO_ICON_X, TIME_Y);
        drawSmall(graphics, font, Component.translatable("jei.northeast_china_delight.big_pot.time", seconds), TIME_Y + 2);
        // The experience line and icon appear only when the recipe gives a positive amount.
        if (recipe.experience() > 0.0F) {
            expIcon.draw(graphics, INFO_ICON_X, XP_Y + 1);
            drawSmall(graphics, font, Component.translatable(
                    "jei.northeast_china_delight.big_pot.experience", trim(recipe.experience())), XP_Y + 2);
        }
    }

    /**
     * Moves to (INFO_TEXT_X, y) and then scales, so the text shrinks to 85% about that point; push
     * and pop restore the pose for later drawing.
     */
    private static void drawSmall(GuiGraphics graphics, Font font, Component text, int y) {
        PoseStack pose = graphics.pose();
        pose.pushPose();
        pose.translate(INFO_TEXT_X, y, 0.0F);
        pose.scale(TEXT_SCALE, TEXT_SCALE, 1.0F);
        graphics.drawString(font, text, 0, 0, TEXT_COLOR, false);
        pose.popPose();
    }

    /**
     * Formats with two decimals in the root locale so the separator is always a dot, then drops
     * trailing zeros and a bare dot: 1.50 becomes "1.5" and 2.00 becomes "2".
     */
    private static String trim(float value) {
        String text = String.format(Locale.ROOT, "%.2f", value);
        text = text.replaceAll("0+$", "");
        return text.endsWith(".") ? text.substring(0, text.length() - 1) : text;
    }

    private static void drawStove(GuiGraphics graphics, BigPotJeiRecipe recipe) {
        // Only the first accepted fluid is shown in the pot; with none, the stove is drawn empty.
        Fluid liquid = recipe.liquids().isEmpty() ? null : recipe.liquids().get(0);
        Minecraft minecraft = Minecraft.getInstance();
        // A fixed display state: facing north, lit, with the pot in place, whatever the recipe.
        BlockState stove = ModBlocks.BIG_STOVE.get().defaultBlockState()
                .setValue(BigStoveBlock.FACING, Direction.NORTH)
                .setValue(BigStoveBlock.LIT, true)
                .setValue(BigStoveBlock.POT, BigStoveBlock.Pot.POT);
        PoseStack pose = graphics.pose();
        MultiBufferSource.BufferSource buffers = graphics.bufferSource();

        pose.pushPose();
        // z=100 lifts the model in front of the flat GUI layer. The negative y scale flips the
        // model, because GUI y grows downward while model y grows upward. The tilt of 30° about X
        // and turn of 225° about Y give an angled view, and the final translate centres the 2x2
        // footprint on the origin.
        pose.translate(STOVE_X, STOVE_Y, 100.0F);
        pose.scale(STOVE_SCALE, -STOVE_SCALE, STOVE_SCALE);
        pose.mulPose(Axis.XP.rotationDegrees(30.0F));
        pose.mulPose(Axis.YP.rotationDegrees(225.0F));
        pose.translate(-1.0F, -0.5F, -1.0F);

        // The stove is a 2x2 multiblock; render each quarter at its offset
        BigStoveBlock.Part[] parts = {
                BigStoveBlock.Part.NW, BigStoveBlock.Part.NE, BigStoveBlock.Part.SW, BigStoveBlock.Part.SE};
        // Block offsets (x, z) for each quarter, in the same order as the parts array.
        int[][] offsets = {{0, 0}, {1, 0}, {0, 1}, {1, 1}};
        for (int i = 0; i < parts.length; i++) {
            pose.pushPose();
            pose.translate(offsets[i][0], 0.0F, offsets[i][1]);
            // Full block and sky light, so the model renders fully bright.
            minecraft.getBlockRenderer().renderSingleBlock(
                    stove.setValue(BigStoveBlock.PART, parts[i]),
                    pose,
                    buffers,
                    LightTexture.FULL_BRIGHT,
                    OverlayTexture.NO_OVERLAY);
            pose.popPose();
        }

        // The liquid is drawn in the same transformed space as the stove. Its height comes from
        // the minimum amount in mB, and its colour is computed with an empty list.
        if (liquid != null) {
            BigPotRenderer.renderLiquid(
                    pose,
                    buffers,
                    liquid,
                    BigPotVisuals.liquidY(recipe.liquidMb()),
                    BigPotVisuals.liquidColor(liquid, List.of()),
                    LightTexture.FULL_BRIGHT,
                    OverlayTexture.NO_OVERLAY);
        }
        // Flushes the buffered stove and liquid geometry here instead of leaving it for a later
        // flush.
        buffers.endBatch();
        pose.popPose();
    }

    /**
     * Draws a bevelled inset box: a mid-gray fill, dark top and left edges, and white bottom and
     * right edges. For the output frame at (146, 29) with size 26, the white right column is at
     * x=171.
     */
    private static void drawFrame(GuiGraphics graphics, int x, int y, int width, int height) {
        graphics.fill(x, y, x + width, y + height, 0xFF8B8B8B);
        graphics.fill(x, y, x + width - 1, y + 1, 0xFF373737);
        graphics.fill(x, y, x + 1, y + height - 1, 0xFF373737);
        graphics.fill(x + 1, y + height - 1, x + width, y + height, 0xFFFFFFFF);
        graphics.fill(x + width - 1, y + 1, x + width, y + height, 0xFFFFFFFF);
    }

    /**
     * Placed at (0, 0), so the scene's drawing coordinates match the category's own; each draw
     * call hands off to drawScene and ignores the mouse position.
     */
    private record SceneWidget(BigPotRecipeCategory category, BigPotJeiRecipe recipe) implements IRecipeWidget {
        @Override
        public ScreenPosition getPosition() {
            return new ScreenPosition(0, 0);
        }

        @Override
        public void drawWidget(GuiGraphics graphics, double mouseX, double mouseY) {
            category.drawScene(graphics, recipe);
        }
    }
}
