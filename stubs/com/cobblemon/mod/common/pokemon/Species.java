// Stand-in for Cobblemon's Species: a kind of Pokémon, with its display name and id.
package com.cobblemon.mod.common.pokemon;

public class Species {
    private final String name;

    public Species(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The name in lower case without other characters: "Ho-Oh" is hooh. */
    public String showdownId() {
        return name.toLowerCase().replaceAll("[^a-z0-9]", "");
    }

    @Override
    public String toString() {
        return name;
    }
}
