/*
 * Renders each non-empty grill slot as its item lying flat on a 2 by 2 grid just above the rack.
 * Seasoning layers are drawn over an item only when its model passes
 * GrillSeasoningOverlay.isCutoutModel. The layers come from the slot's recipe: the block entity
 * supplies that recipe and the seasonings added so far, the recipe maps them to GrillVisual
 * entries, GrillSeasonings.resolve settles each one, and entries with style NONE are dropped.
 */
package com.renlanor.northeast_china_delight.client;

import com.renlanor.northeast_china_delight.block.GrillBlockEntity;
import com.renlanor.northeast_china_delight.crafting.GrillRecipes;
import com.renlanor.northeast_china_delight.crafting.GrillVisual;
import com.renlanor.northeast_china_delight.item.GrillSeasonings;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Draws the food lying flat on the rack, one slot per quarter, with its seasonings laid over flat
 * item models by {@link GrillSeasoningOverlay}.
 */
public class GrillRenderer implements BlockEntityRenderer<GrillBlockEntity> {
    /** Just above the rack's top at 15/16. */
    private static final float RACK_Y = 15.1F / 16F;

    public GrillRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(GrillBlockEntity grill, float partialTick, PoseStack pose, MultiBufferSource buffers,
                       int light, int overlay) {
        Level level = grill.getLevel();
        if (level == null) return;
        for (int slot = 0; slot < GrillBlockEntity.SLOTS; slot++) {
            ItemStack food = grill.getItems().get(slot);
            if (food.isEmpty()) continue;
            pose.pushPose();
            // slot % 2 picks the x half and slot / 2 picks the z half, so slot 3 is centred at
            // (0.75, 0.75).
            pose.translate(0.25 + slot % 2 * 0.5, RACK_Y, 0.25 + slot / 2 * 0.5);
            // Turning 90 degrees about X lays the upright item model flat; the 0.375 scale keeps
            // it inside its half-block quarter.
            pose.mulPose(Axis.XP.rotationDegrees(90));
            pose.scale(0.375F, 0.375F, 0.375F);
            // The slot number is the render seed.
            Minecraft.getInstance().getItemRenderer().renderStatic(food, ItemDisplayContext.FIXED, light, overlay,
                    pose, buffers, level, slot);
            // Uses the same lookup and seed as the draw above, so the overlay is fitted to the
            // model that was actually drawn.
            BakedModel model = Minecraft.getInstance().getItemRenderer().getModel(food, level, null, slot);
            List<GrillSeasoningOverlay.Layer> layers = layers(grill, slot, level);
            if (!layers.isEmpty() && GrillSeasoningOverlay.isCutoutModel(model)) {
                GrillSeasoningOverlay.draw(pose, buffers, model, layers, slot, light, overlay);
            }
            pose.popPose();
        }
    }

    /** One layer per added seasoning, in the order added, styled by the recipe entry it fills. */
    private static List<GrillSeasoningOverlay.Layer> layers(GrillBlockEntity grill, int slot, Level level) {
        GrillRecipes.Recipe rule = grill.recipeOf(slot, level.getRecipeManager());
        List<GrillSeasoningOverlay.Layer> layers = new ArrayList<>();
        // With no recipe, the slot shows plain food with no overlay.
        if (rule == null) return layers;
        List<Item> added = grill.seasoningsOf(slot);
        List<GrillVisual> visuals = rule.visualsFor(added);
        // visuals is indexed in step with added, so visualsFor must return at least one entry per
        // added seasoning.
        for (int i = 0; i < added.size(); i++) {
            GrillVisual visual = GrillSeasonings.resolve(visuals.get(i), added.get(i));
            if (visual.style() != GrillVisual.Style.NONE) {
                layers.add(new GrillSeasoningOverlay.Layer(visual.style(), visual.color(), visual.opacity()));
            }
        }
        return layers;
    }
}
