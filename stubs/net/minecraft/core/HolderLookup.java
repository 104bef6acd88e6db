// Stand-in for Minecraft's HolderLookup: registry lookups; block entities are handed its Provider when saved or loaded.
package net.minecraft.core;

public interface HolderLookup<T> {
    /** The registries available to saving and loading; the stand-in's saved data names items by id, so it needs none. */
    interface Provider {
    }
}
