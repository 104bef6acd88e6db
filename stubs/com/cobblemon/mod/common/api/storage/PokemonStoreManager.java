// Stand-in for Cobblemon's PokemonStoreManager: hands out each player's PC store, one per player.
package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.api.storage.pc.PCStore;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

public class PokemonStoreManager {
    private final Map<UUID, PCStore> pcs = new ConcurrentHashMap<>();

    /** A player's PC carries the player's UUID, as Cobblemon's player stores do. */
    public PCStore getPC(ServerPlayer player) {
        return pcs.computeIfAbsent(player.getUUID(), PCStore::new);
    }
}
