// Stand-in for Minecraft's FluidState (the game can't be had here): a fluid as it stands in a block; the
// stand-in's fluid blocks (LiquidBlock) hold sources only, every other block state the empty fluid.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState(Fluids.EMPTY);

    private final Fluid fluid;

    public FluidState(Fluid fluid) {
        this.fluid = fluid;
    }

    public Fluid getType() {
        return fluid;
    }

    public boolean isEmpty() {
        return fluid == Fluids.EMPTY;
    }

    public boolean isSource() {
        return fluid.isSource(this);
    }

    /** A source fills its block up to 8/9 of its height. */
    public net.minecraft.world.phys.shapes.VoxelShape getShape(net.minecraft.world.level.BlockGetter level,
            net.minecraft.core.BlockPos pos) {
        return isEmpty() ? net.minecraft.world.phys.shapes.Shapes.empty()
                : net.minecraft.world.phys.shapes.Shapes.box(0, 0, 0, 1, 8.0 / 9.0, 1);
    }

    public net.minecraft.world.level.block.state.BlockState createLegacyBlock() {
        return fluid.createLegacyBlock(this);
    }

    public boolean is(TagKey<Fluid> tag) {
        return BuiltInRegistries.FLUID.wrapAsHolder(fluid).is(tag);
    }
}
