/*
 * Block entity behind the cartography tables that opens the map trader menu: on the server it
 * builds MapTraderScreenHandler with its own position, and through Fabric's extended factory that
 * same position also reaches the client menu.
 */
package com.welvadex.lumymon.block.entity.custom;

import com.welvadex.lumymon.block.entity.ModBlockEntities;
import com.welvadex.lumymon.screen.custom.MapTraderScreenHandler;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The block entity of every cartography table. It stores nothing; it opens the map trader and
 * sends the table's position to the client menu.
 */
public class MapTraderEntity extends BlockEntity implements ExtendedScreenHandlerFactory<BlockPos> {
    public MapTraderEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MAP_TRADER_ENTITY, pos, state);
    }

    @Override
    public BlockPos getScreenOpeningData(ServerPlayer player) {
        // Fabric writes this value into the open-menu packet, so the client's menu is built with
        // the table position too.
        return worldPosition;
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.lumymon.map_trader");
    }

    @Override
    public AbstractContainerMenu createMenu(int syncId, Inventory playerInventory, Player player) {
        // The menu's stillValid later checks the block at this position, closing the menu once the
        // table is gone or the player walks away.
        return new MapTraderScreenHandler(syncId, playerInventory, worldPosition);
    }
}
