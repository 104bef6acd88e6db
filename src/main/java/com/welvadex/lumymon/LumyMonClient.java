package com.welvadex.lumymon;

import com.welvadex.lumymon.block.ModBlocks;
import com.welvadex.lumymon.config.LumyMonConfig;
import com.welvadex.lumymon.screen.ModScreenHandlers;
import com.welvadex.lumymon.screen.client.InsufficientRamScreen;
import com.welvadex.lumymon.screen.client.WelcomeScreen;
import com.welvadex.lumymon.screen.custom.ApricornBoxScreen;
import com.welvadex.lumymon.screen.custom.MapTraderScreen;
import com.welvadex.lumymon.util.ModTooltips;
import com.mojang.blaze3d.platform.InputConstants;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client-only setup: first-launch screens, servers.dat seeding, menu screens, render layers and
 * the two keybindings.
 */
public class LumyMonClient implements ClientModInitializer {

    /**
     * Uses the same logger name as LumyMon, so both classes log under one name.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(LumyMon.MOD_ID);

    // Mod whose presence enables the initial screens
    private static final String TARGET_MOD_ID = "betterf1";

    // When the version is updated, update the value here.
    public static final int CURRENT_WARNING_VERSION = 1;
    // Static flag to ensure the screen is shown only once per game session
    private static boolean hasShownInitialScreen = false;
    // Maximum size for servers.dat that is still considered empty
    private static final long MAX_EMPTY_SERVERS_DAT_SIZE_BYTES = 10;


    // Keybinding for opening the Cobblemon PC remotely
    public static KeyMapping openCobblemonPCKeyBinding;
    // Keybinding for dismounting a ridden Cobblemon
    public static KeyMapping DISMOUNT_KEY;
    // Time of the last airborne dismount press, used for the press-again confirmation
    private static long lastDismountPressTime = 0;
    // Method to check if the target mod is present
    private static boolean isModPresent() {
        // Use isModLoaded for runtime checking
        return FabricLoader.getInstance().isModLoaded(TARGET_MOD_ID);
    }

    /**
     * The screen hook is registered before any screen opens. servers.dat is checked here, before
     * the player can reach the server list.
     */
    @Override
    public void onInitializeClient() {
        // Register the logic to replace the title screen as the first element.
        registerInitialScreenReplacer();
        ModTooltips.registerTooltips();

        LOGGER.info("LumyMon: Initializing servers.dat check...");
        // Call the function that checks and replaces servers.dat if it is missing or empty
        checkAndReplaceServersDat();

        // Register the mapping between handlers and client screens
        MenuScreens.register(ModScreenHandlers.APRICORN_BOX_SCREEN_HANDLER, ApricornBoxScreen::new);
        MenuScreens.register(ModScreenHandlers.MAP_TRADER_SCREEN_HANDLER, MapTraderScreen::new);

        // The cutout layer renders transparent texture pixels as holes rather than as solid faces.
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.ICEROOT_CARROT_CROP, RenderType.cutout());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.SHADEROOT_CARROT_CROP, RenderType.cutout());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.CALYREX_STATUE, RenderType.cutout());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.ILEX_SHRINE, RenderType.cutout());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.ILEX_SHRINE_TOP, RenderType.cutout());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.APRICORN_BOX, RenderType.cutout());

        // Register keybinding and client-side logic
        registerCobblemonPCKeybinding();
        registerDismountKeybinding();
    }

    // Dismount keybinding and its client-side logic
    private void registerDismountKeybinding() {
        DISMOUNT_KEY = KeyBindingHelper.registerKeyBinding(new KeyMapping(
                "key.lumymon.dismount",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_V, // Default key: V
                "category.lumymon"
        ));

        // Runs every client tick. It returns before consuming, so presses are not drained while no
        // player exists.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.player == null) return;

            // Drains every press queued since the last tick. Two presses in the same tick while
            // airborne count as a warning followed by a confirmation.
            while (DISMOUNT_KEY.consumeClick()) {
                Entity vehicle = client.player.getVehicle();

                // Check by entity type name that the vehicle is a Cobblemon
                if (vehicle != null && vehicle.getType().toString().contains("cobblemon")) {
                    // Wall-clock milliseconds, used for the one-second confirmation window.
                    long currentTime = System.currentTimeMillis();

                    // We check if the Cobblemon is on the ground or in the water
                    boolean isSafeToDismount = vehicle.onGround() || vehicle.isInWaterOrBubble();

                    // Security Logic
                    // In the air, a first press (or one after more than 1 second) only shows a warning.
                    if (!isSafeToDismount && (currentTime - lastDismountPressTime >= 1000)) {
                        // Example: an airborne press at t=5000 warns and stores 5000. A press at
                        // 5600 (600 < 1000) dismounts, but a press at 6200 would warn again.
                        // Because the field starts at 0, the first airborne press always warns.
                        lastDismountPressTime = currentTime;

                        // Passing true shows the text on the action bar instead of in chat.
                        client.player.displayClientMessage(
                                Component.translatable(
                                        "lumymon.dismount_confirm",
                                        DISMOUNT_KEY.getTranslatedKeyMessage()
                                ),
                                true
                        );
                    } else {
                        // On the ground/in water, or confirmed within 1 second -> Dismount
                        ClientPlayNetworking.send(new LumyMon.DismountPayload());
                        // Resetting here means the next airborne dismount needs a fresh warning
                        // and confirmation.
                        lastDismountPressTime = 0;
                    }
                }
            }
        });
    }

    /**
     * Registers a Fabric Screen Event listener to ensure the warning screen
     * is shown as the first menu, replacing the Title Screen,
     * ONLY IF THE TARGET MOD IS INSTALLED. The critical RAM error screen
     * takes precedence over the welcome screen.
     */
    private void registerInitialScreenReplacer() {
        // AFTER_INIT fires on every screen init, including resizes and each return to the title
        // screen.
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            if (!(screen instanceof TitleScreen) || hasShownInitialScreen) {
                return;
            }

            // The flag is set before any check, so the title screen is considered only once per
            // session, even when the target mod is absent or nothing is shown.
            hasShownInitialScreen = true;

            // Check if the target mod is present
            if (isModPresent()) {

                // Show the critical RAM error screen if it's active
                if (LumyMon.criticalRamError && !LumyMon.hasAcknowledgedRamError) {
                    // The flag is already set, so the welcome screen is skipped for the rest of
                    // this session.
                    client.setScreen(new InsufficientRamScreen(LumyMon.reportedAllocatedMemory));
                    return;
                }

                // Check if the warning dialogue has already been skipped by the saved flag
                if (LumyMonConfig.INSTANCE.initialScreenVersion >= CURRENT_WARNING_VERSION) {
                    return;
                }

                // Show the welcome screen
                client.setScreen(new WelcomeScreen());
            }
        });
    }

    /**
     * Registers the keybinding for accessing the PC and the logic for sending the
     * open payload when the key is pressed.
     */
    private void registerCobblemonPCKeybinding() {
        openCobblemonPCKeyBinding = KeyBindingHelper.registerKeyBinding(new KeyMapping(
                "key.lumymon.access_pc", // Unlocalized name for language file
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_P, // Default key: P
                "category.lumymon" // Category in controls menu
        ));

        // Register the client-side logic to send the payload when the key is pressed
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Presses are drained even without a player, so they are discarded rather than sent
            // after joining.
            while (openCobblemonPCKeyBinding.consumeClick()) {
                if (client.player != null) {
                    // Sending the packet with the empty payload
                    ClientPlayNetworking.send(new LumyMon.OpenPcPayload());
                }
            }
        });
    }

    /**
     * Checks the size of the player's servers.dat file and replaces it with the default file
     * only if the file does not exist or is not larger than the MAX_EMPTY_SERVERS_DAT_SIZE_BYTES threshold.
     */
    private void checkAndReplaceServersDat() {

        // Get the Path to the current game directory (.minecraft)
        Path gameDirectory = Minecraft.getInstance().gameDirectory.toPath();

        // Define the path to the player's servers.dat file
        Path playerServersDatPath = gameDirectory.resolve("servers.dat");

        // Define the path to the default servers.dat file
        Path defaultServersDatPath = gameDirectory.resolve("config").resolve("defaultoptions").resolve("servers.dat");

        LOGGER.info("LumyMon: Player servers.dat path: {}", playerServersDatPath);
        LOGGER.info("LumyMon: Default servers.dat path: {}", defaultServersDatPath);

        // 1. Verify existence of the default file. If it does not exist, we have nothing to copy.
        if (!Files.exists(defaultServersDatPath)) {
            LOGGER.warn("LumyMon: Default servers.dat file not found in {}. Skipping replacement.", defaultServersDatPath);
            return;
        }

        // 2. First condition: Player's servers.dat does not exist
        if (!Files.exists(playerServersDatPath)) {
            LOGGER.info("LumyMon: Player servers.dat does not exist. Copying default servers.dat file.");
            try {
                // REPLACE_EXISTING also covers a file created between the existence check and the
                // copy.
                Files.copy(defaultServersDatPath, playerServersDatPath, StandardCopyOption.REPLACE_EXISTING);
                LOGGER.info("LumyMon: Copy of default servers.dat completed successfully.");
            } catch (IOException e) {
                // Only the message is logged, with no stack trace, and startup continues either
                // way.
                LOGGER.error("LumyMon: Error during copy of default servers.dat: {}", e.getMessage());
            }
            return;
        }

        // 3. Second condition: Player's servers.dat exists, check its size
        try {
            // Files of 0 to 10 bytes are replaced, while 11 bytes or more are kept, so a list the
            // player filled in is never overwritten.
            long playerServersDatSize = Files.size(playerServersDatPath);

            LOGGER.info("LumyMon: Detected player servers.dat size: {} bytes. Maximum empty file threshold: {} bytes.", playerServersDatSize, MAX_EMPTY_SERVERS_DAT_SIZE_BYTES);

            // Check if the file size is less than or equal to the threshold we accept as an empty file
            if (playerServersDatSize <= MAX_EMPTY_SERVERS_DAT_SIZE_BYTES) {
                LOGGER.info("LumyMon: Detected servers.dat size up to {} bytes (considered empty). Copying default servers.dat file.", MAX_EMPTY_SERVERS_DAT_SIZE_BYTES);
                try {
                    Files.copy(defaultServersDatPath, playerServersDatPath, StandardCopyOption.REPLACE_EXISTING);
                    LOGGER.info("LumyMon: Copy of default servers.dat completed.");
                } catch (IOException e) {
                    LOGGER.error("LumyMon: Unable to copy default servers.dat: {}", e.getMessage());
                }
            } else {
                LOGGER.info("LumyMon: Player servers.dat exists and has a size greater than {} bytes. Skipping replacement.", MAX_EMPTY_SERVERS_DAT_SIZE_BYTES);
            }
        } catch (IOException e) {
            // If the size cannot be read, the file is left untouched.
            LOGGER.error("LumyMon: Error retrieving player servers.dat size: {}", e.getMessage());
        }
    }
}
