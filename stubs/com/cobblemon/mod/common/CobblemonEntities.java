// Stand-in for Cobblemon's CobblemonEntities: registers the Pokémon entity type as cobblemon:pokemon.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public final class CobblemonEntities {
    /**
     * Registers only cobblemon:pokemon, while Cobblemon itself registers several more entity
     * types.
     */
    public static final EntityType<PokemonEntity> POKEMON = Registry.register(BuiltInRegistries.ENTITY_TYPE,
            ResourceLocation.fromNamespaceAndPath("cobblemon", "pokemon"),
            EntityType.Builder.<PokemonEntity>of((type, level) ->
                    new PokemonEntity(level, new Pokemon(PokemonSpecies.INSTANCE.getByName("eevee")), type),
                    MobCategory.CREATURE).sized(0.7F, 0.7F).build("pokemon"));

    private CobblemonEntities() {
    }

    /** Touching the class registers the types. */
    public static void register() {
    }
}
