// Stand-in for Create's ArmInteractionPoint (Create can't be had here).
package com.simibubi.create.content.kinetics.mechanicalArm;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import org.jetbrains.annotations.Nullable;

/** A block the mechanical arm puts items into, through the block's item handler. */
public class ArmInteractionPoint {
    protected final ArmInteractionPointType type;
    protected Level level;
    protected final BlockPos pos;
    protected BlockState cachedState;

    public ArmInteractionPoint(ArmInteractionPointType type, Level level, BlockPos pos, BlockState state) {
        this.type = type;
        this.level = level;
        this.pos = pos;
        this.cachedState = state;
    }

    /** The point of the block the arm's claw reaches for. */
    protected Vec3 getInteractionPositionVector() {
        return Vec3.atCenterOf(pos);
    }

    /** Returns what is left of the stack (or, simulated, would be left). */
    public ItemStack insert(ArmBlockEntity armBlockEntity, ItemStack stack, boolean simulate) {
        // The arm reaches the block from above.
        IItemHandler handler = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, net.minecraft.core.Direction.UP);
        if (handler == null) {
            return stack;
        }
        // As NeoForge's ItemHandlerHelper.insertItem: slot by slot until nothing is left.
        for (int slot = 0; slot < handler.getSlots() && !stack.isEmpty(); slot++) {
            stack = handler.insertItem(slot, stack, simulate);
        }
        return stack;
    }

    /** The point the arm makes for the block at pos, of the first type that takes it; null when none does. */
    @Nullable
    public static ArmInteractionPoint create(Level level, BlockPos pos, BlockState state) {
        ArmInteractionPointType type = ArmInteractionPointType.getPrimaryType(level, pos, state);
        return type == null ? null : type.createPoint(level, pos, state);
    }
}
