// Stand-in for Cobblemon's NetworkPacket: a packet the server can send to a player.
package com.cobblemon.mod.common.api.net;

import com.cobblemon.mod.common.CobblemonNetwork;

import net.minecraft.server.level.ServerPlayer;

public interface NetworkPacket<T extends NetworkPacket<T>> {
    default void sendToPlayer(ServerPlayer player) {
        CobblemonNetwork.INSTANCE.sendPacketToPlayer(player, this);
    }
}
