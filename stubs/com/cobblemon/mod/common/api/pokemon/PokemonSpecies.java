// Stand-in for Cobblemon's PokemonSpecies: the known species, found by name or id.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Species;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

import org.jetbrains.annotations.Nullable;

public final class PokemonSpecies {
    public static final PokemonSpecies INSTANCE = new PokemonSpecies();

    private final Map<String, Species> byId = new LinkedHashMap<>();

    private PokemonSpecies() {
        Stream.of("Bulbasaur", "Charmander", "Squirtle", "Pikachu", "Eevee", "Articuno", "Zapdos", "Moltres", "Mew",
                "Lugia", "Ho-Oh", "Celebi", "Regirock", "Regice", "Registeel", "Latias", "Latios", "Kyogre", "Groudon",
                "Rayquaza", "Jirachi", "Deoxys", "Regieleki", "Regidrago", "Calyrex")
                .map(Species::new)
                .forEach(species -> byId.put(species.showdownId(), species));
    }

    /** Accepts the id ("hooh") or the name in any case ("Ho-Oh"). */
    @Nullable
    public Species getByName(String name) {
        return byId.get(name.toLowerCase().replaceAll("[^a-z0-9]", ""));
    }
}
