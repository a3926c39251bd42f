/*
 * A structure rule test that acts like a RandomBlockMatchTest for a given block and probability.
 * It only matches while the config allows the named crop item in village farms. The codec reads
 * block, probability and crop_item, and the constructor builds the inner matcher from the first
 * two.
 */
package com.renlanor.northeast_china_delight.worldgen;

import com.renlanor.northeast_china_delight.NortheastChinaConfig;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.RandomBlockMatchTest;
import net.minecraft.world.level.levelgen.structure.templatesystem.RuleTest;
import net.minecraft.world.level.levelgen.structure.templatesystem.RuleTestType;

public final class VillageFarmCropRuleTest extends RuleTest {
    /**
     * Decoding fails for a probability outside 0 to 1.
     */
    public static final MapCodec<VillageFarmCropRuleTest> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            BuiltInRegistries.BLOCK.byNameCodec().fieldOf("block")
                    .forGetter(rule -> rule.block),
            Codec.floatRange(0.0F, 1.0F).fieldOf("probability")
                    .forGetter(rule -> rule.probability),
            ResourceLocation.CODEC.fieldOf("crop_item")
                    .forGetter(rule -> rule.cropItem)
    ).apply(instance, VillageFarmCropRuleTest::new));

    private final Block block;
    private final float probability;
    private final ResourceLocation cropItem;
    /**
     * Built once in the constructor and reused for every test call.
     */
    private final RandomBlockMatchTest blockMatch;

    public VillageFarmCropRuleTest(Block block, float probability, ResourceLocation cropItem) {
        this.block = block;
        this.probability = probability;
        this.cropItem = cropItem;
        this.blockMatch = new RandomBlockMatchTest(block, probability);
    }

    @Override
    public boolean test(BlockState state, RandomSource random) {
        // The config check runs first. When it is false, the && stops there, so the inner matcher
        // does not run and no random value is drawn.
        return NortheastChinaConfig.isVillageFarmCropAllowed(this.cropItem)
                && this.blockMatch.test(state, random);
    }

    @Override
    protected RuleTestType<?> getType() {
        // Returns the registered rule test type for this class, which ties it to its
        // serialization.
        return ModWorldGen.VILLAGE_FARM_CROP_TEST.get();
    }
}
