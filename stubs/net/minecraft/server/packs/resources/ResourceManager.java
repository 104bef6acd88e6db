// Stand-in for Minecraft's ResourceManager: the files of the loaded packs by id.
package net.minecraft.server.packs.resources;

import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    /** The top pack's file under that id (from ResourceProvider in the game). */
    Optional<Resource> getResource(ResourceLocation location);

    /** Every file under <namespace>/<path>/ of any pack whose id passes the filter, the top pack's for each id. */
    Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter);
}
