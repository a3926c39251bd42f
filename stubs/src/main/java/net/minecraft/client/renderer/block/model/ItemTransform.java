// Stand-in for Minecraft's ItemTransform (the game's renderer can't be had here): only the identity transform.
package net.minecraft.client.renderer.block.model;

import com.mojang.blaze3d.vertex.PoseStack;

public class ItemTransform {
    public static final ItemTransform NO_TRANSFORM = new ItemTransform();

    /** The identity leaves the pose as it is. */
    public void apply(boolean leftHand, PoseStack poseStack) {
    }
}
