// Stand-in for Minecraft's MultiPlayerGameMode: the client's menu clicks, handled at once by the integrated server.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** A slot click: the server's menu runs it, then sends what changed back to the client's copy. */
    public void handleInventoryMouseClick(int containerId, int slotId, int mouseButton, ClickType clickType, Player player) {
        AbstractContainerMenu menu = serverMenu(containerId);
        if (menu == null) return;
        menu.clicked(slotId, mouseButton, clickType, serverPlayer());
        menu.broadcastChanges();
    }

    /** A menu button: the server's menu handles it through clickMenuButton. */
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        AbstractContainerMenu menu = serverMenu(containerId);
        if (menu != null && menu.clickMenuButton(serverPlayer(), buttonId)) menu.broadcastChanges();
    }

    // The server player of the client's player, in the integrated server.
    private ServerPlayer serverPlayer() {
        Player player = minecraft.player;
        return player == null || player.getServer() == null ? null : player.getServer().getPlayerList().getPlayer(player.getUUID());
    }

    // The server ignores clicks for a menu that is not the open one, or that the player can no longer use.
    private AbstractContainerMenu serverMenu(int containerId) {
        ServerPlayer player = serverPlayer();
        if (player == null || player.isSpectator() || player.containerMenu == null) return null;
        AbstractContainerMenu menu = player.containerMenu;
        return menu.containerId == containerId && menu.stillValid(player) ? menu : null;
    }
}
