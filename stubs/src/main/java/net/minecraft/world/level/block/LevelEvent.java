// Stand-in for Minecraft's LevelEvent (the game can't be had here): ids of the effects a level sends to clients.
package net.minecraft.world.level.block;

public final class LevelEvent {
    public static final int PARTICLES_DESTROY_BLOCK = 2001;

    private LevelEvent() {
    }
}
