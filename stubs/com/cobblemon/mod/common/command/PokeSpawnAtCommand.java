// Stand-in for Cobblemon's /pokespawnat <pos> <properties>: spawns a wild Pokémon at the given position.
package com.cobblemon.mod.common.command;

import com.cobblemon.mod.common.command.argument.PokemonPropertiesArgumentType;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;

public final class PokeSpawnAtCommand {
    private PokeSpawnAtCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("pokespawnat")
                .requires(source -> source.hasPermission(2))
                .then(Commands.argument("position", Vec3Argument.vec3())
                        .then(Commands.argument("properties", PokemonPropertiesArgumentType.properties())
                                .executes(context -> PokeSpawnCommand.execute(context.getSource(),
                                        Vec3Argument.getVec3(context, "position"),
                                        PokemonPropertiesArgumentType.getPokemonProperties(context, "properties"))))));
    }
}
