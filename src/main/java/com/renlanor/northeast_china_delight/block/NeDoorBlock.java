/*
 * A door whose constructor flag can force empty-hand opening and closing. It does this even when
 * its block set type would otherwise only open by redstone. When the flag is off, or the type
 * already opens by hand, the vanilla behaviour is used unchanged.
 */
package com.renlanor.northeast_china_delight.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.phys.BlockHitResult;

public class NeDoorBlock extends DoorBlock {

    private final boolean openByHand;

    public NeDoorBlock(BlockBehaviour.Properties properties, BlockSetType type, boolean openByHand) {
        super(type, properties);
        this.openByHand = openByHand;
    }

    @Override
    protected InteractionResult useWithoutItem(
            BlockState state,
            Level level,
            BlockPos pos,
            Player player,
            BlockHitResult hitResult
    ) {
        // The override only applies when the flag is on and the set type itself forbids hand use;
        // every other case goes through the parent.
        if (openByHand && !type().canOpenByHand()) {
            // This toggles the current OPEN value through the door's own setOpen, and returns a
            // sided success so the client swings its arm as well.
            setOpen(player, level, state, pos, !state.getValue(OPEN));
            return InteractionResult.sidedSuccess(level.isClientSide);
        }
        return super.useWithoutItem(state, level, pos, player, hitResult);
    }
}
