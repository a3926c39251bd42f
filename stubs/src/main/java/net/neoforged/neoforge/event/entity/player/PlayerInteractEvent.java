// Stand-in for NeoForge's PlayerInteractEvent (NeoForge can't be had here).
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.ICancellableEvent;

import org.jetbrains.annotations.Nullable;

/** Fired on the game bus when a player interacts with a block or item. */
public abstract class PlayerInteractEvent extends PlayerEvent {
    private final InteractionHand hand;
    private final BlockPos pos;
    @Nullable
    private final Direction face;

    protected PlayerInteractEvent(Player player, InteractionHand hand, BlockPos pos, @Nullable Direction face) {
        super(player);
        this.hand = hand;
        this.pos = pos;
        this.face = face;
    }

    public InteractionHand getHand() {
        return hand;
    }

    public ItemStack getItemStack() {
        return getEntity().getItemInHand(hand);
    }

    public BlockPos getPos() {
        return pos;
    }

    @Nullable
    public Direction getFace() {
        return face;
    }

    public Level getLevel() {
        return getEntity().level();
    }

    /** A player uses the item in hand (before the item's own use); canceling skips the item's use. */
    public static class RightClickItem extends PlayerInteractEvent implements ICancellableEvent {
        private net.minecraft.world.InteractionResult cancellationResult = net.minecraft.world.InteractionResult.PASS;

        public RightClickItem(Player player, InteractionHand hand) {
            super(player, hand, player.blockPosition(), null);
        }

        public net.minecraft.world.InteractionResult getCancellationResult() {
            return cancellationResult;
        }

        public void setCancellationResult(net.minecraft.world.InteractionResult result) {
            this.cancellationResult = result;
        }
    }

    /** A player uses the item in hand on a block (before the block's and the item's own use); canceling skips both. */
    public static class RightClickBlock extends PlayerInteractEvent implements ICancellableEvent {
        private net.minecraft.world.InteractionResult cancellationResult = net.minecraft.world.InteractionResult.PASS;

        public RightClickBlock(Player player, InteractionHand hand, BlockPos pos, net.minecraft.world.phys.BlockHitResult hitVec) {
            super(player, hand, pos, hitVec.getDirection());
        }

        public net.minecraft.world.InteractionResult getCancellationResult() {
            return cancellationResult;
        }

        public void setCancellationResult(net.minecraft.world.InteractionResult result) {
            this.cancellationResult = result;
        }
    }

    /** A player starts, stops or aborts hitting a block. */
    public static class LeftClickBlock extends PlayerInteractEvent implements ICancellableEvent {
        private final Action action;

        public LeftClickBlock(Player player, BlockPos pos, Direction face, Action action) {
            super(player, InteractionHand.MAIN_HAND, pos, face);
            this.action = action;
        }

        public Action getAction() {
            return action;
        }

        public enum Action {
            START, STOP, ABORT, CLIENT_HOLD
        }
    }
}
