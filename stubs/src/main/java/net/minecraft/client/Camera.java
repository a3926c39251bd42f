// Stand-in for Minecraft's Camera (the game's client can't be had here): where the view is.
package net.minecraft.client;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.ZERO;

    public Vec3 getPosition() {
        return position;
    }

    public BlockPos getBlockPosition() {
        return BlockPos.containing(position.x, position.y, position.z);
    }

    protected void setPosition(Vec3 position) {
        this.position = position;
    }
}
