// Stand-in for Minecraft's Container: numbered item slots, as chests and inventories have.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public interface Container {
    float DEFAULT_DISTANCE_BUFFER = 4.0F;

    int getContainerSize();

    boolean isEmpty();

    ItemStack getItem(int slot);

    ItemStack removeItem(int slot, int amount);

    ItemStack removeItemNoUpdate(int slot);

    void setItem(int slot, ItemStack stack);

    void setChanged();

    boolean stillValid(Player player);

    void clearContent();

    default int getMaxStackSize() { return 99; }

    default int getMaxStackSize(ItemStack stack) { return Math.min(getMaxStackSize(), stack.getMaxStackSize()); }

    default void startOpen(Player player) {}

    default void stopOpen(Player player) {}

    default int countItem(Item item) {
        int count = 0;
        for (int i = 0; i < getContainerSize(); i++) {
            if (getItem(i).is(item)) count += getItem(i).getCount();
        }
        return count;
    }

    static boolean stillValidBlockEntity(BlockEntity blockEntity, Player player) {
        return stillValidBlockEntity(blockEntity, player, DEFAULT_DISTANCE_BUFFER);
    }

    /** The block entity is still in its level and the player within reach (4.5 blocks) plus the buffer. */
    static boolean stillValidBlockEntity(BlockEntity blockEntity, Player player, float distance) {
        if (blockEntity.getLevel() == null || blockEntity.getLevel().getBlockEntity(blockEntity.getBlockPos()) != blockEntity) return false;
        // Reach is a fixed 4.5 from the player's feet to the block's center here; the game uses
        // the player's interaction range, measured from the eyes to the block's box.
        double reach = 4.5 + distance;
        return player.position().distanceToSqr(Vec3.atCenterOf(blockEntity.getBlockPos())) <= reach * reach;
    }
}
