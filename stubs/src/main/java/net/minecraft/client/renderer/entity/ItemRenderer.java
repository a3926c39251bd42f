// Stand-in for Minecraft's ItemRenderer (the game's renderer can't be had here).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class ItemRenderer {
    /** The buffer for the render type; the glint layer is the renderer's, which is not rebuilt. */
    public static VertexConsumer getFoilBufferDirect(MultiBufferSource buffer, RenderType type, boolean noEntity,
            boolean withGlint) {
        return buffer.getBuffer(type);
    }

    /** The item's model (its models/item file). */
    public net.minecraft.client.resources.model.BakedModel getModel(ItemStack stack, @Nullable Level level,
            @Nullable net.minecraft.world.entity.LivingEntity entity, int seed) {
        return net.minecraft.client.Minecraft.getInstance().getModelManager().getModel(
                net.minecraft.client.resources.model.ModelResourceLocation.inventory(
                        net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(stack.getItem())));
    }

    /** Draws an item as in a frame or hand: a builtin/entity model through the item's own renderer, else nothing. */
    public void renderStatic(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack poseStack,
            MultiBufferSource buffer, @Nullable Level level, int seed) {
        if (getModel(stack, level, null, seed).isCustomRenderer()) {
            net.neoforged.neoforge.client.extensions.common.IClientItemExtensions.of(stack.getItem()).getCustomRenderer()
                    .renderByItem(stack, context, poseStack, buffer, light, overlay);
        }
    }
}
