// Stand-in for Minecraft's StructureProcessorType (the game can't be had here); JSON names it in
// {@code processor_type}.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public interface StructureProcessorType<P extends StructureProcessor> {
    Codec<StructureProcessor> SINGLE_CODEC = BuiltInRegistries.STRUCTURE_PROCESSOR.byNameCodec()
            .dispatch("processor_type", StructureProcessor::getType, StructureProcessorType::codec);
    /**
     * Only rule is registered here; Minecraft's other types, such as gravity, fail to decode.
     */
    StructureProcessorType<RuleProcessor> RULE = register("rule", RuleProcessor.CODEC);

    MapCodec<P> codec();

    static <P extends StructureProcessor> StructureProcessorType<P> register(String name, MapCodec<P> codec) {
        return Registry.register(BuiltInRegistries.STRUCTURE_PROCESSOR, name, () -> codec);
    }
}
