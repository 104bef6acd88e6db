// Stand-in for Minecraft's NarratableEntry: marks an element the narrator may read (narration itself is not stood in).
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
}
