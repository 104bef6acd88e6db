// Stand-in for Fabric API's SimpleSynchronousResourceReloadListener: an identified listener run on the reload's thread.
package net.fabricmc.fabric.api.resource;

import net.minecraft.server.packs.resources.ResourceManagerReloadListener;

public interface SimpleSynchronousResourceReloadListener extends IdentifiableResourceReloadListener, ResourceManagerReloadListener {
}
