// Stand-in for Fabric API's ResourceManagerHelperImpl: the listeners of each pack type, run on every reload.
package net.fabricmc.fabric.impl.resource.loader;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.resource.IdentifiableResourceReloadListener;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;

public class ResourceManagerHelperImpl implements ResourceManagerHelper {
    private static final Map<PackType, ResourceManagerHelperImpl> BY_TYPE = new EnumMap<>(PackType.class);

    public final List<IdentifiableResourceReloadListener> listeners = new ArrayList<>();

    public static ResourceManagerHelperImpl get(PackType type) {
        return BY_TYPE.computeIfAbsent(type, t -> new ResourceManagerHelperImpl());
    }

    @Override
    public void registerReloadListener(IdentifiableResourceReloadListener listener) {
        // A second listener under an id already taken is ignored.
        if (listeners.stream().noneMatch(l -> l.getFabricId().equals(listener.getFabricId()))) {
            listeners.add(listener);
        }
    }

    /** Hands the reloaded packs to every listener, in the order they were registered. */
    public void reload(ResourceManager manager) {
        for (IdentifiableResourceReloadListener listener : listeners) {
            if (listener instanceof ResourceManagerReloadListener synchronous) {
                synchronous.onResourceManagerReload(manager);
            }
        }
    }
}
