// Stand-in for Minecraft's BakedQuad (the game's renderer can't be had here).
package net.minecraft.client.renderer.block.model;

import net.minecraft.core.Direction;

public record BakedQuad(int[] vertices, int tintIndex, Direction direction, boolean shade) {
    public Direction getDirection() {
        return direction;
    }

    public boolean isShade() {
        return shade;
    }
}
