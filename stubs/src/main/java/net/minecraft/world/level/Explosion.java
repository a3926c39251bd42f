// Stand-in for Minecraft's Explosion (the game can't be had here): only the type, passed to resistance checks.
package net.minecraft.world.level;

public class Explosion {
}
