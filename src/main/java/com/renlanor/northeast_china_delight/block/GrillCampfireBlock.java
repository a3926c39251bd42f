package com.renlanor.northeast_china_delight.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * The grill campfire: so far only its block and state (lit, soul fire); the grilling belongs to
 * the grill's own work.
 */
public class GrillCampfireBlock extends Block {
    public static final BooleanProperty LIT = BlockStateProperties.LIT;
    /** Burns with soul fire. */
    public static final BooleanProperty SOUL = BooleanProperty.create("soul");

    public GrillCampfireBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(LIT, true).setValue(SOUL, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT, SOUL);
    }
}
