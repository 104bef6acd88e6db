/*
 * Sets up the mod on both client and server: it loads the config, checks the heap limit on the
 * client, registers game content, networking and a command, and logs a short version string.
 * Client-side flags for low memory are stored in static fields that the title-screen hook in the
 * client entrypoint reads. The two payload types are registered before
 * registerServerPacketListener binds handlers to their IDs, so the receivers find their types.
 * Each receiver passes its work to the server thread, where the player is either dismounted or
 * shown their Cobblemon PC through a packet class looked up and built by reflection.
 */
package com.welvadex.lumymon;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.CobblemonSounds;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.api.storage.pc.link.PCLink;
import com.cobblemon.mod.common.api.storage.pc.link.PCLinkManager;
import com.cobblemon.mod.common.util.PlayerExtensionsKt;
import com.welvadex.lumymon.block.ModBlocks;
import com.welvadex.lumymon.block.entity.ModBlockEntities;
import com.welvadex.lumymon.component.ModComponents;
import com.welvadex.lumymon.config.LumyMonConfig;
import com.welvadex.lumymon.item.ModItemGroups;
import com.welvadex.lumymon.item.ModItems;
import com.welvadex.lumymon.screen.ModScreenHandlers;
import com.welvadex.lumymon.sound.ModSounds;
import com.welvadex.lumymon.util.ChampionRewardManager;
import com.welvadex.lumymon.util.CustomModelDataManager;
import com.welvadex.lumymon.util.SummonScheduler;
import com.welvadex.lumymon.villager.ModVillagers;
import com.welvadex.lumymon.world.gen.ModWorldGeneration;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.sounds.SoundSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LumyMon implements ModInitializer {
    public static final String MOD_ID = "lumymon";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    /**
     * Threshold in megabytes, compared against the JVM's maximum heap on the client only.
     */
    public static final long REQUIRED_MEMORY_MB = 4000L;
    /**
     * Set during client start-up and read by LumyMonClient, which shows InsufficientRamScreen
     * while this is true and hasAcknowledgedRamError is false.
     */
    public static boolean criticalRamError = false;
    /**
     * Holds the measured heap limit so the RAM screen can show it; it stays 0 when the check
     * passes or on a dedicated server.
     */
    public static long reportedAllocatedMemory = 0;
    public static boolean hasAcknowledgedRamError = false;

    @Override
    public void onInitialize() {
        // Load the configuration at startup (both Server and Client)
        LumyMonConfig.load();

        // RAM safety check (Client only)
        if (FabricLoader.getInstance().getEnvironmentType() == EnvType.CLIENT) {
            // The maximum heap is reported in bytes.
            MemoryMXBean memoryBean = ManagementFactory.getMemoryMXBean();
            // Integer division truncates to whole megabytes, e.g. 3,221,225,472 bytes gives 3072
            // MB, which is below 4000 and is flagged. If the limit is undefined, getMax returns
            // -1, which divides to 0 and is also flagged.
            long allocatedMemoryMB = memoryBean.getHeapMemoryUsage().getMax() / (1024 * 1024);

            if (allocatedMemoryMB < REQUIRED_MEMORY_MB) {
                LOGGER.error("-----------------------------------------------------------------------");
                LOGGER.error("DETECTED RAM: {} MB", allocatedMemoryMB);
                LOGGER.error("WARNING: If you are using COBBLEVERSE, {}+ MB is recommended", REQUIRED_MEMORY_MB);
                LOGGER.error("-----------------------------------------------------------------------");

                // Only flags the problem; start-up continues, and the warning is shown later from
                // the title-screen hook.
                criticalRamError = true;
                reportedAllocatedMemory = allocatedMemoryMB;
            } else {
                LOGGER.info("DETECTED RAM: {} MB", allocatedMemoryMB);
            }
        }

        // Initialize mod content
        ModBlocks.registerModBlocks();
        ModItems.registerModItems();
        ModItemGroups.registerItemGroups();
        ModBlockEntities.registerModBlockEntities();
        ModVillagers.registerVillagers();
        ModComponents.registerModComponents();
        ModScreenHandlers.registerScreenHandlers();
        ModSounds.registerModSounds();

        ModWorldGeneration.generateModWorldGen();

        // The method body is empty; the call only forces MapDecorationRegistration to load, and
        // its static field initializers then register every decoration type while registries still
        // accept entries.
        MapDecorationRegistration.registerDecorations();

        // Registration of various managers and listeners
        SummonScheduler.register();
        // Attached to server data packs, so the manager is rerun on each data reload as well as at
        // start.
        ResourceManagerHelper.get(PackType.SERVER_DATA).registerReloadListener(new CustomModelDataManager());

        // Registration of the payload (packets) for the C2S (Client to Server) side
        PayloadTypeRegistry.playC2S().register(OpenPcPayload.ID, OpenPcPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(DismountPayload.ID, DismountPayload.CODEC);

        // Registration of the packet receiver (Server side)
        registerServerPacketListener();

        // Command registration
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                dispatcher.register(Commands.literal("lumyreward")
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.argument("player", EntityArgument.player())
                                .then(Commands.argument("champion", StringArgumentType.word())
                                        .executes(context -> {
                                            // Runs only for sources with permission level 2 or
                                            // higher, with an online player and a single-word
                                            // champion token (no spaces) parsed from the command.
                                            ChampionRewardManager.giveReward(
                                                    EntityArgument.getPlayer(context, "player"),
                                                    StringArgumentType.getString(context, "champion")
                                            );
                                            // A success count of 1 is reported back to the
                                            // command source.
                                            return Command.SINGLE_SUCCESS;
                                        })))));

        // Version printing
        String modVersion = "";
        // If the mod container is missing, modVersion keeps its empty default and the log line
        // shows just "v".
        Optional<ModContainer> modContainer = FabricLoader.getInstance().getModContainer(MOD_ID);

        if (modContainer.isPresent()) {
            String fullVersion = modContainer.get().getMetadata().getVersion().getFriendlyString();
            // Splits on a literal dot, since split takes a regex.
            String[] versionParts = fullVersion.split("\\.");

            // Keeps the first three dot-separated parts: "1.2.3-beta.1" splits into four parts and
            // becomes "1.2.3-beta", while "1.2.3" has three parts and is logged unchanged.
            if (versionParts.length > 3) {
                modVersion = versionParts[0] + "." + versionParts[1] + "." + versionParts[2];
            } else {
                modVersion = fullVersion;
            }
        }
        LOGGER.info("LumyMon v{} - Made by WELVADEX", modVersion);
    }

    private static void registerServerPacketListener() {
        ServerPlayNetworking.registerGlobalReceiver(OpenPcPayload.ID, (payload, context) -> {
            // execute queues the work on the server thread, so player and storage state are only
            // touched there.
            context.server().execute(() -> {
                ServerPlayer player = context.player();
                openPCStorage(player);
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(DismountPayload.ID, (payload, context) -> {
            context.server().execute(() -> {
                ServerPlayer player = context.player();
                // A dismount request from a player with no vehicle does nothing.
                if (player.getVehicle() != null) {
                    player.stopRiding();
                }
            });
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void openPCStorage(ServerPlayer player) {
        // The checks run in order (remote access enabled, then not in battle); either failure
        // sends a red chat message and stops before any link or sound is created.
        if (!LumyMonConfig.INSTANCE.remotePcEnabled) {
            player.displayClientMessage(Component.translatable("lumymon.pc.remote_disabled").withStyle(ChatFormatting.RED), false);
            return;
        }

        if (PlayerExtensionsKt.isInBattle(player)) {
            player.displayClientMessage(Component.translatable("cobblemon.pc.inbattle").withStyle(ChatFormatting.RED), false);
            return;
        }

        // The PC link between this store and the player's UUID is added before the open packet is
        // built, so it is already in place when the client receives the packet.
        PCStore pc = Cobblemon.INSTANCE.getStorage().getPC(player);
        PCLinkManager.INSTANCE.addLink(new PCLink(pc, player.getUUID()));
        // A null player argument makes the sound audible to everyone nearby, the requesting player
        // included.
        player.level().playSound(null, player.blockPosition(), CobblemonSounds.PC_ON, SoundSource.NEUTRAL, 0.5F, 1.0F);

        // Raw types are used because which constructor is picked, and what its arguments are, is
        // only known at run time.
        Constructor constructor = null;
        Object packetInstance = null;
        int boxIndex = 0;
        Class<?> packetClass = null;

        // 1. Try to find the packet class
        try {
            // Looked up by name so that differing constructor shapes of this packet class can be
            // handled below without compiling against one of them.
            packetClass = Class.forName("com.cobblemon.mod.common.net.messages.client.storage.pc.OpenPCPacket");
        } catch (ClassNotFoundException e) {
            LOGGER.error("LumyMon: OpenPCPacket not found. Cobblemon is not installed or the API path has changed.", e);
            player.displayClientMessage(Component.translatable("lumymon.pc_error_class_not_found").withStyle(ChatFormatting.RED), false);
            return;
        }

        try {
            try {
                // Try signature: (UUID, Integer, Set<ResourceLocation>)
                constructor = packetClass.getConstructor(UUID.class, Integer.class, Set.class);
                Set<ResourceLocation> emptySet = Collections.emptySet();
                packetInstance = constructor.newInstance(pc.getUuid(), boxIndex, emptySet);
            } catch (NoSuchMethodException e1) {
                // Fallback chain: the (UUID, Integer, Set) constructor is tried first, then
                // (PCStore, Integer), then (UUID, int); the first match builds the packet, always
                // for box 0. If the last lookup also fails, its NoSuchMethodException reaches the
                // outer handler.
                try {
                    // Try signature: (PCStore, Integer)
                    constructor = packetClass.getConstructor(PCStore.class, Integer.class);
                    packetInstance = constructor.newInstance(pc, boxIndex);
                } catch (NoSuchMethodException e2) {
                    // Try simpler signature: (UUID, int)
                    constructor = packetClass.getConstructor(UUID.class, int.class);
                    packetInstance = constructor.newInstance(pc.getUuid(), boxIndex);
                }
            }

            if (packetInstance != null) {
                // sendToPlayer is also found by reflection; if it is missing, that
                // NoSuchMethodException lands in the same critical branch as a missing
                // constructor.
                packetClass.getMethod("sendToPlayer", ServerPlayer.class).invoke(packetInstance, player);
            }

        } catch (NoSuchMethodException e) {
            LOGGER.error("LumyMon: CRITICAL ERROR: No OpenPCPacket constructor signature matches. None of the supported 1.6.1 or 1.7.0 versions found.", e);
            player.displayClientMessage(Component.translatable("lumymon.pc_error_critical").withStyle(ChatFormatting.RED), false);
        } catch (Exception e) {
            // Catches the remaining reflection failures, such as an exception thrown inside the
            // constructor or inside sendToPlayer.
            LOGGER.error("LumyMon: Generic Reflection/Runtime error while opening PC.", e);
            player.displayClientMessage(Component.translatable("lumymon.pc_error_generic").withStyle(ChatFormatting.RED), false);
        }
    }

    public static ResourceLocation id(String path) {
        // Puts a path under the mod's namespace, e.g. "open_pc" becomes "lumymon:open_pc".
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    /** Custom payload defined using Record */
    public record OpenPcPayload() implements CustomPacketPayload {
        public static final Type<OpenPcPayload> ID = new Type<>(id("open_pc"));
        /**
         * A unit codec writes no bytes and decodes to this one instance; fieldless records are all
         * equal, so any instance sent matches it.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, OpenPcPayload> CODEC = StreamCodec.unit(new OpenPcPayload());

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return ID;
        }
    }

    /** Payload asking the server to dismount the player from their vehicle. */
    public record DismountPayload() implements CustomPacketPayload {
        /**
         * The client sends this only after its own ground, water or double-press check; the server
         * still dismounts on any receipt.
         */
        public static final Type<DismountPayload> ID = new Type<>(id("dismount_player"));
        public static final StreamCodec<RegistryFriendlyByteBuf, DismountPayload> CODEC = StreamCodec.unit(new DismountPayload());

        @Override public Type<? extends CustomPacketPayload> type() { return ID; }
    }
}
