// Stand-in for Minecraft's RuleTest (the game can't be had here): a test on a block state that structure
// processor rules use; JSON names its type in {@code predicate_type}.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.mojang.serialization.Codec;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public abstract class RuleTest {
    public static final Codec<RuleTest> CODEC = BuiltInRegistries.RULE_TEST.byNameCodec()
            .dispatch("predicate_type", RuleTest::getType, RuleTestType::codec);

    public abstract boolean test(BlockState state, RandomSource random);

    protected abstract RuleTestType<?> getType();
}
