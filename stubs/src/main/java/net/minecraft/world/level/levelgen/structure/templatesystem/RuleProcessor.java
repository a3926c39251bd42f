// Stand-in for Minecraft's RuleProcessor (the game can't be had here).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;

import java.util.List;

/** Applies the first of its rules that passes; the random source is seeded from the block's position. */
public class RuleProcessor extends StructureProcessor {
    public static final MapCodec<RuleProcessor> CODEC = ProcessorRule.CODEC.codec().listOf().fieldOf("rules")
            .xmap(RuleProcessor::new, processor -> processor.rules);
    private final List<ProcessorRule> rules;

    public RuleProcessor(List<? extends ProcessorRule> rules) {
        this.rules = List.copyOf(rules);
    }

    @Override
    public StructureTemplate.StructureBlockInfo processBlock(LevelReader level, BlockPos offset, BlockPos pos,
            StructureTemplate.StructureBlockInfo blockInfo, StructureTemplate.StructureBlockInfo relativeBlockInfo,
            StructurePlaceSettings settings) {
        RandomSource random = RandomSource.create(seed(relativeBlockInfo.pos()));
        var existing = level.getBlockState(relativeBlockInfo.pos());
        for (ProcessorRule rule : rules) {
            if (rule.test(relativeBlockInfo.state(), existing, random)) {
                // Here the block's NBT passes through unchanged; Minecraft runs it through the
                // matching rule's block entity modifier.
                return new StructureTemplate.StructureBlockInfo(relativeBlockInfo.pos(), rule.getOutputState(),
                        relativeBlockInfo.nbt());
            }
        }
        return relativeBlockInfo;
    }

    /** Minecraft's Mth.getSeed. */
    private static long seed(BlockPos pos) {
        long l = (long) (pos.getX() * 3129871) ^ (long) pos.getZ() * 116129781L ^ (long) pos.getY();
        l = l * l * 42317861L + l * 11L;
        return l >> 16;
    }

    @Override
    protected StructureProcessorType<?> getType() {
        return StructureProcessorType.RULE;
    }
}
