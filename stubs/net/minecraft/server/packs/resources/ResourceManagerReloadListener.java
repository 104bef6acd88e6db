// Stand-in for Minecraft's ResourceManagerReloadListener: a reload listener handed the new resource manager.
package net.minecraft.server.packs.resources;

public interface ResourceManagerReloadListener extends PreparableReloadListener {
    void onResourceManagerReload(ResourceManager resourceManager);
}
