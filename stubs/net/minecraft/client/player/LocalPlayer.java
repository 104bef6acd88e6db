// Stand-in for Minecraft's LocalPlayer: the client's view of the player; it rides what its server player rides.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    /** Messages shown in the chat, and on the action bar above the hotbar. */
    public final List<Component> chatMessages = new ArrayList<>();
    public final List<Component> actionBarMessages = new ArrayList<>();
    private final ServerPlayer serverPlayer;

    /** In the integrated game the client player mirrors the server's player of the same profile. */
    public LocalPlayer(ServerPlayer serverPlayer) {
        super(serverPlayer.level(), serverPlayer.blockPosition(), serverPlayer.getYRot(), serverPlayer.getGameProfile());
        this.serverPlayer = serverPlayer;
    }

    @Override
    public Entity getVehicle() {
        return serverPlayer.getVehicle();
    }

    @Override
    public void displayClientMessage(Component message, boolean overlay) {
        (overlay ? actionBarMessages : chatMessages).add(message);
    }

    /** Tells the server the menu closed (its player's doCloseContainer), then closes the client's menu and screen. */
    @Override
    public void closeContainer() {
        serverPlayer.doCloseContainer();
        clientSideCloseContainer();
    }

    public void clientSideCloseContainer() {
        super.closeContainer();
        Minecraft.getInstance().setScreen(null);
    }
}
