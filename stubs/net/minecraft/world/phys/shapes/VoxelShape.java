// Stand-in for Minecraft's VoxelShape: a block's outline as a list of boxes in block units.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.world.phys.AABB;

public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public List<AABB> toAabbs() { return boxes; }

    public VoxelShape optimize() { return this; }

    public boolean isEmpty() { return boxes.isEmpty(); }
}
