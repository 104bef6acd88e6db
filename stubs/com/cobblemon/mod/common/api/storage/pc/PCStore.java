// Stand-in for Cobblemon's PCStore: a player's PC; a Pokémon added to it counts as player-owned.
package com.cobblemon.mod.common.api.storage.pc;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PCStore {
    private final UUID uuid;
    private final List<Pokemon> pokemon = new ArrayList<>();

    public PCStore(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

    public boolean add(Pokemon pokemon) {
        pokemon.setStore(this);
        return this.pokemon.add(pokemon);
    }
}
