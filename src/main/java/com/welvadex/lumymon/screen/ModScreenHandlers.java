/*
 * Registers two menu types in the game's menu registry under the lumymon namespace when the class
 * is initialized. The apricorn box type builds its menu from only a sync id and the player
 * inventory, backed by a new empty container. The map trader type also carries a block position
 * between server and client.
 */
package com.welvadex.lumymon.screen;

import com.welvadex.lumymon.screen.custom.ApricornBoxScreenHandler;
import com.welvadex.lumymon.screen.custom.MapTraderScreenHandler;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;

public class ModScreenHandlers {
    /**
     * Slot count of the empty container that the apricorn box factory creates each time it builds
     * a menu from just a sync id and a player inventory.
     */
    private static final int APRICORN_BOX_INVENTORY_SIZE = 14;
    public static final MenuType<ApricornBoxScreenHandler> APRICORN_BOX_SCREEN_HANDLER = Registry.register(
            BuiltInRegistries.MENU,
            ResourceLocation.fromNamespaceAndPath("lumymon", "apricorn_box_screen_handler"),
            new MenuType<>((syncId, playerInventory) ->
                    new ApricornBoxScreenHandler(syncId, playerInventory, new SimpleContainer(APRICORN_BOX_INVENTORY_SIZE)),
                    FeatureFlags.VANILLA_SET));
    public static final MenuType<MapTraderScreenHandler> MAP_TRADER_SCREEN_HANDLER = Registry.register(
            BuiltInRegistries.MENU,
            ResourceLocation.fromNamespaceAndPath("lumymon", "maptrader_screen_handler"),
            // We use 'new ExtendedScreenHandlerType' when we need to send extra data
            new ExtendedScreenHandlerType<>(
                    // 1. Define how to CREATE the handler. Notice the lambda has 3 parameters here.
                    (syncId, playerInventory, pos) -> new MapTraderScreenHandler(syncId, playerInventory, pos),
                    // 2. Define how to encode/decode the BlockPos.
                    BlockPos.STREAM_CODEC
            ));

    /**
     * Has no body. Calling it initializes the class, which runs both static registrations above,
     * so calling it during setup makes them happen at that point.
     */
    public static void registerScreenHandlers() {}
}
