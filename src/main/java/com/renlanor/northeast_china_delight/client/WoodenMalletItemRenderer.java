/*
 * Renders the wooden mallet item through a custom item renderer that switches between two
 * standalone models: an icon model in GUI contexts and a full model everywhere else.
 * CLIENT_EXTENSION hands the item system the shared, lazily built renderer. renderByItem draws the
 * chosen baked model straight into a translucent buffer, adding glint when the stack has foil.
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

public class WoodenMalletItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions CLIENT_EXTENSION = new IClientItemExtensions() {
        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            return get();
        }
    };
    private static final ModelResourceLocation ICON_MODEL = ModelResourceLocation.standalone(DdIds.of("northeast_china_delight", "item/wooden_mallet_icon"));
    private static final ModelResourceLocation HAND_MODEL = ModelResourceLocation.standalone(DdIds.of("northeast_china_delight", "item/wooden_mallet_model"));
    /**
     * Built on the first call to get, because construction needs the game's block entity
     * dispatcher and entity model set.
     */
    private static WoodenMalletItemRenderer instance;

    private WoodenMalletItemRenderer(BlockEntityRenderDispatcher dispatcher, EntityModelSet modelSet) {
        super(dispatcher, modelSet);
    }

    public static WoodenMalletItemRenderer get() {
        if (instance == null) instance = new WoodenMalletItemRenderer(
                Minecraft.getInstance().getBlockEntityRenderDispatcher(),
                Minecraft.getInstance().getEntityModels());
        return instance;
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext displayContext,
                             PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        // GUI rendering uses the culled block sheet and full brightness, so the icon is lit evenly
        // regardless of nearby light; other contexts use the item sheet and the light they are
        // given.
        boolean gui = displayContext == ItemDisplayContext.GUI;
        VertexConsumer consumer = ItemRenderer.getFoilBufferDirect(buffer,
                gui ? Sheets.translucentCullBlockSheet() : Sheets.translucentItemSheet(),
                true, stack.hasFoil());
        // The null block state and the 1.0 colour factors render the model's quads untinted.
        Minecraft.getInstance().getBlockRenderer().getModelRenderer().renderModel(
                poseStack.last(),
                consumer,
                null,
                Minecraft.getInstance().getModelManager().getModel(gui ? ICON_MODEL : HAND_MODEL),
                1.0F,
                1.0F,
                1.0F,
                gui ? LightTexture.FULL_BRIGHT : packedLight,
                packedOverlay
        );
    }
}
