// Stand-in for Cobblemon's CobblemonNetwork: packets sent to players are recorded, not sent.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.net.NetworkPacket;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.server.level.ServerPlayer;

public final class CobblemonNetwork {
    public static final CobblemonNetwork INSTANCE = new CobblemonNetwork();

    /** Every packet sent, with the UUID of the player it went to, oldest first. */
    public final List<Sent> sent = new CopyOnWriteArrayList<>();

    private CobblemonNetwork() {
    }

    public void sendPacketToPlayer(ServerPlayer player, NetworkPacket<?> packet) {
        sent.add(new Sent(player.getUUID(), packet));
    }

    public record Sent(UUID player, NetworkPacket<?> packet) {
    }
}
