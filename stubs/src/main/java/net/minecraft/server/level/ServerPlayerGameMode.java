// Stand-in for Minecraft's ServerPlayerGameMode (the game can't be had here): a player breaking a block or
// using the item in hand.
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

    /**
     * A use of the held item, as the server handles one: NeoForge's RightClickItem event first (a handler that
     * cancels it answers instead), then the item's own use, whose resulting stack takes the hand.
     */
    public net.minecraft.world.InteractionResult useItem(ServerPlayer player, net.minecraft.world.level.Level level,
            net.minecraft.world.item.ItemStack stack, net.minecraft.world.InteractionHand hand) {
        if (player.getCooldowns().isOnCooldown(stack.getItem())) {
            return net.minecraft.world.InteractionResult.PASS;
        }
        var event = NeoForge.EVENT_BUS.post(
                new net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.RightClickItem(player, hand));
        if (event.isCanceled()) {
            return event.getCancellationResult();
        }
        net.minecraft.world.InteractionResultHolder<net.minecraft.world.item.ItemStack> result =
                stack.use(level, player, hand);
        if (result.getObject() != stack) {
            player.setItemInHand(hand, result.getObject());
        }
        return result.getResult();
    }

    /**
     * A player starting to hit a block, as the server handles it: NeoForge's LeftClickBlock event first (a handler
     * that cancels it ends the click), then a creative player breaks the block at once. Survival mining progress is
     * not kept here.
     */
    public void handleBlockBreakAction(BlockPos pos,
            net.minecraft.network.protocol.game.ServerboundPlayerActionPacket.Action action,
            net.minecraft.core.Direction face, int maxBuildHeight, int sequence) {
        var event = NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.LeftClickBlock(
                player, pos, face, net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.LeftClickBlock.Action.START));
        if (!event.isCanceled() && player.isCreative()) {
            destroyBlock(pos);
        }
    }

    /** Breaks the block unless a BlockEvent.BreakEvent handler cancels it; true when it was broken. */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.serverLevel();
        BlockState state = level.getBlockState(pos);
        BlockEvent.BreakEvent event = NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player));
        if (event.isCanceled()) {
            return false;
        }
        state.getBlock().playerWillDestroy(level, pos, state, player);
        return level.removeBlock(pos, false);
    }
}
