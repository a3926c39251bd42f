/*
 * Draws feast items through one lazily created BlockEntityWithoutLevelRenderer, which items reach
 * through CLIENT_EXTENSION. In the GUI it draws a standalone icon model named after the item's
 * registry path; in every other display context it draws the default state of the item's block.
 * Icon model locations are cached per item in a static map.
 */
package com.renlanor.northeast_china_delight.client;

import com.renlanor.northeast_china_delight.util.DdIds;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

/** 宴席物品的渲染：物品栏里画图标模型，其余场合画方块。 */
public class DdFeastItemRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * Item extension whose custom renderer is the shared instance from get().
     */
    public static final IClientItemExtensions CLIENT_EXTENSION = new IClientItemExtensions() {
        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            return get();
        }
    };

    /**
     * Item-to-icon-model cache, filled by iconModel on first request for each item.
     */
    private static final Map<Item, ModelResourceLocation> ICON_MODELS = new HashMap<>();
    private static DdFeastItemRenderer INSTANCE;

    private DdFeastItemRenderer(BlockEntityRenderDispatcher dispatcher, EntityModelSet modelSet) {
        super(dispatcher, modelSet);
    }

    /**
     * The first call builds the instance from the client's current block entity dispatcher and
     * entity models, so it needs a running Minecraft instance. Later calls reuse that instance.
     */
    public static DdFeastItemRenderer get() {
        if (INSTANCE == null) {
            INSTANCE = new DdFeastItemRenderer(
                Minecraft.getInstance().getBlockEntityRenderDispatcher(),
                Minecraft.getInstance().getEntityModels());
        }
        return INSTANCE;
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack,
                             MultiBufferSource buffer, int packedLight, int packedOverlay) {
        // In the GUI, the icon model is drawn white-tinted at full brightness, ignoring
        // packedLight.
        if (displayContext == ItemDisplayContext.GUI) {
            Minecraft.getInstance().getBlockRenderer().getModelRenderer().renderModel(
                poseStack.last(), buffer.getBuffer(Sheets.translucentCullBlockSheet()),
                null, Minecraft.getInstance().getModelManager().getModel(iconModel(stack.getItem())),
                1.0f, 1.0f, 1.0f, LightTexture.FULL_BRIGHT, packedOverlay);
        } else {
            // The cast requires the item to be a BlockItem; any other item throws
            // ClassCastException here.
            Minecraft.getInstance().getBlockRenderer().renderSingleBlock(
                ((BlockItem) stack.getItem()).getBlock().defaultBlockState(),
                poseStack, buffer, packedLight, packedOverlay);
        }
    }

    private static ModelResourceLocation iconModel(Item item) {
        // The location always uses this mod's namespace, whatever namespace the item has: an item
        // with path p maps to northeast_china_delight:item/p_icon.
        return ICON_MODELS.computeIfAbsent(item, key -> ModelResourceLocation.standalone(DdIds.of(
            "northeast_china_delight",
            "item/" + BuiltInRegistries.ITEM.getKey(key).getPath() + "_icon")));
    }
}
