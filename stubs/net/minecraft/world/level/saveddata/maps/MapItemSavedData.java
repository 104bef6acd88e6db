// Stand-in for Minecraft's MapItemSavedData: the area a filled map shows; explorer targets go on the map stack.
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.MapDecorations;

public class MapItemSavedData {
    public final int centerX;
    public final int centerZ;
    public final byte scale;
    private final boolean trackingPosition;
    private final boolean unlimitedTracking;

    private MapItemSavedData(int centerX, int centerZ, byte scale, boolean trackingPosition, boolean unlimitedTracking) {
        this.centerX = centerX;
        this.centerZ = centerZ;
        this.scale = scale;
        this.trackingPosition = trackingPosition;
        this.unlimitedTracking = unlimitedTracking;
    }

    /**
     * A map of the grid cell holding (x, z): maps are 128 pixels of 2^scale blocks, laid on a grid offset by 64 blocks.
     * The stand-in has one level, so there is no dimension argument.
     */
    public static MapItemSavedData createFresh(double x, double z, byte scale, boolean trackingPosition, boolean unlimitedTracking) {
        int size = 128 * (1 << scale);
        int cellX = (int) Math.floor((x + 64.0) / size);
        int cellZ = (int) Math.floor((z + 64.0) / size);
        return new MapItemSavedData(cellX * size + size / 2 - 64, cellZ * size + size / 2 - 64, scale, trackingPosition, unlimitedTracking);
    }

    /** Marks a target on the map stack, as explorer maps do; the map draws it once a player holds it. */
    public static void addTargetDecoration(ItemStack stack, BlockPos pos, String type, Holder<MapDecorationType> mapDecorationType) {
        MapDecorations decorations = stack.get(DataComponents.MAP_DECORATIONS);
        MapDecorations.Entry entry = new MapDecorations.Entry(mapDecorationType, pos.getX(), pos.getZ(), 180.0F);
        stack.set(DataComponents.MAP_DECORATIONS, (decorations == null ? MapDecorations.EMPTY : decorations).withDecoration(type, entry));
    }
}
