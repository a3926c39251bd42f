// Stand-in for Minecraft's EntityRenderDispatcher (the game's renderer can't be had here): the player
// renderers, one per skin model.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.entity.player.Player;

import java.util.Map;

public class EntityRenderDispatcher {
    private final Map<PlayerSkin.Model, EntityRenderer<? extends Player>> playerRenderers = Map.of(
            PlayerSkin.Model.WIDE, new PlayerRenderer(false), PlayerSkin.Model.SLIM, new PlayerRenderer(true));

    private boolean shouldRenderShadow = true;

    public Map<PlayerSkin.Model, EntityRenderer<? extends Player>> getSkinMap() {
        return playerRenderers;
    }

    public void setRenderShadow(boolean renderShadow) {
        this.shouldRenderShadow = renderShadow;
    }

    /** Draws the entity; the stand-in's renderers draw into nothing. */
    public <E extends net.minecraft.world.entity.Entity> void render(E entity, double x, double y, double z,
            float rotationYaw, float partialTicks, com.mojang.blaze3d.vertex.PoseStack poseStack,
            net.minecraft.client.renderer.MultiBufferSource buffers, int packedLight) {
    }

    /** Full light: the stand-in level has no light engine. */
    public <E extends net.minecraft.world.entity.Entity> int getPackedLightCoords(E entity, float partialTicks) {
        return net.minecraft.client.renderer.LightTexture.FULL_BRIGHT;
    }
}
