// Stand-in for Minecraft's ClientboundBlockEntityDataPacket (the game can't be had here).
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;

/** The block entity data sent to clients when a block entity changes. */
public record ClientboundBlockEntityDataPacket(BlockPos pos, CompoundTag tag) implements Packet<ClientGamePacketListener> {
    public static ClientboundBlockEntityDataPacket create(BlockEntity blockEntity) {
        return new ClientboundBlockEntityDataPacket(blockEntity.getBlockPos(), blockEntity.getLevel() == null
                ? new CompoundTag() : blockEntity.getUpdateTag(blockEntity.getLevel().registryAccess()));
    }
}
