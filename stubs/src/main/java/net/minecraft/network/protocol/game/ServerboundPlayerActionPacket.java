// Stand-in for Minecraft's ServerboundPlayerActionPacket (the game can't be had here): what a player's client
// says it does to a block.
package net.minecraft.network.protocol.game;

public class ServerboundPlayerActionPacket {
    public enum Action {
        START_DESTROY_BLOCK
    }
}
