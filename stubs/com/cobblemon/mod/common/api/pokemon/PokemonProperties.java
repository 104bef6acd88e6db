// Stand-in for Cobblemon's PokemonProperties: a "species level=.. shiny ..." text read into a Pokémon's data.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public class PokemonProperties {
    private String originalString = "";
    @Nullable
    private String species;
    @Nullable
    private Integer level;
    @Nullable
    private Boolean shiny;
    private final Set<String> aspects = new LinkedHashSet<>();

    /**
     * Reads species (bare word or species=), level= (or lvl=), shiny (bare or shiny=true/yes) and
     * aspect=; everything else, such as IVs and nature, stays only in the original text.
     */
    public static PokemonProperties parse(String text) {
        PokemonProperties props = new PokemonProperties();
        props.originalString = text;
        for (String token : text.trim().split("\\s+")) {
            int eq = token.indexOf('=');
            String key = (eq < 0 ? token : token.substring(0, eq)).toLowerCase();
            String value = eq < 0 ? null : token.substring(eq + 1);
            if (key.isEmpty()) continue;
            if (key.equals("shiny")) {
                props.shiny = value == null || value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes");
            } else if (value == null || key.equals("species")) {
                if (props.species == null) props.species = value == null ? token : value;
            } else if (key.equals("level") || key.equals("lvl")) {
                try {
                    props.level = Integer.parseInt(value);
                } catch (NumberFormatException ignored) {
                    // An unreadable level is left unset, as Cobblemon does.
                }
            } else if (key.equals("aspect") || key.equals("aspects")) {
                props.aspects.addAll(Set.of(value.split(",")));
            }
        }
        return props;
    }

    public String getOriginalString() { return originalString; }

    @Nullable
    public String getSpecies() { return species; }

    @Nullable
    public Integer getLevel() { return level; }

    @Nullable
    public Boolean getShiny() { return shiny; }

    public Set<String> getAspects() { return aspects; }

    /** The Pokémon these properties describe; the species must be known. */
    public Pokemon create() {
        Species found = species == null ? null : PokemonSpecies.INSTANCE.getByName(species);
        if (found == null) {
            throw new IllegalArgumentException("Unknown species: " + species);
        }
        Pokemon pokemon = new Pokemon(found);
        if (level != null) pokemon.setLevel(level);
        if (shiny != null) pokemon.setShiny(shiny);
        pokemon.getForcedAspects().addAll(aspects);
        return pokemon;
    }

    public PokemonEntity createEntity(Level level) {
        return new PokemonEntity(level, create(), CobblemonEntities.POKEMON);
    }
}
