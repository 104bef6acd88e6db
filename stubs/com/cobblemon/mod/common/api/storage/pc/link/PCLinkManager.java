// Stand-in for Cobblemon's PCLinkManager: the open PC links, one per player.
package com.cobblemon.mod.common.api.storage.pc.link;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.Nullable;

public final class PCLinkManager {
    public static final PCLinkManager INSTANCE = new PCLinkManager();

    private final Map<UUID, PCLink> links = new ConcurrentHashMap<>();

    private PCLinkManager() {
    }

    @Nullable
    public PCLink getLink(UUID playerID) {
        return links.get(playerID);
    }

    public void addLink(PCLink link) {
        links.put(link.getPlayerID(), link);
    }
}
