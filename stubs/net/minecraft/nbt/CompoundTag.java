// Stand-in for Minecraft's CompoundTag: named values kept in memory.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    // Each value is a Tag, or a boxed byte, int or String for the primitive tags.
    private final Map<String, Object> tags = new LinkedHashMap<>();

    @Override public byte getId() { return TAG_COMPOUND; }

    public Tag put(String key, Tag value) {
        Object old = tags.put(key, value);
        return old instanceof Tag tag ? tag : null;
    }

    public void putByte(String key, byte value) { tags.put(key, value); }

    public void putInt(String key, int value) { tags.put(key, value); }

    public void putString(String key, String value) { tags.put(key, value); }

    /** Missing or of another type reads as 0, "" or an empty tag, as Minecraft does. */
    public byte getByte(String key) { return tags.get(key) instanceof Byte b ? b : 0; }

    public int getInt(String key) { return tags.get(key) instanceof Integer i ? i : 0; }

    public String getString(String key) { return tags.get(key) instanceof String s ? s : ""; }

    public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    public ListTag getList(String key, int elementType) {
        return tags.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == elementType) ? list : new ListTag();
    }

    @Override public String toString() { return tags.toString(); }
}
