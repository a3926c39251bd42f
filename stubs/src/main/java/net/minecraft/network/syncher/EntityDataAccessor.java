// Stand-in for Minecraft's EntityDataAccessor (the game can't be had here).
package net.minecraft.network.syncher;

/** Names one value of an entity's data that the server syncs to clients. */
public record EntityDataAccessor<T>(int id) {
}
