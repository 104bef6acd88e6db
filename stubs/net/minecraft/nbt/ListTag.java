// Stand-in for Minecraft's ListTag: a list of tags of one type, kept in memory.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the game's ListTag, set and remove fall to AbstractList and throw
 * UnsupportedOperationException.
 */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    @Override public byte getId() { return TAG_LIST; }

    public int getElementType() { return list.isEmpty() ? 0 : list.get(0).getId(); }

    @Override public Tag get(int index) { return list.get(index); }

    @Override public void add(int index, Tag tag) {
        if (!list.isEmpty() && tag.getId() != getElementType()) throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + getElementType());
        list.add(index, tag);
    }

    @Override public int size() { return list.size(); }

    public CompoundTag getCompound(int index) { return list.get(index) instanceof CompoundTag c ? c : new CompoundTag(); }
}
