// Stand-in for Minecraft's Inventory: a player's 36 main slots, armour and off hand.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    public final Player player;
    public int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    public ItemStack getSelected() { return items.get(selected); }

    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isEmpty()) return i;
        }
        return -1;
    }

    /** Merges into matching stacks, then fills free slots; false when some of the stack is left. */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        // Merging walks only the 36 main slots in order here; Minecraft first tries the selected
        // slot and the off hand, and puts damaged items straight into a free slot.
        for (ItemStack slot : items) {
            if (!slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, stack)) {
                int moved = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
                slot.grow(moved);
                stack.shrink(moved);
                if (stack.isEmpty()) return true;
            }
        }
        int free = getFreeSlot();
        if (free < 0) return false;
        items.set(free, stack.copyAndClear());
        return true;
    }

    private NonNullList<ItemStack> listOf(int[] slot) {
        if (slot[0] < items.size()) return items;
        slot[0] -= items.size();
        if (slot[0] < armor.size()) return armor;
        slot[0] -= armor.size();
        // Any slot past the armour lands here, so a slot above 40 throws; Minecraft's Inventory
        // gives an empty stack for it.
        return offhand;
    }

    @Override public int getContainerSize() { return items.size() + armor.size() + offhand.size(); }

    @Override public boolean isEmpty() {
        for (int i = 0; i < getContainerSize(); i++) if (!getItem(i).isEmpty()) return false;
        return true;
    }

    @Override public ItemStack getItem(int slot) {
        int[] s = {slot};
        return listOf(s).get(s[0]);
    }

    @Override public void setItem(int slot, ItemStack stack) {
        int[] s = {slot};
        listOf(s).set(s[0], stack);
    }

    @Override public ItemStack removeItem(int slot, int count) {
        ItemStack stack = getItem(slot);
        return stack.isEmpty() ? ItemStack.EMPTY : stack.split(count);
    }

    @Override public ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = getItem(slot);
        setItem(slot, ItemStack.EMPTY);
        return stack;
    }

    @Override public void setChanged() {}

    @Override public boolean stillValid(Player player) { return true; }

    @Override public void clearContent() {
        items.clear();
        armor.clear();
        offhand.clear();
    }
}
