// Stand-in for Minecraft's ServerPlayerGameMode (the game can't be had here): a player breaking a block or
// using the item in hand.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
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

    /**
     * Breaks the block unless a BlockEvent.BreakEvent handler cancels it; true when it was broken. Outside
     * creative the block then drops its loot through {@code Block#playerDestroy}, with the held tool.
     */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.serverLevel();
        BlockState state = level.getBlockState(pos);
        BlockEvent.BreakEvent event = NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player));
        if (event.isCanceled()) {
            return false;
        }
        BlockEntity blockEntity = level.getBlockEntity(pos);
        ItemStack tool = player.getMainHandItem().copy();
        BlockState destroyed = state.getBlock().playerWillDestroy(level, pos, state, player);
        boolean removed = level.removeBlock(pos, false);
        if (removed && !player.isCreative() && player.hasCorrectToolForDrops(destroyed)) {
            destroyed.getBlock().playerDestroy(level, player, pos, destroyed, blockEntity, tool);
        }
        return removed;
    }

    /**
     * A right click on a block, in the game's order: NeoForge's RightClickBlock event (a handler that cancels it
     * answers instead), the block's useItemOn with the held item, then its useWithoutItem (both skipped when the
     * player sneaks holding something), then the held item's useOn.
     */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand,
            BlockHitResult hit) {
        return useItemOnBlock(player, level, stack, hand, hit);
    }

    /** The same path for any player: the stand-in's GameTestHelper#useBlock takes its mock players through it. */
    public static InteractionResult useItemOnBlock(Player player, Level level, ItemStack stack, InteractionHand hand,
            BlockHitResult hit) {
        BlockPos pos = hit.getBlockPos();
        BlockState state = level.getBlockState(pos);
        var event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos, hit));
        if (event.isCanceled()) {
            return event.getCancellationResult();
        }
        boolean holding = !player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty();
        if (!(player.isSecondaryUseActive() && holding)) {
            ItemInteractionResult result = state.useItemOn(player.getItemInHand(hand), level, player, hand, hit);
            if (result.consumesAction()) {
                return result.result();
            }
            if (result == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
                InteractionResult used = state.useWithoutItem(level, player, hit);
                if (used.consumesAction()) {
                    return used;
                }
            }
        }
        if (stack.isEmpty() || player.getCooldowns().isOnCooldown(stack.getItem())) {
            return InteractionResult.PASS;
        }
        int count = stack.getCount();
        InteractionResult result = stack.useOn(new UseOnContext(player, hand, hit));
        if (player.isCreative()) {
            stack.setCount(count);
        }
        return result;
    }
}
