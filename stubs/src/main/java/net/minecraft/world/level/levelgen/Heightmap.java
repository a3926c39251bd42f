// Stand-in for Minecraft's Heightmap (the game can't be had here): the kinds of surface a column has.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types {
        WORLD_SURFACE, MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES
    }
}
