// Stand-in for Minecraft's Tag: one value of the named binary tag (NBT) tree that saved data is written to.
package net.minecraft.nbt;

public interface Tag {
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;

    byte getId();
}
