// Stand-in for Minecraft's AlwaysTrueTest (the game can't be had here).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Passes every block state it is given, without drawing from the random source.
 */
public class AlwaysTrueTest extends RuleTest {
    public static final AlwaysTrueTest INSTANCE = new AlwaysTrueTest();
    public static final MapCodec<AlwaysTrueTest> CODEC = Codec.BOOL.optionalFieldOf("unused")
            .xmap(unused -> INSTANCE, test -> java.util.Optional.empty());

    private AlwaysTrueTest() {
    }

    @Override
    public boolean test(BlockState state, RandomSource random) {
        return true;
    }

    @Override
    protected RuleTestType<?> getType() {
        return RuleTestType.ALWAYS_TRUE_TEST;
    }
}
