// Stand-in for Minecraft's CommandSourceStack: who runs a command, where, facing which way, with which permission.
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public class CommandSourceStack {
    public static final SimpleCommandExceptionType ERROR_NOT_PLAYER =
            new SimpleCommandExceptionType(Component.translatable("permissions.requires.player"));

    private final CommandSource source;
    private final Vec3 worldPosition;
    private final Vec2 rotation;
    private final ServerLevel level;
    private final int permissionLevel;
    private final String textName;
    private final Component displayName;
    private final MinecraftServer server;
    @Nullable
    private final Entity entity;
    private final boolean silent;

    public CommandSourceStack(CommandSource source, Vec3 worldPosition, Vec2 rotation, ServerLevel level,
                              int permissionLevel, String textName, Component displayName, MinecraftServer server,
                              @Nullable Entity entity) {
        this(source, worldPosition, rotation, level, permissionLevel, textName, displayName, server, entity, false);
    }

    protected CommandSourceStack(CommandSource source, Vec3 worldPosition, Vec2 rotation, ServerLevel level,
                                 int permissionLevel, String textName, Component displayName, MinecraftServer server,
                                 @Nullable Entity entity, boolean silent) {
        this.source = source;
        this.worldPosition = worldPosition;
        this.rotation = rotation;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.displayName = displayName;
        this.server = server;
        this.entity = entity;
        this.silent = silent;
    }

    /**
     * Always builds a new stack, even when the level is unchanged, whereas Minecraft's version
     * returns the same stack when nothing differs.
     */
    public CommandSourceStack withPermission(int permissionLevel) {
        return new CommandSourceStack(source, worldPosition, rotation, level, permissionLevel, textName, displayName, server, entity, silent);
    }

    public CommandSourceStack withPosition(Vec3 position) {
        return new CommandSourceStack(source, position, rotation, level, permissionLevel, textName, displayName, server, entity, silent);
    }

    public CommandSourceStack withRotation(Vec2 rotation) {
        return new CommandSourceStack(source, worldPosition, rotation, level, permissionLevel, textName, displayName, server, entity, silent);
    }

    public CommandSourceStack withEntity(Entity entity) {
        return new CommandSourceStack(source, worldPosition, rotation, level, permissionLevel, entity.getName().getString(),
                entity.getDisplayName(), server, entity, silent);
    }

    public CommandSourceStack withSuppressedOutput() {
        return new CommandSourceStack(source, worldPosition, rotation, level, permissionLevel, textName, displayName, server, entity, true);
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public Vec3 getPosition() { return worldPosition; }

    public Vec2 getRotation() { return rotation; }

    public ServerLevel getLevel() { return level; }

    public MinecraftServer getServer() { return server; }

    @Nullable
    public Entity getEntity() { return entity; }

    @Nullable
    public ServerPlayer getPlayer() {
        return entity instanceof ServerPlayer player ? player : null;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw ERROR_NOT_PLAYER.create();
    }

    /**
     * broadcastToAdmins is ignored here; Minecraft also relays the message to operators when it is
     * true and the source's shouldInformAdmins() allows it.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        if (!silent && source.acceptsSuccess()) source.sendSystemMessage(message.get());
    }

    public void sendFailure(Component message) {
        if (!silent && source.acceptsFailure()) source.sendSystemMessage(Component.empty().append(message).withStyle(ChatFormatting.RED));
    }
}
