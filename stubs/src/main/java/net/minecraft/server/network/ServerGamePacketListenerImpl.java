// Stand-in for Minecraft's ServerGamePacketListenerImpl (the game can't be had here): a player's connection.
// Nothing is sent; a player without one (null) is not connected.
package net.minecraft.server.network;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.player = player;
    }
}
