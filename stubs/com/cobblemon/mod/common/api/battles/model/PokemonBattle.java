// Stand-in for Cobblemon's PokemonBattle: a running battle and the players taking part.
package com.cobblemon.mod.common.api.battles.model;

import java.util.Set;
import java.util.UUID;

public class PokemonBattle {
    private final UUID battleId = UUID.randomUUID();
    private final Set<UUID> playerUUIDs;

    public PokemonBattle(Set<UUID> playerUUIDs) {
        this.playerUUIDs = playerUUIDs;
    }

    public UUID getBattleId() {
        return battleId;
    }

    public Iterable<UUID> getPlayerUUIDs() {
        return playerUUIDs;
    }
}
