/*
 * Adds a paper-cut state to a lattice window. Using a paper cut item on a bare window picks a
 * corner or round cut from where the face was hit. Shears remove the cut and drop the item at the
 * block, and an empty main hand removes it into the player's inventory. Mirroring the window swaps
 * the left and right corner cuts.
 */
package com.renlanor.northeast_china_delight.block;

import com.renlanor.northeast_china_delight.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A lattice window with a paper cut on it. The cut can be taken off by an
 * empty hand or with shears, giving back a paper-cut item.
 */
public class PaperLatticeWindowBlock extends LatticeWindowBlock {

    public enum PaperCut implements StringRepresentable {
        /**
         * NONE is the bare window and the only value that accepts a new cut.
         */
        NONE("none"),
        ROUND("round"),
        CORNER_TL("corner_tl"),
        CORNER_TR("corner_tr"),
        CORNER_BL("corner_bl"),
        CORNER_BR("corner_br");

        /**
         * This is the value written into block state data and model names.
         */
        private final String name;

        PaperCut(String name) {
            this.name = name;
        }

        @Override
        public String getSerializedName() {
            return this.name;
        }
    }

    public static final EnumProperty<PaperCut> PAPER_CUT = EnumProperty.create("paper_cut", PaperCut.class);

    public PaperLatticeWindowBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(PAPER_CUT, PaperCut.NONE));
    }

    /**
     * The cut for a freshly applied paper item, chosen by where the hit landed on
     * the face: the four corners use matching corner cuts, everything else is round.
     */
    public static PaperCut cutFor(BlockState state, BlockPos pos, Vec3 hit) {
        // These are the hit's offsets inside the block, each from 0 to 1.
        double u = hit.x - pos.getX();
        double v = hit.y - pos.getY();
        double w = hit.z - pos.getZ();
        // Horizontal position across the face, spanning 0..1.
        double horizontal = switch (state.getValue(FACING)) {
            case SOUTH -> 1 - u;
            case EAST -> w;
            case WEST -> 1 - w;
            default -> u;
        };
        // The outer 30% bands on each side count as edges. For example, horizontal 0.1 with v 0.9
        // gives CORNER_TL, while horizontal 0.5 with v 0.9 lies on no side band and stays ROUND.
        boolean left = horizontal < 0.3;
        boolean right = horizontal > 0.7;
        boolean top = v > 0.7;
        boolean bottom = v < 0.3;

        if (top && left) return PaperCut.CORNER_TL;
        if (top && right) return PaperCut.CORNER_TR;
        if (bottom && left) return PaperCut.CORNER_BL;
        if (bottom && right) return PaperCut.CORNER_BR;
        return PaperCut.ROUND;
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hitResult) {
        // A paper cut goes on a bare window at the corner hit; shears take a cut off. Anything else
        // falls through to useWithoutItem.
        if (stack.is(ModItems.PAPER_CUT.get()) && state.getValue(PAPER_CUT) == PaperCut.NONE) {
            // Only the server changes the block and uses up the item; both sides return success so
            // the hand swings.
            if (!level.isClientSide) {
                level.setBlock(pos, state.setValue(PAPER_CUT, cutFor(state, pos, hitResult.getLocation())),
                        Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS);
                if (!player.getAbilities().instabuild) stack.shrink(1);
            }
            return ItemInteractionResult.sidedSuccess(level.isClientSide());
        }
        // peelOff returns PASS unless shears are held and a cut is present. PASS becomes
        // PASS_TO_DEFAULT_BLOCK_INTERACTION, so useWithoutItem can still run.
        InteractionResult result = peelOff(stack, state, level, pos);
        return result == InteractionResult.PASS
                ? ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION
                : ItemInteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hitResult) {
        // The main hand is checked here, not the hand used for the interaction.
        return player.getMainHandItem().isEmpty() ? takeOff(state, level, pos, player) : InteractionResult.PASS;
    }

    private static InteractionResult takeOff(BlockState state, Level level, BlockPos pos, Player player) {
        // A bare window has nothing to remove, so the use passes on.
        if (state.getValue(PAPER_CUT) == PaperCut.NONE) {
            return InteractionResult.PASS;
        }
        if (!level.isClientSide) {
            level.setBlock(pos, state.setValue(PAPER_CUT, PaperCut.NONE), Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS);
            level.playSound(null, pos, SoundEvents.PAINTING_BREAK, SoundSource.BLOCKS, 0.8F, 1.2F);
            ItemStack cut = new ItemStack(ModItems.PAPER_CUT.get());
            // If the inventory is full, the cut is dropped at the player instead of being lost.
            if (!player.getInventory().add(cut)) {
                player.drop(cut, false);
            }
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    private static InteractionResult peelOff(ItemStack held, BlockState state, Level level, BlockPos pos) {
        if (!held.is(Items.SHEARS) || state.getValue(PAPER_CUT) == PaperCut.NONE) {
            return InteractionResult.PASS;
        }
        if (!level.isClientSide) {
            level.setBlock(pos, state.setValue(PAPER_CUT, PaperCut.NONE), Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS);
            level.playSound(null, pos, SoundEvents.SHEEP_SHEAR, SoundSource.BLOCKS, 0.8F, 1.2F);
            // Shears drop the cut at the block instead of giving it to the player.
            popResource(level, pos, new ItemStack(ModItems.PAPER_CUT.get()));
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        BlockState mirrored = super.mirror(state, mirror);
        // Any real mirror flips only left and right; top and bottom stay. ROUND and NONE are left
        // as they are.
        if (mirror == Mirror.NONE) {
            return mirrored;
        }
        // Corner cuts swap sides when the window is mirrored.
        PaperCut cut = mirrored.getValue(PAPER_CUT);
        PaperCut flipped = switch (cut) {
            case CORNER_TL -> PaperCut.CORNER_TR;
            case CORNER_TR -> PaperCut.CORNER_TL;
            case CORNER_BL -> PaperCut.CORNER_BR;
            case CORNER_BR -> PaperCut.CORNER_BL;
            default -> cut;
        };
        return mirrored.setValue(PAPER_CUT, flipped);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(PAPER_CUT);
    }
}
