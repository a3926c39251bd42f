// Stand-in for Minecraft's BlockGetter (the game can't be had here).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public interface BlockGetter {
    BlockState getBlockState(BlockPos pos);

    @Nullable
    BlockEntity getBlockEntity(BlockPos pos);

    default net.minecraft.world.level.material.FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    /**
     * Follows the ray block by block from its start; the first block whose shape (or fluid, as the context
     * picks) it crosses is hit, else it misses at its end.
     */
    default net.minecraft.world.phys.BlockHitResult clip(ClipContext context) {
        net.minecraft.world.phys.Vec3 from = context.getFrom();
        net.minecraft.world.phys.Vec3 delta = from.vectorTo(context.getTo());
        double[] start = {from.x, from.y, from.z};
        double[] dir = {delta.x, delta.y, delta.z};
        int[] cell = {(int) Math.floor(start[0]), (int) Math.floor(start[1]), (int) Math.floor(start[2])};
        double[] next = new double[3];
        double[] step = new double[3];
        for (int a = 0; a < 3; a++) {
            step[a] = dir[a] == 0 ? Double.POSITIVE_INFINITY : Math.abs(1.0 / dir[a]);
            next[a] = dir[a] == 0 ? Double.POSITIVE_INFINITY
                    : ((dir[a] > 0 ? cell[a] + 1 - start[a] : start[a] - cell[a]) * step[a]);
        }
        double t = 0;
        while (t <= 1) {
            BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
            net.minecraft.world.level.block.state.BlockState state = getBlockState(pos);
            double best = Double.POSITIVE_INFINITY;
            int bestAxis = 0;
            for (net.minecraft.world.phys.shapes.VoxelShape shape : java.util.List.of(
                    context.getBlockShape(state, this, pos), context.getFluidShape(state.getFluidState(), this, pos))) {
                for (net.minecraft.world.phys.AABB box : shape.move(pos.getX(), pos.getY(), pos.getZ()).toAabbs()) {
                    double[] min = {box.minX(), box.minY(), box.minZ()};
                    double[] max = {box.maxX(), box.maxY(), box.maxZ()};
                    double enter = 0;
                    double exit = 1;
                    int axis = 0;
                    for (int a = 0; a < 3 && enter <= exit; a++) {
                        if (dir[a] == 0) {
                            if (start[a] < min[a] || start[a] > max[a]) {
                                enter = 2;
                            }
                            continue;
                        }
                        double t0 = ((dir[a] > 0 ? min[a] : max[a]) - start[a]) / dir[a];
                        double t1 = ((dir[a] > 0 ? max[a] : min[a]) - start[a]) / dir[a];
                        if (t0 > enter) {
                            enter = t0;
                            axis = a;
                        }
                        exit = Math.min(exit, t1);
                    }
                    if (enter <= exit && enter < best) {
                        best = enter;
                        bestAxis = axis;
                    }
                }
            }
            if (best <= 1) {
                // The face the ray came in through looks back against the ray.
                net.minecraft.core.Direction face = net.minecraft.core.Direction.UP;
                for (net.minecraft.core.Direction side : net.minecraft.core.Direction.values()) {
                    int sideStep = new int[] {side.getStepX(), side.getStepY(), side.getStepZ()}[bestAxis];
                    if (side.getAxis().ordinal() == bestAxis && sideStep * dir[bestAxis] < 0) {
                        face = side;
                    }
                }
                // A ray that starts inside a box hits right at its start with the inside flag
                // false here, whereas the game's shape clip marks such a hit as inside.
                return new net.minecraft.world.phys.BlockHitResult(from.add(delta.x * best, delta.y * best,
                        delta.z * best), face, pos, false);
            }
            int a = next[0] < next[1] ? (next[0] < next[2] ? 0 : 2) : (next[1] < next[2] ? 1 : 2);
            t = next[a];
            next[a] += step[a];
            cell[a] += dir[a] > 0 ? 1 : -1;
        }
        net.minecraft.world.phys.Vec3 to = context.getTo();
        // A miss always faces UP in this stub, whereas the game takes the direction nearest to the
        // vector from the end back to the start; the miss position, the block holding the end
        // point, matches the game.
        return net.minecraft.world.phys.BlockHitResult.miss(to, net.minecraft.core.Direction.UP,
                new BlockPos((int) Math.floor(to.x), (int) Math.floor(to.y), (int) Math.floor(to.z)));
    }
}
