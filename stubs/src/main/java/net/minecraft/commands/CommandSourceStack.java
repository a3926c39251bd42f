// Stand-in for Minecraft's CommandSourceStack (the game can't be had here): where a command runs and whether
// it reports back.
package net.minecraft.commands;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

import org.jetbrains.annotations.Nullable;

/**
 * Holds only server, level and silence; the game's source also holds position, rotation, entity
 * and permission level.
 */
public class CommandSourceStack {
    private final MinecraftServer server;
    @Nullable
    private final ServerLevel level;
    private final boolean silent;

    public CommandSourceStack(MinecraftServer server, @Nullable ServerLevel level, boolean silent) {
        this.server = server;
        this.level = level;
        this.silent = silent;
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Nullable
    public ServerLevel getLevel() {
        return level;
    }

    public boolean isSilent() {
        return silent;
    }

    public CommandSourceStack withLevel(ServerLevel level) {
        return new CommandSourceStack(server, level, silent);
    }

    public CommandSourceStack withSuppressedOutput() {
        return new CommandSourceStack(server, level, true);
    }
}
