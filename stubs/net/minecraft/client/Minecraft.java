// Stand-in for Minecraft's client: the one instance with its player, screen, font, window and game directory.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.io.File;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import org.jetbrains.annotations.Nullable;

public class Minecraft {
    private static Minecraft instance;
    public final File gameDirectory;
    public final Font font = new Font();
    @Nullable public LocalPlayer player;
    @Nullable public Screen screen;
    // Set when a world is joined in the game; the integrated stand-in keeps one, which acts only while there is a player.
    public MultiPlayerGameMode gameMode = new MultiPlayerGameMode(this);
    private final Window window = new Window();
    private volatile boolean running = true;

    /** The launcher builds the client once, before the client entrypoints run. */
    public Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    /** Without a player (no world), closing a screen returns to the title screen. */
    public void setScreen(@Nullable Screen screen) {
        if (this.screen != null) this.screen.removed();
        if (screen == null && player == null) screen = new TitleScreen();
        this.screen = screen;
        if (screen != null) {
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    /** One client tick, ending with Fabric's end-of-tick callbacks. */
    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** Asks the game to close: recorded, and read through isRunning(). */
    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
