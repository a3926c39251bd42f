/*
 * Renders the large basin and water basin items through one shared renderer class, with one lazily
 * created instance per item. In the GUI it draws a standalone icon model at full brightness. In
 * every other display context it renders the default state of the item's block with the caller's
 * light. Each client extension just hands back its matching instance.
 */
package com.renlanor.northeast_china_delight.client;

import com.renlanor.northeast_china_delight.block.ModBlocks;
import com.renlanor.northeast_china_delight.util.DdIds;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public class LargeBasinItemRenderer extends BlockEntityWithoutLevelRenderer {

    /**
     * 大盆物品的客户端扩展，返回共享单例渲染器。
     */
    public static final IClientItemExtensions CLIENT_EXTENSION = new IClientItemExtensions() {
        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            return LargeBasinItemRenderer.get();
        }
    };

    // Water basin variant of the BEWLR extension.
    public static final IClientItemExtensions WATER_BASIN_CLIENT_EXTENSION = new IClientItemExtensions() {
        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            return LargeBasinItemRenderer.water();
        }
    };

    /**
     * Created on the first get() or water() call, because the constructor reads the client's
     * block-entity dispatcher and entity models.
     */
    private static LargeBasinItemRenderer instance;
    private static LargeBasinItemRenderer waterInstance;

    /** The block this renderer draws outside the GUI (large_basin or water_basin). */
    private final Supplier<Block> itemBlock;

    /** The standalone model rendered in the GUI. */
    private final ModelResourceLocation iconModel;

    private LargeBasinItemRenderer(Supplier<Block> itemBlock, String iconModelName) {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(),
                Minecraft.getInstance().getEntityModels());

        this.itemBlock = itemBlock;
        // The icon model name is resolved under this mod's item folder, for example
        // item/large_basin_icon.
        this.iconModel = ModelResourceLocation.standalone(
                DdIds.of("northeast_china_delight", "item/" + iconModelName));
    }

    public static LargeBasinItemRenderer get() {
        if (instance == null) {
            // The block is passed as a Supplier and read only while rendering, so creating the
            // renderer does not resolve the block.
            instance = new LargeBasinItemRenderer(ModBlocks.LARGE_BASIN, "large_basin_icon");
        }

        return instance;
    }

    // 水盆 BEWLR：与大盆共用同一份渲染逻辑。
    public static LargeBasinItemRenderer water() {
        if (waterInstance == null) {
            waterInstance = new LargeBasinItemRenderer(ModBlocks.WATER_BASIN, "water_basin_icon");
        }

        return waterInstance;
    }

    /**
     * The GUI path passes no block state, a white tint and FULL_BRIGHT, ignoring pPackedLight. The
     * block path uses the given light and overlay unchanged.
     */
    @Override
    public void renderByItem(
            ItemStack pStack,
            ItemDisplayContext pDisplayContext,
            PoseStack pPoseStack,
            MultiBufferSource pBuffer,
            int pPackedLight,
            int pPackedOverlay
    ) {
        // 库存里 (GUI) 用 icon model；其他情况走真方块渲染。
        if (pDisplayContext == ItemDisplayContext.GUI) {

            // 全亮、不算 AO，用 translucent 混合渲染。
            Minecraft.getInstance().getBlockRenderer().getModelRenderer().renderModel(pPoseStack.last(),
                    pBuffer.getBuffer(Sheets.translucentCullBlockSheet()),
                    null,
                    Minecraft.getInstance().getModelManager().getModel(iconModel),
                    1.0f, 1.0f, 1.0f,
                    LightTexture.FULL_BRIGHT,
                    pPackedOverlay);
        } else {

            // 非 GUI：渲染真正的方块。
            Minecraft.getInstance().getBlockRenderer().renderSingleBlock(
                    itemBlock.get().defaultBlockState(),
                    pPoseStack,
                    pBuffer, pPackedLight,
                    pPackedOverlay);
        }
    }
}
