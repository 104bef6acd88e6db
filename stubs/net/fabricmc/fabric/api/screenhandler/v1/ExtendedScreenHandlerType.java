// Stand-in for Fabric API's ExtendedScreenHandlerType: a menu type whose client copy is built from data the server sends.
package net.fabricmc.fabric.api.screenhandler.v1;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class ExtendedScreenHandlerType<T extends AbstractContainerMenu, D> extends MenuType<T> {
    private final ExtendedFactory<T, D> factory;
    private final StreamCodec<? super RegistryFriendlyByteBuf, D> packetCodec;

    public ExtendedScreenHandlerType(ExtendedFactory<T, D> factory, StreamCodec<? super RegistryFriendlyByteBuf, D> packetCodec) {
        super((syncId, inventory) -> null, FeatureFlags.VANILLA_SET);
        this.factory = factory;
        this.packetCodec = packetCodec;
    }

    /** Without the opening data there is nothing to build from. */
    @Override
    public T create(int syncId, Inventory inventory) {
        throw new UnsupportedOperationException("Use ExtendedScreenHandlerType.create(int, Inventory, D)!");
    }

    public T create(int syncId, Inventory inventory, D data) {
        return factory.create(syncId, inventory, data);
    }

    public StreamCodec<? super RegistryFriendlyByteBuf, D> getPacketCodec() {
        return packetCodec;
    }

    @FunctionalInterface
    public interface ExtendedFactory<T extends AbstractContainerMenu, D> {
        T create(int syncId, Inventory inventory, D data);
    }
}
