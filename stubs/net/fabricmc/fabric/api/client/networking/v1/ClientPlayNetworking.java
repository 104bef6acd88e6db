// Stand-in for Fabric API's ClientPlayNetworking: sends a payload through its codec to the integrated server.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.impl.launch.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class ClientPlayNetworking {
    @SuppressWarnings("unchecked")
    public static void send(CustomPacketPayload payload) {
        if (Minecraft.getInstance().player == null) throw new IllegalStateException("Cannot send packets when not in game!");
        var entry = PayloadTypeRegistry.playC2S().get(payload.type().id());
        if (entry == null) throw new IllegalArgumentException("Payload type " + payload.type().id() + " is not registered for sending");
        StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload> codec = (StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) entry.codec();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        codec.encode(buf, payload);
        CustomPacketPayload received = codec.decode(buf);
        // Unlike Fabric API, which writes the packet to the connection and runs the receiver later
        // on the server thread, this stub decodes the payload at once and calls the receiver
        // synchronously on the caller's thread.
        ServerPlayer sender = Launcher.server().getPlayerList().getPlayer(Minecraft.getInstance().player.getUUID());
        ServerPlayNetworking.receive(received, sender);
    }

    private ClientPlayNetworking() {}
}
