// Stand-in for Minecraft's StructureProcessorList (the game can't be had here).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.mojang.serialization.Codec;

import java.util.List;

/** A data pack's processor list: {@code {"processors": [...]}}. */
public class StructureProcessorList {
    public static final Codec<StructureProcessorList> DIRECT_CODEC = StructureProcessorType.SINGLE_CODEC.listOf()
            .fieldOf("processors").xmap(StructureProcessorList::new, StructureProcessorList::list).codec();
    private final List<StructureProcessor> list;

    public StructureProcessorList(List<StructureProcessor> list) {
        this.list = list;
    }

    public List<StructureProcessor> list() {
        return list;
    }
}
