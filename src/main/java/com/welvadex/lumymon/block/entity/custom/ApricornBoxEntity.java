package com.welvadex.lumymon.block.entity.custom;

import com.welvadex.lumymon.block.entity.ModBlockEntities;
import com.welvadex.lumymon.screen.custom.ApricornBoxScreenHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds the apricorn box's 14 slots and opens the box menu on them. The slots are saved under
 * "Items" with the block entity.
 */
public class ApricornBoxEntity extends BlockEntity implements MenuProvider {
    public static final int SIZE = 14;

    // Every slot change marks the block entity changed, so the contents are saved; the menu stays
    // usable only while the box exists and the player is in reach.
    private final SimpleContainer inventory = new SimpleContainer(SIZE) {
        @Override
        public void setChanged() {
            ApricornBoxEntity.this.setChanged();
        }

        @Override
        public boolean stillValid(Player player) {
            return Container.stillValidBlockEntity(ApricornBoxEntity.this, player);
        }
    };

    public ApricornBoxEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.APRICORN_BOX_ENTITY, pos, state);
    }

    public SimpleContainer getInventory() {
        return inventory;
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.lumymon.apricorn_box");
    }

    @Override
    public AbstractContainerMenu createMenu(int syncId, Inventory playerInventory, Player player) {
        return new ApricornBoxScreenHandler(syncId, playerInventory, inventory);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ContainerHelper.saveAllItems(tag, inventory.getItems(), registries);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        inventory.clearContent();
        ContainerHelper.loadAllItems(tag, inventory.getItems(), registries);
    }
}
