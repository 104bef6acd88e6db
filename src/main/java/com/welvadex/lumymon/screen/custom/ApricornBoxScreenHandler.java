package com.welvadex.lumymon.screen.custom;

import com.welvadex.lumymon.block.entity.custom.ApricornBoxEntity;
import com.welvadex.lumymon.screen.ModScreenHandlers;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The apricorn box menu: the box's 14 slots in two rows of seven, then the player's inventory and
 * hotbar. On the server the container is the box entity's; on the client it is a fresh copy.
 */
public class ApricornBoxScreenHandler extends AbstractContainerMenu {
    private final Container container;

    public ApricornBoxScreenHandler(int syncId, Inventory playerInventory, Container container) {
        super(ModScreenHandlers.APRICORN_BOX_SCREEN_HANDLER, syncId);
        checkContainerSize(container, ApricornBoxEntity.SIZE);
        this.container = container;
        container.startOpen(playerInventory.player);

        // Box slots: 7 columns of 18 px starting at x 26, rows at y 18 and 36.
        for (int row = 0; row < 2; row++) {
            for (int col = 0; col < 7; col++) {
                addSlot(new Slot(container, col + row * 7, 26 + col * 18, 18 + row * 18));
            }
        }
        // Player inventory: indices 9-35 in three rows from y 84, then the hotbar (0-8) at y 142.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(playerInventory, col, 8 + col * 18, 142));
        }
    }

    /**
     * Shift-click: a box stack goes to the inventory (hotbar end first), an inventory stack into the
     * box. Returns the stack as it was, or EMPTY when nothing could move.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        int boxSlots = container.getContainerSize();
        if (index < boxSlots) {
            if (!moveItemStackTo(stack, boxSlots, slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(stack, 0, boxSlots, false)) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        return container.stillValid(player);
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        container.stopOpen(player);
    }
}
