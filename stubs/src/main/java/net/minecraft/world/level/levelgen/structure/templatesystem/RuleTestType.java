// Stand-in for Minecraft's RuleTestType (the game can't be had here).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

/**
 * Minecraft also registers tag_match, blockstate_match and random_blockstate_match; this stub
 * cannot decode them.
 */
public interface RuleTestType<P extends RuleTest> {
    RuleTestType<AlwaysTrueTest> ALWAYS_TRUE_TEST = register("always_true", AlwaysTrueTest.CODEC);
    RuleTestType<BlockMatchTest> BLOCK_TEST = register("block_match", BlockMatchTest.CODEC);
    RuleTestType<RandomBlockMatchTest> RANDOM_BLOCK_TEST = register("random_block_match", RandomBlockMatchTest.CODEC);

    MapCodec<P> codec();

    static <P extends RuleTest> RuleTestType<P> register(String name, MapCodec<P> codec) {
        return Registry.register(BuiltInRegistries.RULE_TEST, name, () -> codec);
    }
}
