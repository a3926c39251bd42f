// Stand-in for Minecraft's ProcessorRule (the game can't be had here).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/** Replaces a block whose own state and whose spot in the level pass the two tests. */
public class ProcessorRule {
    /**
     * This stub reads no position_predicate or block_entity_modifier, both optional fields in
     * Minecraft, so test checks no position.
     */
    public static final MapCodec<ProcessorRule> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            RuleTest.CODEC.fieldOf("input_predicate").forGetter(rule -> rule.inputPredicate),
            RuleTest.CODEC.fieldOf("location_predicate").forGetter(rule -> rule.locPredicate),
            BlockState.CODEC.fieldOf("output_state").forGetter(rule -> rule.outputState)
    ).apply(instance, ProcessorRule::new));
    private final RuleTest inputPredicate;
    private final RuleTest locPredicate;
    private final BlockState outputState;

    public ProcessorRule(RuleTest inputPredicate, RuleTest locPredicate, BlockState outputState) {
        this.inputPredicate = inputPredicate;
        this.locPredicate = locPredicate;
        this.outputState = outputState;
    }

    public boolean test(BlockState inputState, BlockState existingState, RandomSource random) {
        return inputPredicate.test(inputState, random) && locPredicate.test(existingState, random);
    }

    public BlockState getOutputState() {
        return outputState;
    }
}
