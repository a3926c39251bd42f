// Stand-in for Minecraft's PushReaction (the game can't be had here).
package net.minecraft.world.level.material;

/** How a block answers a piston pushing it. */
public enum PushReaction {
    NORMAL, DESTROY, BLOCK, IGNORE, PUSH_ONLY
}
