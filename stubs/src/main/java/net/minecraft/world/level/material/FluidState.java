// Stand-in for Minecraft's FluidState (the game can't be had here): the stand-in has no fluid blocks, so
// every block state holds the empty fluid.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState();

    private FluidState() {
    }

    public boolean isEmpty() {
        return this == EMPTY;
    }

    public boolean is(TagKey<Fluid> tag) {
        return false;
    }
}
