// Stand-in for Minecraft's EntityDataSerializers (the game can't be had here): the value types the mod syncs.
package net.minecraft.network.syncher;

import net.minecraft.core.BlockPos;

import java.util.Optional;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>() {
    };
    public static final EntityDataSerializer<Optional<BlockPos>> OPTIONAL_BLOCK_POS = new EntityDataSerializer<>() {
    };

    private EntityDataSerializers() {
    }
}
