/*
 * Supplies a custom item renderer for the canned yellow peach: the client extension hands the game
 * one lazily created renderer, and each render call picks one of two standalone models by display
 * context and draws it through the block model renderer. Neither model is cached here; both are
 * fetched from the model manager on every call.
 */
package com.renlanor.northeast_china_delight.client;

import com.renlanor.northeast_china_delight.util.DdIds;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

/**
 * GUI 用图标、手持用 block model，两者都使用半透明材质渲染；GUI 图标使用全亮度。
 */
public class CannedYellowPeachItemRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * Returns the shared instance from get(), so every request for this custom renderer reuses one
     * object.
     */
    public static final IClientItemExtensions CLIENT_EXTENSION = new IClientItemExtensions() {
        @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() { return CannedYellowPeachItemRenderer.get(); }
    };

    private static final ModelResourceLocation ICON_MODEL = ModelResourceLocation.standalone(
            DdIds.of("northeast_china_delight", "item/canned_yellow_peach_icon"));
    private static final ModelResourceLocation HAND_MODEL = ModelResourceLocation.standalone(
            DdIds.of("northeast_china_delight", "item/canned_yellow_peach_model"));

    /**
     * Stays null until the first get() call; after that the same renderer is returned.
     */
    private static CannedYellowPeachItemRenderer instance;

    /**
     * Private, so get() is the only way to obtain a renderer.
     */
    private CannedYellowPeachItemRenderer(BlockEntityRenderDispatcher dispatcher, EntityModelSet modelSet) {
        super(dispatcher, modelSet);
    }

    public static CannedYellowPeachItemRenderer get() {
        if (instance == null) {
            // Creation is deferred to first use, so get() needs the Minecraft client's block
            // entity dispatcher and entity model set to already be available.
            instance = new CannedYellowPeachItemRenderer(
                    Minecraft.getInstance().getBlockEntityRenderDispatcher(),
                    Minecraft.getInstance().getEntityModels());
        }
        return instance;
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack,
                             MultiBufferSource buffer, int packedLight, int packedOverlay) {
        // Every context other than GUI, such as first person, third person, ground or fixed, falls
        // through to the hand model and the caller's light.
        boolean gui = displayContext == ItemDisplayContext.GUI;
        // Passing stack.hasFoil() adds the enchantment glint layer only when the stack has foil.
        VertexConsumer consumer = ItemRenderer.getFoilBufferDirect(buffer, Sheets.translucentItemSheet(), true, stack.hasFoil());
        // The block state argument is null, and the three 1.0F colour factors leave the model's
        // tint unchanged. In GUI the incoming packedLight is ignored in favour of full brightness,
        // while packedOverlay is passed through unchanged in every context.
        Minecraft.getInstance().getBlockRenderer().getModelRenderer().renderModel(
                poseStack.last(), consumer, null,
                Minecraft.getInstance().getModelManager().getModel(gui ? ICON_MODEL : HAND_MODEL),
                1.0F, 1.0F, 1.0F,
                gui ? LightTexture.FULL_BRIGHT : packedLight, packedOverlay);
    }
}
