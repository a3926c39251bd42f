/*
 * Lays out wooden-mortar pounding recipes for JEI. The input grid sits on the left, with tool and
 * result-container slots in the middle and the output grid on the right. setRecipe places every
 * slot through the shared grid helpers gridSlots, gridX and gridY. createRecipeExtras adds three
 * widgets: one draws a 3D mortar preview, one draws the arrow with the pound count and charge
 * threshold, and one draws the container and millibucket labels. The category icon reuses the same
 * preview renderer by building a placeholder recipe with no items.
 */
package com.renlanor.northeast_china_delight.compat.jei;

import com.renlanor.northeast_china_delight.block.ModBlocks;
import com.renlanor.northeast_china_delight.block.WoodenMortarBlock;
import com.renlanor.northeast_china_delight.client.WoodenMortarRenderer;
import com.renlanor.northeast_china_delight.crafting.PoundingRecipes;
import com.renlanor.northeast_china_delight.util.DdIds;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.List;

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
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

public class PoundRecipeCategory implements IRecipeCategory<PoundJeiRecipe> {
    /**
     * Edge length in pixels of one item slot. GRID_STRIDE is two pixels larger, which leaves a
     * 2-pixel gap between neighbouring slots.
     */
    private static final int SLOT = 16;
    private static final int STATION_SIZE = 32;
    /**
     * Scale passed to drawStation for the large preview, so one block unit is drawn 20 pixels
     * wide.
     */
    private static final float STATION_SCALE = 20.0F;
    private static final int INPUT_X = 5;
    private static final int RESULTS_X = 134;
    private static final int GRID_COLUMNS = 2;
    private static final int GRID_STRIDE = 18;
    /**
     * Both grids are padded to at least this many slots, which is two rows of two, so short
     * recipes still show a full block of empty slots.
     */
    private static final int MIN_GRID_SLOTS = 4;
    private static final int STATION_X = 46;
    private static final int STATION_Y = 46;
    private static final int TOOL_X = 84;
    private static final int TOOL_Y = 46;
    private static final int ARROW_X = 106;
    private static final int ARROW_Y = 54;
    private static final int TIMES_Y = 64;
    private static final int TEXT_COLOR = 0xFF3F3F3F;
    private static final int WIDTH = 176;
    private static final int HEIGHT = 124;

    /**
     * A single icon instance is built when the category is created and returned from every getIcon
     * call.
     */
    private final IDrawable icon = new StationIcon();
    private final IDrawable arrow;
    private final IDrawable background;

    public PoundRecipeCategory(IGuiHelper guiHelper) {
        this.arrow = guiHelper.getRecipeArrow();
        this.background = guiHelper.createBlankDrawable(WIDTH, HEIGHT);
    }

    @Override
    public RecipeType<PoundJeiRecipe> getRecipeType() {
        return NortheastJeiPlugin.POUND_TYPE;
    }

    @Override
    public ResourceLocation getRegistryName(PoundJeiRecipe recipe) {
        return recipe.id();
    }

    @Override
    public Component getTitle() {
        return Component.translatable("jei.northeast_china_delight.pound");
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
    public void setRecipe(IRecipeLayoutBuilder builder, PoundJeiRecipe recipe, IFocusGroup focuses) {
        // Rounds the input count up to whole rows of two. For example, 3 inputs give 4 slots and 5
        // inputs give 6.
        int inputSlots = gridSlots(recipe.inputs().size());
        for (int i = 0; i < inputSlots; i++) {
            // Indices past the real inputs get empty render-only slots, which keep the padded grid
            // visible without adding ingredients.
            if (i >= recipe.inputs().size()) {
                builder.addSlot(RecipeIngredientRole.RENDER_ONLY, gridX(INPUT_X, i), gridY(i, inputSlots))
                        .setStandardSlotBackground();
                continue;
            }
            PoundJeiRecipe.Input input = recipe.inputs().get(i);
            builder.addSlot(RecipeIngredientRole.INPUT, gridX(INPUT_X, i), gridY(i, inputSlots))
                    .setStandardSlotBackground()
                    .addItemStacks(input.items());
        }

        // Without a tool the slot still draws its background, so the layout stays the same for
        // every recipe.
        if (recipe.tool().isEmpty()) {
            builder.addSlot(RecipeIngredientRole.RENDER_ONLY, TOOL_X, TOOL_Y).setStandardSlotBackground();
        } else {
            builder.addSlot(RecipeIngredientRole.CATALYST, TOOL_X, TOOL_Y)
                    .setStandardSlotBackground()
                    .addItemStacks(recipe.tool());
        }

        // The container is registered with the INPUT role, so JEI lookups for that item also list
        // this recipe. The tooltip marks it as the container that receives the result.
        if (recipe.resultContainer() == null) {
            builder.addSlot(RecipeIngredientRole.RENDER_ONLY, 110, 72).setStandardSlotBackground();
        } else {
            builder.addSlot(RecipeIngredientRole.INPUT, 110, 72)
                    .setStandardSlotBackground()
                    .addItemStack(recipe.resultContainer())
                    .addTooltipCallback((slotView, tooltip) -> tooltip.add(Component.translatable(
                            "jei.northeast_china_delight.pound.result_container")));
        }

        // Padding slots are added for the tail of the output grid, and the real outputs follow.
        // Both use the same outputSlots count, so their positions share one grid.
        int outputSlots = gridSlots(recipe.outputs().size());
        for (int i = recipe.outputs().size(); i < outputSlots; i++) {
            builder.addSlot(RecipeIngredientRole.RENDER_ONLY, gridX(RESULTS_X, i), gridY(i, outputSlots))
                    .setStandardSlotBackground();
        }

        for (int i = 0; i < recipe.outputs().size(); i++) {
            PoundJeiRecipe.Output output = recipe.outputs().get(i);
            builder.addSlot(RecipeIngredientRole.OUTPUT, gridX(RESULTS_X, i), gridY(i, outputSlots))
                    .setStandardSlotBackground()
                    .addItemStack(output.stack())
                    .addTooltipCallback((slotView, tooltip) -> {
                        // A pooled output shows its share of the pool weight as a percentage. For
                        // example, weight 3 out of a total of 8 gives round(37.5) = 38.
                        // Math.max(1, …) keeps a pool total of zero from dividing by zero.
                        if (output.pooled()) {
                            tooltip.add(Component.translatable(
                                    "jei.northeast_china_delight.pound.pool",
                                    Math.round((output.weight() * 100.0F) / Math.max(1, output.poolTotalWeight()))));
                            // The chance that the pool rolls at all is shown only when it is below
                            // certain.
                            if (output.poolChance() < 1.0F) {
                                tooltip.add(Component.translatable(
                                        "jei.northeast_china_delight.pound.pool_chance",
                                        Math.round(output.poolChance() * 100.0F)));
                            }
                        } else if (output.chance() < 1.0F) {
                            // A non-pooled output with chance 0.25 shows as 25.
                            tooltip.add(Component.translatable(
                                    "jei.northeast_china_delight.pound.chance",
                                    Math.round(output.chance() * 100.0F)));
                        }
                        // A count range is listed only when the minimum and maximum differ. A
                        // fixed count needs no extra line.
                        if (output.minCount() != output.maxCount()) {
                            tooltip.add(Component.translatable(
                                    "jei.northeast_china_delight.pound.count_range",
                                    output.minCount(), output.maxCount()));
                        }
                        // The liquid amount is a recipe-level value, so it is added to the tooltip
                        // of every output.
                        if (recipe.resultMb() > 0) {
                            tooltip.add(Component.translatable(
                                    "jei.northeast_china_delight.pound.result_mb",
                                    recipe.resultMb()));
                        }
                        if (output.byproduct()) {
                            tooltip.add(Component.translatable("jei.northeast_china_delight.pound.byproduct"));
                        }
                    });
        }
    }

    @Override
    public void createRecipeExtras(IRecipeExtrasBuilder builder, PoundJeiRecipe recipe, IFocusGroup focuses) {
        // Widgets draw in the order they are added: the station preview first, then the arrow and
        // text, then the container labels.
        builder.addWidget(new StationWidget(recipe));
        builder.addWidget(new TimesWidget(arrow, recipe.poundTimes(), recipe.chargeThreshold()));
        builder.addWidget(new ContainerWidget(recipe));
    }

    private static int gridSlots(int count) {
        // Ceiling division by the column count, after applying the minimum. For example, count 5
        // gives max(5, 4) = 5, then (5 + 1) / 2 = 3 rows, which is 6 slots.
        int rows = (Math.max(count, MIN_GRID_SLOTS) + GRID_COLUMNS - 1) / GRID_COLUMNS;
        return rows * GRID_COLUMNS;
    }

    private static int gridX(int start, int index) {
        // Even indices land in the left column and odd indices in the right. For example, index 3
        // from start 134 gives 134 + 18 = 152.
        return start + (index % GRID_COLUMNS) * GRID_STRIDE;
    }

    // Vertically centres the grid within the category height.
    private static int gridY(int index, int count) {
        // Guarded to at least one row, so a count of zero still yields a usable top position.
        int rows = Math.max(1, (count + GRID_COLUMNS - 1) / GRID_COLUMNS);
        // The grid height is the slot rows plus the gaps between them. For 4 slots that is 2·16 +
        // 1·2 = 34, so top = (124 − 34) / 2 = 45, and index 3 then sits at 45 + 18 = 63.
        int top = (HEIGHT - (rows * SLOT + (rows - 1) * (GRID_STRIDE - SLOT))) / 2;
        return top + (index / GRID_COLUMNS) * GRID_STRIDE;
    }

    private static void drawTimes(GuiGraphics graphics, int poundTimes, float chargeThreshold) {
        Font font = Minecraft.getInstance().font;
        PoseStack pose = graphics.pose();

        Component text = Component.translatable("jei.northeast_china_delight.pound.times", poundTimes);
        float scale = 0.65F;
        // Centres the scaled text on x = 92. The unscaled font width is multiplied by the 0.65
        // scale before halving, because the string is drawn after scaling.
        float x = 92.0F - font.width(text) * scale / 2.0F;
        pose.pushPose();
        // Translating before scaling keeps the position in unscaled category pixels while the
        // glyphs shrink.
        pose.translate(x, TIMES_Y, 0.0F);
        pose.scale(scale, scale, 1.0F);
        graphics.drawString(font, text, 0, 0, TEXT_COLOR, false);
        pose.popPose();

        // Only show the charge line when it differs from the default threshold.
        if (Math.abs(chargeThreshold - WoodenMortarBlock.POUND_CHARGE_THRESHOLD) > 0.0001F) {
            Component charge = Component.translatable("jei.northeast_china_delight.pound.charge",
                    Math.round(chargeThreshold * 100.0F));
            float chargeX = 92.0F - font.width(charge) * scale / 2.0F;
            pose.pushPose();
            // The charge line sits 9 pixels below the times line and is centred the same way.
            pose.translate(chargeX, TIMES_Y + 9, 0.0F);
            pose.scale(scale, scale, 1.0F);
            graphics.drawString(font, charge, 0, 0, TEXT_COLOR, false);
            pose.popPose();
        }
    }

    private static void drawContainerHint(GuiGraphics graphics, PoundJeiRecipe recipe) {
        // Returns when the recipe has neither a container nor a liquid amount, because no label
        // would be drawn.
        if (recipe.resultContainer() == null && recipe.resultMb() <= 0) {
            return;
        }
        Font font = Minecraft.getInstance().font;
        PoseStack pose = graphics.pose();
        float scale = 0.65F;
        if (recipe.resultContainer() != null) {
            Component label = Component.translatable("jei.northeast_china_delight.pound.container");
            // Centred horizontally on x = 118.
            float x = 118 - font.width(label) * scale / 2.0F;
            pose.pushPose();
            pose.translate(x, 90, 0.0F);
            pose.scale(scale, scale, 1.0F);
            graphics.drawString(font, label, 0, 0, TEXT_COLOR, false);
            pose.popPose();
        }
        if (recipe.resultMb() > 0) {
            Component amount = Component.translatable("jei.northeast_china_delight.pound.result_mb_value",
                    recipe.resultMb());
            float x = 142 - font.width(amount) * scale / 2.0F;
            int slots = gridSlots(recipe.outputs().size());
            // Places the amount 2 pixels below the last row of the output grid. With one output
            // the grid has 4 slots, so gridY(3, 4) = 63, and 63 + 16 + 2 = 81.
            float y = gridY(slots - 1, slots) + SLOT + 2;
            pose.pushPose();
            pose.translate(x, y, 0.0F);
            pose.scale(scale, scale, 1.0F);
            graphics.drawString(font, amount, 0, 0, TEXT_COLOR, false);
            pose.popPose();
        }
    }

    private static void drawStation(GuiGraphics graphics, PoundJeiRecipe recipe, float centerX, float centerY, float scale) {
        Minecraft minecraft = Minecraft.getInstance();
        // The preview always uses a south-facing mortar in STATE 1, whatever the recipe is.
        BlockState state = ModBlocks.WOODEN_MORTAR.get()
                .defaultBlockState()
                .setValue(WoodenMortarBlock.FACING, Direction.SOUTH)
                .setValue(WoodenMortarBlock.STATE, 1);
        // In overlay mode the empty mortar is drawn first and the stage model is drawn on top of
        // it. Otherwise the stage model stands in for the whole block.
        boolean overlay = recipe.stageModelMode() == PoundingRecipes.StageModelMode.OVERLAY;
        BakedModel model = null;
        if (!recipe.stageModels().isEmpty()) {
            // Only the first stage model in the list is previewed.
            model = WoodenMortarRenderer.bakedModel(recipe.stageModels().get(0));
        }
        // A model that resolves to the missing model is treated as absent, so rendering falls back
        // to the mortar alone instead of the missing-model texture.
        if (model == minecraft.getModelManager().getMissingModel()) {
            model = null;
        }
        PoseStack pose = graphics.pose();
        MultiBufferSource.BufferSource buffers = graphics.bufferSource();
        pose.pushPose();
        // Z 100 lifts the model above the flat GUI layer. The negative Y scale flips the model
        // upright, because screen Y grows downward while model Y grows upward.
        pose.translate(centerX, centerY, 100.0F);
        pose.scale(scale, -scale, scale);
        // A 30° tilt and a 225° turn give the usual three-quarter block view seen in inventories.
        pose.mulPose(Axis.XP.rotationDegrees(30.0F));
        pose.mulPose(Axis.YP.rotationDegrees(225.0F));
        // Shifts the unit block so its centre sits on the origin, which makes the earlier
        // rotations pivot around the middle of the block.
        pose.translate(-0.5F, -0.5F, -0.5F);
        if (overlay) {
            // Full-bright packed light, so the preview is never shaded by world lighting.
            WoodenMortarRenderer.renderBakedModel(pose, buffers, state,
                    WoodenMortarRenderer.bakedModel(WoodenMortarRenderer.EMPTY_MORTAR_MODEL),
                    LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
            if (model != null) {
                WoodenMortarRenderer.renderBakedModel(pose, buffers, state, model,
                        LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
            }
        } else if (model != null) {
            WoodenMortarRenderer.renderBakedModel(pose, buffers, state, model,
                    LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
        } else {
            // With no usable stage model the plain block state is rendered through the block
            // renderer in cutout mode.
            minecraft.getBlockRenderer().renderSingleBlock(state, pose, buffers,
                    LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY,
                    ModelData.EMPTY, RenderType.cutout());
        }
        if (recipe.liquid() != null) {
            // Any recipe liquid is drawn inside the same transformed space, so it lines up with
            // the mortar.
            WoodenMortarRenderer.renderLiquid(pose, buffers, null, null, recipe.liquid(), LightTexture.FULL_BRIGHT);
        }
        // Flushes the buffered geometry now, so the preview is drawn during this widget's pass
        // before the following GUI elements.
        buffers.endBatch();
        pose.popPose();
    }

    private static final class StationIcon implements IDrawable {
        @Override
        public int getWidth() {
            return SLOT;
        }

        @Override
        public int getHeight() {
            return SLOT;
        }

        @Override
        public void draw(GuiGraphics graphics, int xOffset, int yOffset) {
            // A placeholder recipe with no inputs, outputs or tool, one pound, the default
            // threshold, no liquid and no container. Its single FULL stage model makes drawStation
            // render just that model.
            PoundJeiRecipe empty = new PoundJeiRecipe(
                    DdIds.of("northeast_china_delight", "pounding/icon"),
                    List.of(),
                    List.of(),
                    1,
                    WoodenMortarBlock.POUND_CHARGE_THRESHOLD,
                    List.of(),
                    List.of(DdIds.of("northeast_china_delight", "block/wooden_mortar_1")),
                    PoundingRecipes.StageModelMode.FULL,
                    null,
                    0,
                    null
            );
            // Centre offsets of 8 and 10 with scale 9 fit the rotated block inside the 16-pixel
            // icon.
            drawStation(graphics, empty, xOffset + 8.0F, yOffset + 10.0F, 9.0F);
        }
    }

    private record StationWidget(PoundJeiRecipe recipe) implements IRecipeWidget {
        @Override
        public ScreenPosition getPosition() {
            // Position (0, 0) means drawWidget works in plain category coordinates. Each widget
            // uses this, so the fixed coordinates in the draw helpers apply directly.
            return new ScreenPosition(0, 0);
        }

        @Override
        public void drawWidget(GuiGraphics graphics, double mouseX, double mouseY) {
            // The centre at (62, 62) places the preview between the input grid and the tool slot.
            PoundRecipeCategory.drawStation(graphics, recipe, 62.0F, 62.0F, STATION_SCALE);
        }
    }

    private record TimesWidget(IDrawable arrow, int poundTimes, float chargeThreshold) implements IRecipeWidget {
        @Override
        public ScreenPosition getPosition() {
            return new ScreenPosition(0, 0);
        }

        @Override
        public void drawWidget(GuiGraphics graphics, double mouseX, double mouseY) {
            // The arrow sits at y = 54, just above the times text drawn at TIMES_Y = 64.
            arrow.draw(graphics, ARROW_X, ARROW_Y);
            PoundRecipeCategory.drawTimes(graphics, poundTimes, chargeThreshold);
        }
    }

    private record ContainerWidget(PoundJeiRecipe recipe) implements IRecipeWidget {
        @Override
        public ScreenPosition getPosition() {
            return new ScreenPosition(0, 0);
        }

        @Override
        public void drawWidget(GuiGraphics graphics, double mouseX, double mouseY) {
            PoundRecipeCategory.drawContainerHint(graphics, recipe);
        }
    }
}
