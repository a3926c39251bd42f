// Stand-in for Jade's BlockAccessor (Jade can't be had here).
package snownee.jade.api;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** The block the player looks at. */
public interface BlockAccessor extends Accessor<BlockHitResult> {
    BlockState getBlockState();

    BlockPos getPosition();
}
