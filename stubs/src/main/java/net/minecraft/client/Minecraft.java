// Stand-in for Minecraft's client (the game's client can't be had here): the parts the mod's renderers
// read. Nothing is drawn.
package net.minecraft.client;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.resources.ResourceLocation;

import java.util.function.Function;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public static final boolean ON_OSX = System.getProperty("os.name", "").toLowerCase(java.util.Locale.ROOT).contains("mac");

    public final Options options = new Options();
    public final net.minecraft.client.renderer.GameRenderer gameRenderer = new net.minecraft.client.renderer.GameRenderer();
    private final com.mojang.blaze3d.pipeline.RenderTarget mainRenderTarget = new com.mojang.blaze3d.pipeline.RenderTarget();

    public final ParticleEngine particleEngine = new ParticleEngine();
    public final net.minecraft.client.gui.Font font = new net.minecraft.client.gui.Font();
    /** The client's player and world: no player joins the stand-in client; the world is set when the recipes reach it. */
    @org.jetbrains.annotations.Nullable
    public net.minecraft.client.player.LocalPlayer player;
    @org.jetbrains.annotations.Nullable
    public net.minecraft.client.multiplayer.ClientLevel level;
    private final net.minecraft.client.sounds.SoundManager soundManager = new net.minecraft.client.sounds.SoundManager();

    private final ModelManager modelManager = new ModelManager();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher(modelManager);
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public com.mojang.blaze3d.pipeline.RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }

    /** Fabulous graphics draw translucent layers into their own targets. */
    public static boolean useShaderTransparency() {
        return INSTANCE.options.graphicsMode().get() == GraphicsStatus.FABULOUS;
    }

    public net.minecraft.client.sounds.SoundManager getSoundManager() {
        return soundManager;
    }

    public ModelManager getModelManager() {
        return modelManager;
    }

    public BlockRenderDispatcher getBlockRenderer() {
        return blockRenderer;
    }

    public ItemRenderer getItemRenderer() {
        return itemRenderer;
    }

    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() {
        return blockEntityRenderDispatcher;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public EntityModelSet getEntityModels() {
        return entityModels;
    }

    /** Every texture id maps to a whole-sprite entry of the atlas. */
    public Function<ResourceLocation, TextureAtlasSprite> getTextureAtlas(ResourceLocation atlas) {
        // Every id gets a whole-sprite entry here, whether or not the atlas holds it. In the game,
        // the atlas gives an unknown id its missing-texture sprite instead.
        return id -> new TextureAtlasSprite(id, 0.0F, 1.0F, 0.0F, 1.0F);
    }
}
