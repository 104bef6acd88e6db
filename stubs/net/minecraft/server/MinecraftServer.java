// Stand-in for Minecraft's integrated server: its levels, players, commands and tick, on one thread.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.Collection;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.fabricmc.fabric.impl.resource.loader.ResourceManagerHelperImpl;

public class MinecraftServer implements CommandSource {
    private final Path serverDirectory;
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList(this);
    private final Set<UUID> operators = new HashSet<>();
    private Commands commands;

    public MinecraftServer(Path serverDirectory) {
        this.serverDirectory = serverDirectory;
        this.overworld = new ServerLevel(this);
    }

    /** Builds the command dispatcher (the mods' registration callbacks run here). */
    public void startServer() {
        commands = new Commands(Commands.CommandSelection.INTEGRATED, new CommandBuildContext() {});
    }

    /**
     * The data-pack reload: the game's and mods' data plus the selected packs ("file/<folder>") of
     * the world's datapacks folder, handed to every SERVER_DATA reload listener.
     */
    public CompletableFuture<Void> reloadResources(Collection<String> selectedIds) {
        ResourceManagerHelperImpl.get(PackType.SERVER_DATA).reload(MultiPackResourceManager.create(
                PackType.SERVER_DATA, serverDirectory.resolve("datapacks"), selectedIds));
        return CompletableFuture.completedFuture(null);
    }

    public Path getServerDirectory() { return serverDirectory; }

    public ServerLevel overworld() { return overworld; }

    public PlayerList getPlayerList() { return playerList; }

    public Commands getCommands() { return commands; }

    /** Runs the task on the server thread; the stand-in has only that thread, so at once. */
    public void execute(Runnable task) { task.run(); }

    /** One server tick; the end-of-tick callbacks run last. */
    public void tickServer() {
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    public int getProfilePermissions(GameProfile profile) {
        return operators.contains(profile.getId()) ? 4 : 0;
    }

    /** Makes the player an operator (permission level 4), as /op does. */
    public void op(GameProfile profile) { operators.add(profile.getId()); }

    @Override public void sendSystemMessage(Component component) {
        System.out.println("[Server] " + component.getString());
    }
}
