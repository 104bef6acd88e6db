// Stand-in for Cobblemon's Pokemon: one Pokémon's data (species, level, shininess, aspects, owner store).
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.storage.pc.PCStore;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public class Pokemon {
    private final UUID uuid = UUID.randomUUID();
    private final Species species;
    private int level = 1;
    private boolean shiny;
    private final Set<String> forcedAspects = new LinkedHashSet<>();
    @Nullable
    private PCStore store;

    public Pokemon(Species species) {
        this.species = species;
    }

    public UUID getUuid() { return uuid; }

    public Species getSpecies() { return species; }

    public int getLevel() { return level; }

    public void setLevel(int level) { this.level = level; }

    public boolean getShiny() { return shiny; }

    public void setShiny(boolean shiny) { this.shiny = shiny; }

    public Set<String> getForcedAspects() { return forcedAspects; }

    /** The forced aspects, plus "shiny" for a shiny one. */
    public Set<String> getAspects() {
        Set<String> aspects = new LinkedHashSet<>(forcedAspects);
        if (shiny) aspects.add("shiny");
        return aspects;
    }

    /** Owned by a player once it sits in a player's store. */
    public boolean isPlayerOwned() {
        return store != null;
    }

    /** Called by the store the Pokémon is added to. */
    public void setStore(@Nullable PCStore store) {
        this.store = store;
    }
}
