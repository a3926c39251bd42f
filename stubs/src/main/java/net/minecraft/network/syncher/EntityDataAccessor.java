// Stand-in for Minecraft's EntityDataAccessor (the game can't be had here).
package net.minecraft.network.syncher;

/** The id and type of one synced entity value. */
public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
