/*
 * A block entity that records which player has claimed the quilt and saves it to NBT as a flag
 * plus a UUID string. A claim counts only while selected is true and selectedBy is non-null. Its
 * server tick checks, about every 20 game ticks and offset by position, that the owner is online,
 * asleep and sleeping at this quilt, and calls back into FoldedQuiltBlock to release or clear the
 * claim otherwise. Receiving a state whose OCCUPIED is false drops the claim, so the property and
 * the record cannot drift apart that way.
 */
package com.renlanor.northeast_china_delight.block;

import com.renlanor.northeast_china_delight.entity.QuiltSleepData;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class FoldedQuiltBlockEntity extends BlockEntity {
    private static final String TAG_SELECTED = "Selected";
    private static final String TAG_SELECTED_BY = "SelectedBy";
    /**
     * The period is 20 game ticks, about once a second at the normal tick rate.
     */
    private static final int OWNER_CHECK_INTERVAL = 20;

    private boolean selected;
    @Nullable
    private UUID selectedBy;

    public FoldedQuiltBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.FOLDED_QUILT.get(), pos, state);
    }

    public boolean isSelected() {
        return selected && selectedBy != null;
    }

    @Nullable
    public UUID selectedBy() {
        return selectedBy;
    }

    public boolean isSelectedBy(UUID playerId) {
        // isSelected runs first, so equals is never called on a null selectedBy.
        return isSelected() && selectedBy.equals(playerId);
    }

    public boolean select(UUID playerId) {
        // An existing claim is never replaced, not even by the same player.
        if (isSelected()) {
            return false;
        }

        selected = true;
        selectedBy = playerId;
        setChanged();
        return true;
    }

    public void clearSelection() {
        // An already empty record returns early and does not mark the entity changed.
        if (!selected && selectedBy == null) {
            return;
        }

        selected = false;
        selectedBy = null;
        setChanged();
    }

    public void serverTick(ServerLevel level, BlockPos pos, BlockState state) {
        if (!FoldedQuiltBlock.isOccupied(state)
                || Math.floorMod(level.getGameTime() + pos.asLong(), OWNER_CHECK_INTERVAL) != 0) {
            return;
        }

        UUID ownerId = selectedBy;
        if (ownerId == null) {
            // Occupied with no recorded owner cannot be released by anyone, so it is cleared
            // outright.
            FoldedQuiltBlock.clearStaleOccupation(level, pos);
            return;
        }

        ServerPlayer owner = level.getServer().getPlayerList().getPlayer(ownerId);
        // The cast relies on every ServerPlayer implementing QuiltSleepData, and the stored quilt
        // position must equal this block's position.
        boolean stillUsed = owner != null
                && owner.isSleeping()
                && ((QuiltSleepData) owner).ncd$getQuiltPos()
                .filter(pos::equals)
                .isPresent();
        if (!stillUsed) {
            // 占用者已不在线或不再睡在这床被子上：释放占用
            FoldedQuiltBlock.release(level, pos, ownerId);
        }
    }

    @Override
    public void setBlockState(BlockState state) {
        super.setBlockState(state);
        // Only a state that has the property and shows it false clears the claim; states without
        // OCCUPIED leave it alone.
        if (state.hasProperty(FoldedQuiltBlock.OCCUPIED)
                && !state.getValue(FoldedQuiltBlock.OCCUPIED)) {
            clearSelection();
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        writeSelection(tag);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        readSelection(tag);
    }

    private void writeSelection(CompoundTag tag) {
        tag.putBoolean(TAG_SELECTED, selected);

        // With no owner the UUID key is left out, and loading then forces selected back to false.
        if (selectedBy != null) {
            tag.putString(TAG_SELECTED_BY, selectedBy.toString());
        }
    }

    private void readSelection(CompoundTag tag) {
        selected = tag.getBoolean(TAG_SELECTED);
        // The owner is reset before reading, so a tag without the key never keeps the previous
        // owner.
        selectedBy = null;

        if (tag.contains(TAG_SELECTED_BY)) {
            try {
                // A malformed UUID string leaves selectedBy null and makes selected false.
                selectedBy = UUID.fromString(tag.getString(TAG_SELECTED_BY));
            } catch (IllegalArgumentException ignored) {
                selected = false;
            }
        }

        if (selectedBy == null) {
            selected = false;
        }
    }
}
