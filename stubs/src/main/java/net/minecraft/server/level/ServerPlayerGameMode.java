// Stand-in for Minecraft's ServerPlayerGameMode (the game can't be had here): a player breaking a block.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    protected final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /** Sets the player's abilities for the game mode, as the game does on a mode change. */
    public boolean changeGameModeForPlayer(net.minecraft.world.level.GameType gameType) {
        net.minecraft.world.entity.player.Abilities abilities = player.getAbilities();
        abilities.instabuild = gameType == net.minecraft.world.level.GameType.CREATIVE;
        abilities.mayfly = abilities.instabuild || gameType == net.minecraft.world.level.GameType.SPECTATOR;
        abilities.invulnerable = abilities.mayfly;
        abilities.mayBuild = gameType == net.minecraft.world.level.GameType.SURVIVAL || abilities.instabuild;
        return true;
    }

    /** Breaks the block unless a BlockEvent.BreakEvent handler cancels it; true when it was broken. */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.serverLevel();
        BlockState state = level.getBlockState(pos);
        BlockEvent.BreakEvent event = NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player));
        if (event.isCanceled()) {
            return false;
        }
        return level.removeBlock(pos, false);
    }
}
