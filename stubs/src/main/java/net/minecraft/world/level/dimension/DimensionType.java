// Stand-in for Minecraft's DimensionType (the game can't be had here): the settings the mod reads.
package net.minecraft.world.level.dimension;

import java.util.OptionalLong;

/** A dimension's fixed time (if any), whether it is natural (sleeping works), whether beds work and whether
 *  water evaporates there (ultra-warm, as the nether). */
public record DimensionType(OptionalLong fixedTime, boolean natural, boolean bedWorks, boolean ultraWarm) {
    public static final DimensionType OVERWORLD = new DimensionType(OptionalLong.empty(), true, true);

    public DimensionType(OptionalLong fixedTime, boolean natural, boolean bedWorks) {
        this(fixedTime, natural, bedWorks, false);
    }

    public boolean hasFixedTime() {
        return fixedTime.isPresent();
    }

    /** The sun's angle as a fraction of a turn: 0.5 at noon (6000), 0 at midnight (18000). */
    public float timeOfDay(long dayTime) {
        double d = frac(fixedTime.orElse(dayTime) / 24000.0 - 0.25);
        double e = 0.5 - Math.cos(d * Math.PI) / 2.0;
        return (float) (d * 2.0 + e) / 3.0F;
    }

    private static double frac(double value) {
        return value - Math.floor(value);
    }
}
