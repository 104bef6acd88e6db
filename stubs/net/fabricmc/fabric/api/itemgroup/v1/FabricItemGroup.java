// Stand-in for Fabric API's FabricItemGroup: a builder for a mod's creative tab, placed by Fabric rather than by row and column.
package net.fabricmc.fabric.api.itemgroup.v1;

import net.minecraft.world.item.CreativeModeTab;

public final class FabricItemGroup {
    public static CreativeModeTab.Builder builder() {
        return new CreativeModeTab.Builder(null, -1);
    }

    private FabricItemGroup() {}
}
