// Stand-in for Minecraft's MapItem: the filled map, whose stack names its saved data by map id.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public class MapItem extends Item {
    public MapItem(Properties properties) {
        super(properties);
    }

    /** A filled map with new saved data centred on the grid cell holding (levelX, levelZ). */
    public static ItemStack create(Level level, int levelX, int levelZ, byte scale, boolean trackingPosition, boolean unlimitedTracking) {
        ItemStack stack = new ItemStack(Items.FILLED_MAP);
        MapId mapId = level.getFreeMapId();
        level.setMapData(mapId, MapItemSavedData.createFresh(levelX, levelZ, scale, trackingPosition, unlimitedTracking));
        stack.set(DataComponents.MAP_ID, mapId);
        return stack;
    }

    public static MapItemSavedData getSavedData(MapId mapId, Level level) {
        return mapId == null ? null : level.getMapData(mapId);
    }

    public static MapItemSavedData getSavedData(ItemStack stack, Level level) {
        return getSavedData(stack.get(DataComponents.MAP_ID), level);
    }
}
