// Stand-in for Minecraft's PackSource (the game can't be had here): where a pack comes from.
package net.minecraft.server.packs.repository;

public interface PackSource {
    PackSource DEFAULT = () -> false;
    PackSource BUILT_IN = () -> true;

    /** Whether a new world turns the pack on by itself. */
    boolean shouldAddAutomatically();
}
