// Stand-in for Minecraft's VoxelShape (the game can't be had here): a union of boxes in block units.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

import java.util.List;

public final class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public List<AABB> toAabbs() {
        return boxes;
    }

    public boolean isEmpty() {
        return boxes.isEmpty();
    }

    public double min(Direction.Axis axis) {
        return boxes.stream().mapToDouble(b -> switch (axis) {
            case X -> b.minX();
            case Y -> b.minY();
            case Z -> b.minZ();
        }).min().orElse(Double.POSITIVE_INFINITY);
    }

    public double max(Direction.Axis axis) {
        return boxes.stream().mapToDouble(b -> switch (axis) {
            case X -> b.maxX();
            case Y -> b.maxY();
            case Z -> b.maxZ();
        }).max().orElse(Double.NEGATIVE_INFINITY);
    }

    /** The highest extent along the axis of the boxes that cover the point given by the other two axes. */
    public double max(Direction.Axis axis, double primary, double secondary) {
        return boxes.stream().filter(b -> switch (axis) {
            case X -> b.minY() <= primary && primary <= b.maxY() && b.minZ() <= secondary && secondary <= b.maxZ();
            case Y -> b.minX() <= primary && primary <= b.maxX() && b.minZ() <= secondary && secondary <= b.maxZ();
            case Z -> b.minX() <= primary && primary <= b.maxX() && b.minY() <= secondary && secondary <= b.maxY();
        }).mapToDouble(b -> switch (axis) {
            case X -> b.maxX();
            case Y -> b.maxY();
            case Z -> b.maxZ();
        }).max().orElse(Double.NEGATIVE_INFINITY);
    }

    public VoxelShape move(double dx, double dy, double dz) {
        return new VoxelShape(boxes.stream().map(b -> b.move(dx, dy, dz)).toList());
    }

    /**
     * For an empty shape this stub returns a box running from positive to negative infinity on
     * every axis. The game throws UnsupportedOperationException instead.
     */
    public AABB bounds() {
        return new AABB(min(Direction.Axis.X), min(Direction.Axis.Y), min(Direction.Axis.Z),
                max(Direction.Axis.X), max(Direction.Axis.Y), max(Direction.Axis.Z));
    }
}
