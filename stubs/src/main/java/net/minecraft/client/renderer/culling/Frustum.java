// Stand-in for Minecraft's Frustum (the game's renderer can't be had here): what the camera sees; the stand-in
// has no view volume, so it holds a box of the world.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;

public class Frustum {
    private final AABB view;

    public Frustum(AABB view) {
        this.view = view;
    }

    public boolean isVisible(AABB box) {
        return view.intersects(box);
    }
}
