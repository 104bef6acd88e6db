/*
 * Registers the mod's one creative tab and fills it by namespace rather than from a hand-kept
 * list; the tab is registered when this class is first loaded.
 */
package com.welvadex.lumymon.item;

import com.welvadex.lumymon.LumyMon;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ModItemGroups {
    /**
     * The tab lists every item in the lumymon namespace, in registration order, so blocks and
     * items added later show up without being named here.
     */
    public static final CreativeModeTab LUMYMON_GROUP = Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, LumyMon.id("lumymon"),
            FabricItemGroup.builder()
                    .title(Component.translatable("itemGroup.lumymon"))
                    .icon(() -> new ItemStack(ModItems.GLACIER_FEATHER))
                    .displayItems((displayContext, entries) -> {
                        // This runs whenever the tab's contents are built, not at registration; it
                        // walks the whole item registry and keeps each item whose id has the mod
                        // id as its namespace.
                        for (Item item : BuiltInRegistries.ITEM) {
                            if (BuiltInRegistries.ITEM.getKey(item).getNamespace().equals(LumyMon.MOD_ID)) {
                                entries.accept(item);
                            }
                        }
                    })
                    .build());

    /**
     * Empty: calling it loads the class, so the static field above registers the tab.
     */
    public static void registerItemGroups() {
    }
}
