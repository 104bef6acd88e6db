// Stand-in for Minecraft's MenuScreens: the screen of each menu type, opened when the server opens a menu.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void register(MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        if (SCREENS.put(type, factory) != null) {
            throw new IllegalStateException("Duplicate registration for " + BuiltInRegistries.MENU.getKey(type));
        }
    }

    /** Private in the game; public here so tests can see which menu types have a screen. */
    @SuppressWarnings("unchecked")
    public static <T extends AbstractContainerMenu> ScreenConstructor<T, ?> getConstructor(MenuType<T> type) {
        return (ScreenConstructor<T, ?>) SCREENS.get(type);
    }

    /** The client's answer to the open-screen packet: its own menu from the type, and the screen over it. */
    public static <T extends AbstractContainerMenu> void create(MenuType<T> type, Minecraft minecraft, int containerId, Component title) {
        open(type.create(containerId, minecraft.player.getInventory()), minecraft, title);
    }

    /**
     * Not in the game: the integrated stand-in's connection for a menu the server opened. The client copy is built
     * from the menu type (an extended type decodes the provider's opening data through its codec), the screen opens,
     * and the server menu's slot changes are copied into the client copy from then on.
     */
    public static void openFromServer(ServerPlayer player, MenuProvider provider, AbstractContainerMenu serverMenu) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer client = minecraft == null ? null : minecraft.player;
        if (client == null || !client.getUUID().equals(player.getUUID())) return;
        AbstractContainerMenu clientMenu = serverMenu.getType() instanceof ExtendedScreenHandlerType<?, ?> extended
                && provider instanceof ExtendedScreenHandlerFactory<?> factory
                ? fromOpeningData(extended, serverMenu.containerId, client.getInventory(), factory.getScreenOpeningData(player))
                : serverMenu.getType().create(serverMenu.containerId, client.getInventory());
        open(clientMenu, minecraft, provider.getDisplayName());
        serverMenu.setSynchronizer(new ContainerSynchronizer() {
            @Override public void sendInitialData(AbstractContainerMenu menu, NonNullList<ItemStack> items, ItemStack carried, int[] data) {
                for (int i = 0; i < items.size(); i++) clientMenu.setItem(i, 0, items.get(i).copy());
                clientMenu.setCarried(carried.copy());
            }

            @Override public void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack) { clientMenu.setItem(slot, 0, stack); }

            @Override public void sendCarriedChange(AbstractContainerMenu menu, ItemStack stack) { clientMenu.setCarried(stack); }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T extends AbstractContainerMenu, D> T fromOpeningData(ExtendedScreenHandlerType<T, D> type, int containerId, Inventory inventory, Object data) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        type.getPacketCodec().encode(buf, (D) data);
        return type.create(containerId, inventory, type.getPacketCodec().decode(buf));
    }

    @SuppressWarnings("unchecked")
    private static <T extends AbstractContainerMenu> void open(T menu, Minecraft minecraft, Component title) {
        ScreenConstructor<T, ?> constructor = getConstructor((MenuType<T>) menu.getType());
        if (constructor == null) return;
        Screen screen = constructor.create(menu, minecraft.player.getInventory(), title);
        minecraft.player.containerMenu = menu;
        minecraft.setScreen(screen);
    }

    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen & MenuAccess<T>> {
        U create(T menu, Inventory inventory, Component title);
    }
}
