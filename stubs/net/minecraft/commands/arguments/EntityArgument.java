// Stand-in for Minecraft's EntityArgument: a player given by name (or @s), found on the server when the command runs.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntitySelector> {
    public static final SimpleCommandExceptionType NO_PLAYERS_FOUND =
            new SimpleCommandExceptionType(Component.translatable("argument.entity.notfound.player"));
    public static final SimpleCommandExceptionType ERROR_INVALID_NAME =
            new SimpleCommandExceptionType(Component.translatable("argument.entity.invalid"));

    private EntityArgument() {
    }

    public static EntityArgument player() {
        return new EntityArgument();
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, EntitySelector.class).findSinglePlayer(context.getSource());
    }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        // Only @s or a bare name is read, unlike Minecraft, which also parses @p, @a, @e, @r,
        // bracketed selector arguments and UUIDs.
        if (reader.canRead(2) && reader.peek() == '@' && reader.peek(1) == 's') {
            reader.setCursor(reader.getCursor() + 2);
            return new EntitySelector(null);
        }
        String name = reader.readUnquotedString();
        if (name.isEmpty()) {
            throw ERROR_INVALID_NAME.createWithContext(reader);
        }
        return new EntitySelector(name);
    }
}
