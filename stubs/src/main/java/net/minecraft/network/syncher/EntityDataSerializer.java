// Stand-in for Minecraft's EntityDataSerializer (the game can't be had here): the type of a synced value.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    /** The accessor of one synced value of this type; ids are handed out by SynchedEntityData.defineId. */
    default EntityDataAccessor<T> createAccessor(int id) {
        return new EntityDataAccessor<>(id);
    }
}
