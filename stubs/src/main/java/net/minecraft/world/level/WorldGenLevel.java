// Stand-in for Minecraft's WorldGenLevel (the game can't be had here).
package net.minecraft.world.level;

/** The world as features see it while they generate. */
public interface WorldGenLevel extends LevelAccessor {
}
