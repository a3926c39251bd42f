// Stand-in for Minecraft's GenerationStep (the game can't be had here): the steps features generate in.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.util.StringRepresentable;

import java.util.Arrays;
import java.util.Locale;

/**
 * The codec reads and writes each step as its lower-case constant name, LAKES as lakes; unknown
 * names fail.
 */
public class GenerationStep {
    public enum Decoration implements StringRepresentable {
        RAW_GENERATION, LAKES, LOCAL_MODIFICATIONS, UNDERGROUND_STRUCTURES, SURFACE_STRUCTURES, STRONGHOLDS,
        UNDERGROUND_ORES, UNDERGROUND_DECORATION, FLUID_SPRINGS, VEGETAL_DECORATION, TOP_LAYER_MODIFICATION;

        public static final Codec<Decoration> CODEC = Codec.STRING.comapFlatMap(name -> Arrays.stream(values())
                .filter(step -> step.getSerializedName().equals(name)).findFirst().map(DataResult::success)
                .orElseGet(() -> DataResult.error(() -> "Unknown generation step " + name)), Decoration::getSerializedName);

        @Override
        public String getSerializedName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
