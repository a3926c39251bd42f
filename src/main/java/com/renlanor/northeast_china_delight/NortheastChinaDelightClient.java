/*
 * Client-only entry point (dist CLIENT) that attaches listeners to the mod bus for each client
 * loading event: block entity renderers, the pot bubble particle, a quilt layer on player
 * renderers, item and fluid client extensions, extra models and a HUD layer. ADDITIONAL_MODELS
 * names models that no block state or item refers to, so they would otherwise not be loaded.
 * FEAST_ITEMS drives three steps: the item extension, an icon model and a big-pot dish model. An
 * item added to that list gets all three. One listener goes on the game bus and draws mirror
 * reflections after entities on every frame.
 */
package com.renlanor.northeast_china_delight;

import com.renlanor.northeast_china_delight.block.ModBlockEntities;
import com.renlanor.northeast_china_delight.client.DdFeastItemRenderer;
import com.renlanor.northeast_china_delight.client.MirrorReflections;
import com.renlanor.northeast_china_delight.client.LargeBasinItemRenderer;
import com.renlanor.northeast_china_delight.client.BigPotRenderer;
import com.renlanor.northeast_china_delight.client.GrillRenderer;
import com.renlanor.northeast_china_delight.client.CannedYellowPeachItemRenderer;
import com.renlanor.northeast_china_delight.client.LyricsHudOverlay;
import com.renlanor.northeast_china_delight.client.QuiltSleepLayer;
import com.renlanor.northeast_china_delight.client.VatRenderer;
import com.renlanor.northeast_china_delight.client.WoodenMalletItemRenderer;
import com.renlanor.northeast_china_delight.client.WoodenMortarRenderer;
import com.renlanor.northeast_china_delight.fluid.ModFluids;
import com.renlanor.northeast_china_delight.item.ModItems;
import com.renlanor.northeast_china_delight.particle.ModParticles;
import com.renlanor.northeast_china_delight.util.DdIds;

import java.util.List;

import net.minecraft.client.particle.BubblePopParticle;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;

/**
 * The mod's client entry point: joins the renderers, particle providers, item extensions and extra
 * models to the client's loading events.
 */
@Mod(value = "northeast_china_delight", dist = Dist.CLIENT)
public final class NortheastChinaDelightClient {
    /** Models drawn by renderers rather than named by a block state or an item. */
    private static final List<String> ADDITIONAL_MODELS = List.of(
            "block/wooden_mortar", "block/wooden_mortar_1", "block/wooden_mortar_2", "block/wooden_mortar_3",
            "block/wooden_mortar_4", "block/wooden_mortar_rice_cake_0", "block/wooden_mortar_rice_cake_1",
            "block/wooden_mortar_rice_cake_done", "item/wooden_mallet_icon", "item/wooden_mallet_model",
            "block/big_pot/pork_ribs", "block/big_pot/pork_intestine", "block/big_pot/blood_sausage",
            "block/big_pot/frozen_tofu", "block/big_pot/hazel_mushroom", "block/big_pot/chicken",
            "block/big_pot/raw_fish", "block/big_pot/raw_pork", "block/big_pot/raw_beef", "block/big_pot/raw_mutton",
            "block/big_pot/oyster", "block/big_pot/shrimp", "block/big_pot/sauerkraut", "block/big_pot/vermicelli",
            "block/big_pot/tofu", "block/big_pot/dough", "block/big_pot/green_bean", "block/big_pot/corn",
            "block/big_pot/potato", "block/big_pot/eggplant", "block/big_pot/green_pepper",
            "block/big_pot/napa_cabbage", "block/big_pot/green_onion", "block/big_pot/dish/mystery_stew",
            "item/large_basin_icon", "item/water_basin_icon", "item/canned_yellow_peach_icon",
            "item/canned_yellow_peach_model");
    /** Feast items drawn as their block, with an icon model in the GUI. */
    private static final List<DeferredItem<Item>> FEAST_ITEMS = List.of(ModItems.HARVEST_STEW, ModItems.SLAUGHTER_FEAST,
            ModItems.GROUND_POT_CHICKEN, ModItems.GROUND_POT_RIBS, ModItems.PORK_VERMICELLI_STEW,
            ModItems.CHICKEN_MUSHROOM_STEW, ModItems.SAUERKRAUT_SEAFOOD_STEW, ModItems.SAUERKRAUT_BONE_STEW,
            ModItems.DEMOLI_FISH_STEW);

    /**
     * Runs only on the physical client. Every step here attaches a listener, and the work happens
     * when each event fires.
     */
    public NortheastChinaDelightClient(IEventBus modEventBus) {
        // Each constructor reference is called with the renderer provider context when block
        // entity renderers are built.
        modEventBus.addListener(EntityRenderersEvent.RegisterRenderers.class, event -> {
            event.registerBlockEntityRenderer(ModBlockEntities.WOODEN_MORTAR.get(), WoodenMortarRenderer::new);
            event.registerBlockEntityRenderer(ModBlockEntities.BIG_POT.get(), BigPotRenderer::new);
            event.registerBlockEntityRenderer(ModBlockEntities.GRILL.get(), GrillRenderer::new);
            event.registerBlockEntityRenderer(ModBlockEntities.VAT.get(), VatRenderer::new);
        });
        // Bubbles on the pot's broth burst like those over a bubble column.
        modEventBus.addListener(RegisterParticleProvidersEvent.class, event ->
                event.registerSpriteSet(ModParticles.POT_BUBBLE.get(), BubblePopParticle.Provider::new));
        // getSkins lists every player skin model, such as default and slim. The instanceof check
        // skips any renderer for a skin that is not a PlayerRenderer, so each player model gets
        // its own QuiltSleepLayer.
        modEventBus.addListener(EntityRenderersEvent.AddLayers.class, event -> event.getSkins().forEach(skin -> {
            if (event.getSkin(skin) instanceof PlayerRenderer playerRenderer) {
                playerRenderer.addLayer(new QuiltSleepLayer(playerRenderer));
            }
        }));
        modEventBus.addListener(RegisterClientExtensionsEvent.class, event -> {
            // The wooden mallet gets its own renderer extension. Its icon and hand models are
            // among ADDITIONAL_MODELS.
            event.registerItem(WoodenMalletItemRenderer.CLIENT_EXTENSION, ModItems.WOODEN_MALLET.get());
            // Feast items and the basins are drawn as their block, with an icon model in the GUI.
            event.registerItem(DdFeastItemRenderer.CLIENT_EXTENSION,
                    FEAST_ITEMS.stream().map(DeferredItem::get).toArray(Item[]::new));
            event.registerItem(LargeBasinItemRenderer.CLIENT_EXTENSION, ModItems.LARGE_BASIN.get());
            // The water basin uses a second extension from the same renderer class as the large
            // basin.
            event.registerItem(LargeBasinItemRenderer.WATER_BASIN_CLIENT_EXTENSION, ModItems.WATER_BASIN.get());
            event.registerItem(CannedYellowPeachItemRenderer.CLIENT_EXTENSION, ModItems.CANNED_YELLOW_PEACH.get());
            // The mod's fluids are drawn with the water texture in their own colour.
            ModFluids.ALL.forEach(fluid -> event.registerFluidType(new IClientFluidTypeExtensions() {
                // Only the still texture and the tint are overridden; everything else keeps the
                // interface defaults.
                @Override
                public ResourceLocation getStillTexture() {
                    // Every mod fluid uses vanilla's water_still texture, so fluids differ on
                    // screen only by tint.
                    return ResourceLocation.withDefaultNamespace("block/water_still");
                }

                @Override
                public int getTintColor() {
                    // fluid is captured per entry of ModFluids.ALL, so each fluid type returns its
                    // own tint value.
                    return fluid.tint;
                }
            }, fluid.type.get()));
        });
        // Registering standalone locations makes these models load and bake with no block state or
        // item naming them, so renderers can fetch them later by the same id.
        modEventBus.addListener(ModelEvent.RegisterAdditional.class, event -> {
            // Each path is placed in the mod's namespace. For example, "block/wooden_mortar_1"
            // becomes northeast_china_delight:block/wooden_mortar_1.
            ADDITIONAL_MODELS.forEach(path ->
                    event.register(ModelResourceLocation.standalone(DdIds.of("northeast_china_delight", path))));
            // Icon model per feast: a feast whose id path is harvest_stew requests
            // northeast_china_delight:item/harvest_stew_icon.
            FEAST_ITEMS.forEach(feast -> event.register(ModelResourceLocation.standalone(
                    DdIds.of("northeast_china_delight", "item/" + feast.getId().getPath() + "_icon"))));
            // The feasts' and the cooked rice's dishes in the big pot (BigPotVisuals#dishModel).
            FEAST_ITEMS.forEach(feast -> event.register(ModelResourceLocation.standalone(
                    DdIds.of("northeast_china_delight", "block/big_pot/dish/" + feast.getId().getPath()))));
            // This dish model is requested in the farmersdelight namespace, so it is looked up
            // under that namespace's assets, not this mod's.
            event.register(ModelResourceLocation.standalone(DdIds.of("farmersdelight", "block/big_pot/dish/cooked_rice")));
        });
        // The lyrics of the northeast disc, drawn over the rest of the HUD.
        modEventBus.addListener(RegisterGuiLayersEvent.class, event -> event.registerAboveAll(
                DdIds.of("northeast_china_delight", "lyrics"),
                (graphics, deltaTracker) -> LyricsHudOverlay.render(graphics, graphics.guiWidth(), graphics.guiHeight())));
        // 脸盆架的镜子：主渲染目标要有模板缓冲；实体画完之后把倒影画进镜子（游戏总线）
        modEventBus.addListener(FMLClientSetupEvent.class, event -> event.enqueueWork(MirrorReflections::enableStencil));
        // RenderLevelStageEvent fires several times per frame, once per stage. The stage check
        // lets the reflection draw only once, after entities.
        NeoForge.EVENT_BUS.addListener(RenderLevelStageEvent.class, event -> {
            if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_ENTITIES) {
                // The partial tick lets the reflection interpolate positions between game ticks,
                // the same way the world around it is drawn.
                MirrorReflections.render(event.getPoseStack(), event.getCamera(), event.getFrustum(),
                        event.getPartialTick().getGameTimeDeltaPartialTick(false));
            }
        });
    }
}
