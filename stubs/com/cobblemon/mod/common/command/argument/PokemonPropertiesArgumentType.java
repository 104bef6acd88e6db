// Stand-in for Cobblemon's PokemonPropertiesArgumentType: the rest of the command line, read as Pokémon properties.
package com.cobblemon.mod.common.command.argument;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;

/**
 * Brigadier's default listSuggestions offers nothing here, while Cobblemon's type suggests
 * property completions.
 */
public class PokemonPropertiesArgumentType implements ArgumentType<PokemonProperties> {
    public static PokemonPropertiesArgumentType properties() {
        return new PokemonPropertiesArgumentType();
    }

    public static <S> PokemonProperties getPokemonProperties(CommandContext<S> context, String name) {
        return context.getArgument(name, PokemonProperties.class);
    }

    @Override
    public PokemonProperties parse(StringReader reader) {
        String text = reader.getRemaining();
        reader.setCursor(reader.getTotalLength());
        return PokemonProperties.parse(text);
    }
}
