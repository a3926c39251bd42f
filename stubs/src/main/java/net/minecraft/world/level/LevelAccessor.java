// Stand-in for Minecraft's LevelAccessor (the game can't be had here).
package net.minecraft.world.level;

/** A world whose blocks can be read and changed; the stand-in's levels are the only ones. */
public interface LevelAccessor extends BlockGetter {
}
