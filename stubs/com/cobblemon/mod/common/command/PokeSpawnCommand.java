// Stand-in for Cobblemon's /pokespawn <properties>: spawns a wild Pokémon at the source's position.
package com.cobblemon.mod.common.command;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.command.argument.PokemonPropertiesArgumentType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

public final class PokeSpawnCommand {
    public static final DynamicCommandExceptionType INVALID_SPECIES =
            new DynamicCommandExceptionType(name -> Component.translatable("cobblemon.command.pokespawn.error.species", name));

    private PokeSpawnCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("pokespawn")
                .requires(source -> source.hasPermission(2))
                .then(Commands.argument("properties", PokemonPropertiesArgumentType.properties())
                        .executes(context -> execute(context.getSource(), context.getSource().getPosition(),
                                PokemonPropertiesArgumentType.getPokemonProperties(context, "properties")))));
    }

    /** Adds the wild Pokémon to the source's level at the position; an unknown species fails. */
    static int execute(CommandSourceStack source, Vec3 pos, PokemonProperties properties) throws CommandSyntaxException {
        String species = properties.getSpecies();
        if (species == null || PokemonSpecies.INSTANCE.getByName(species) == null) {
            throw INVALID_SPECIES.create(species);
        }
        PokemonEntity entity = properties.createEntity(source.getLevel());
        entity.moveTo(pos.x, pos.y, pos.z, entity.getYRot(), entity.getXRot());
        source.getLevel().addFreshEntity(entity);
        return Command.SINGLE_SUCCESS;
    }
}
