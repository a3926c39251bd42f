/*
 * Serves bowls of mystery stew that carry a list of effects, and shows tinted effect particles
 * above the pot on the client. The effects enter the block entity from the placed item in
 * setPlacedBy, are copied into each serving by servingStack, and are written back onto mystery
 * stew drops in getDrops. The OCTOPUS state is set from the block below at placement and again
 * whenever the downward neighbour changes. The particle palette follows OCTOPUS, and the particle
 * height follows SERVINGS.
 */
package com.renlanor.northeast_china_delight.block;

import com.renlanor.northeast_china_delight.item.ModItems;
import com.renlanor.northeast_china_delight.item.MysteryStewEffects;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ColorParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

import org.jetbrains.annotations.Nullable;

/**
 * A feast pot of mystery stew whose servings carry the effects stored in its block entity.
 */
public class MysteryStewPotBlock extends DdFeastBlock implements EntityBlock {

    /** True when the pot stands on a soul grill campfire. */
    public static final BooleanProperty OCTOPUS = BooleanProperty.create("octopus");

    /** Tints of the effect particles for the plain variant. */
    private static final int[] COLORS = {0x4F90B8, 0x963696, 0x72AE33, 0x2B316D};

    /** Tints of the effect particles for the octopus variant. */
    private static final int[] OCTOPUS_COLORS = {0x37479C, 0x263898, 0x2B316D, 0x4F90B8};

    /** Chance of an effect particle appearing on a given client tick. */
    private static final float EFFECT_CHANCE = 0.20f;

    /** Broth surface height (y, in pixels), indexed by servings — it sinks as the pot empties. */
    private static final float[] SURFACE_Y = {2.25f, 2.25f, 3.25f, 3.5f, 4.0f};

    public MysteryStewPotBlock(BlockBehaviour.Properties properties) {
        super(properties, () -> Items.SUSPICIOUS_STEW);
        // Starts false; getStateForPlacement and updateShape then set it from the block below.
        registerDefaultState(defaultBlockState().setValue(OCTOPUS, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The parent's properties, including the SERVINGS value read by the ticker, are registered
        // first. OCTOPUS must be added here, or the setValue calls on it would throw.
        super.createBlockStateDefinition(builder);
        builder.add(OCTOPUS);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The parent may refuse the placement with null, which is passed through unchanged.
        // Otherwise the flag is read from the block that will sit under the new pot.
        BlockState state = super.getStateForPlacement(context);
        return state == null ? null
                : state.setValue(OCTOPUS, onSoulGrill(context.getLevel().getBlockState(context.getClickedPos().below())));
    }

    @Override
    public BlockState updateShape(BlockState state, Direction direction, BlockState neighborState,
                                  LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        BlockState updated = super.updateShape(state, direction, neighborState, level, pos, neighborPos);
        // Only a change below matters. The is(this) check guards setValue, because the parent may
        // have swapped in a different block that has no OCTOPUS property.
        if (direction == Direction.DOWN && updated.is(this)) {
            return updated.setValue(OCTOPUS, onSoulGrill(neighborState));
        }
        return updated;
    }

    private static boolean onSoulGrill(BlockState below) {
        // The block type is tested first, so SOUL is only read from a grill campfire state; other
        // blocks lack that property and getValue would throw.
        return below.is(ModBlocks.GRILL_CAMPFIRE.get()) && below.getValue(GrillCampfireBlock.SOUL);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new MysteryStewPotBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the client ticks this pot, because the ticker does nothing but spawn particles; the
        // server gets null.
        if (level.isClientSide && type == ModBlockEntities.MYSTERY_STEW_POT.get()) {
            return (tickLevel, tickPos, tickState, blockEntity) -> {
                RandomSource random = tickLevel.getRandom();
                // This lets about one tick in five through. The is(this) guard protects the
                // SERVINGS and OCTOPUS reads below.
                if (random.nextFloat() >= EFFECT_CHANCE || !tickState.is(this)) {
                    return;
                }
                // Random point on the broth surface.
                double angle = random.nextDouble() * Math.PI * 2.0D;
                // Taking the square root of a uniform value spreads the points evenly over the
                // area of a disc with a radius of 0.25 blocks around the centre, rather than
                // bunching them near the middle.
                double radius = Math.sqrt(random.nextDouble()) * 0.25D;
                // The index is clamped to the last entry, so any serving count above 4 uses 4.0.
                // For example, 2 servings gives 3.25 px, so y = 3.25 / 16 + 0.05 ≈ 0.253 above the
                // block base.
                float surface = SURFACE_Y[Math.min(tickState.getValue(SERVINGS), SURFACE_Y.length - 1)];
                effectParticle(tickLevel, random,
                        tickPos.getX() + 0.5D + Math.cos(angle) * radius,
                        tickPos.getY() + surface / 16.0D + 0.05D,
                        tickPos.getZ() + 0.5D + Math.sin(angle) * radius,
                        tickState.getValue(OCTOPUS));
            };
        }
        return null;
    }

    /** Spawns one effect particle tinted from the variant's palette. */
    public static void effectParticle(Level level, RandomSource random, double x, double y, double z, boolean octopus) {
        int[] palette = octopus ? OCTOPUS_COLORS : COLORS;
        // One colour is picked per particle, then its 0xRRGGBB parts are split into 0..1 floats.
        // For example, 0x4F90B8 becomes about 0.31, 0.56 and 0.72.
        int rgb = palette[random.nextInt(palette.length)];
        float red = ((rgb >> 16) & 0xFF) / 255.0F;
        float green = ((rgb >> 8) & 0xFF) / 255.0F;
        float blue = (rgb & 0xFF) / 255.0F;
        level.addParticle(ColorParticleOption.create(ParticleTypes.ENTITY_EFFECT, red, green, blue),
                x, y, z, 1.0D, 1.0D, 1.0D);
    }

    @Override
    protected ItemStack servingStack(Level level, BlockPos pos) {
        // If the block entity is missing or of another type, the bowl is made with an empty effect
        // list.
        return MysteryStewEffects.bowl(level.getBlockEntity(pos) instanceof MysteryStewPotBlockEntity pot
                ? pot.effects()
                : List.of());
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // The effects come from the placed item. If no pot entity is present, nothing is stored
        // and the pot keeps its empty default.
        if (level.getBlockEntity(pos) instanceof MysteryStewPotBlockEntity pot) {
            pot.setEffects(MysteryStewEffects.read(stack));
        }
    }

    @Override
    public List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        List<ItemStack> drops = super.getDrops(state, params);
        // Only mystery stew items among the drops get the pot's effects; other drops, and all
        // drops when no pot entity is in the loot context, are returned as they are.
        if (params.getOptionalParameter(LootContextParams.BLOCK_ENTITY) instanceof MysteryStewPotBlockEntity pot) {
            for (ItemStack stack : drops) {
                if (stack.is(ModItems.MYSTERY_STEW.get())) {
                    MysteryStewEffects.write(stack, pot.effects());
                }
            }
        }
        return drops;
    }
}
