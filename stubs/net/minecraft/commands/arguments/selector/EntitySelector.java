// Stand-in for Minecraft's EntitySelector: picks players by name, or the source itself for @s.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerPlayer;
import org.jetbrains.annotations.Nullable;

public class EntitySelector {
    /** The player's name, or null for @s. */
    @Nullable
    private final String playerName;

    public EntitySelector(@Nullable String playerName) {
        this.playerName = playerName;
    }

    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = playerName == null
                ? source.getPlayer()
                : source.getServer().getPlayerList().getPlayerByName(playerName);
        if (player == null) {
            throw EntityArgument.NO_PLAYERS_FOUND.create();
        }
        return player;
    }
}
