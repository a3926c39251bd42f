package com.renlanor.northeast_china_delight;

import com.renlanor.northeast_china_delight.block.ModBlockEntities;
import com.renlanor.northeast_china_delight.client.VatRenderer;
import com.renlanor.northeast_china_delight.client.WoodenMalletItemRenderer;
import com.renlanor.northeast_china_delight.client.WoodenMortarRenderer;
import com.renlanor.northeast_china_delight.fluid.ModFluids;
import com.renlanor.northeast_china_delight.item.ModItems;
import com.renlanor.northeast_china_delight.util.DdIds;

import java.util.List;

import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;

/**
 * The mod's client entry point: joins the renderers, item extensions and extra models to the
 * client's loading events.
 */
@Mod(value = "northeast_china_delight", dist = Dist.CLIENT)
public final class NortheastChinaDelightClient {
    /** Models drawn by renderers rather than named by a block state or an item. */
    private static final List<String> ADDITIONAL_MODELS = List.of(
            "block/wooden_mortar", "block/wooden_mortar_1", "block/wooden_mortar_2", "block/wooden_mortar_3",
            "block/wooden_mortar_4", "block/wooden_mortar_rice_cake_0", "block/wooden_mortar_rice_cake_1",
            "block/wooden_mortar_rice_cake_done", "item/wooden_mallet_icon", "item/wooden_mallet_model");

    public NortheastChinaDelightClient(IEventBus modEventBus) {
        modEventBus.addListener(EntityRenderersEvent.RegisterRenderers.class, event ->
                event.registerBlockEntityRenderer(ModBlockEntities.WOODEN_MORTAR.get(), WoodenMortarRenderer::new));
        modEventBus.addListener(RegisterClientExtensionsEvent.class, event ->
                event.registerItem(WoodenMalletItemRenderer.CLIENT_EXTENSION, ModItems.WOODEN_MALLET.get()));
        modEventBus.addListener(EntityRenderersEvent.RegisterRenderers.class, event ->
                event.registerBlockEntityRenderer(ModBlockEntities.VAT.get(), VatRenderer::new));
        // The mod's fluids are drawn with the water texture in their own colour.
        modEventBus.addListener(RegisterClientExtensionsEvent.class, event -> ModFluids.ALL.forEach(fluid ->
                event.registerFluidType(new IClientFluidTypeExtensions() {
                    @Override
                    public ResourceLocation getStillTexture() {
                        return ResourceLocation.withDefaultNamespace("block/water_still");
                    }

                    @Override
                    public int getTintColor() {
                        return fluid.tint;
                    }
                }, fluid.type.get())));
        modEventBus.addListener(ModelEvent.RegisterAdditional.class, event -> ADDITIONAL_MODELS.forEach(path ->
                event.register(ModelResourceLocation.standalone(DdIds.of("northeast_china_delight", path)))));
    }
}
