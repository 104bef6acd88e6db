// Stand-in for Cobblemon's Species: a kind of Pokémon, with its display name and id.
package com.cobblemon.mod.common.pokemon;

import net.minecraft.resources.ResourceLocation;

public class Species {
    private final String name;
    private final ResourceLocation resourceIdentifier;

    /** The id is the name in lower case without other characters: "Ho-Oh" is cobblemon:hooh. */
    public Species(String name) {
        this.name = name;
        this.resourceIdentifier = ResourceLocation.fromNamespaceAndPath("cobblemon", name.toLowerCase().replaceAll("[^a-z0-9]", ""));
    }

    public String getName() {
        return name;
    }

    public ResourceLocation getResourceIdentifier() {
        return resourceIdentifier;
    }

    public String showdownId() {
        return resourceIdentifier.getPath();
    }

    @Override
    public String toString() {
        return name;
    }
}
