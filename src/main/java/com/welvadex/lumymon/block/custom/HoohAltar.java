/*
 * Handles right-clicks on an altar block: on the server, a Rainbow Wing in hand summons a wild
 * Ho-Oh just above the altar itself through the pokespawnat command. useItemOn refuses if a wild
 * Ho-Oh is already within range, rolls one of twelve spawn presets, takes one item, applies
 * effects, sounds and particles at the altar, and runs the command from a custom command source
 * placed at the spawn point. Wrong-item messages are throttled per player to one per 30 seconds
 * through a static timestamp map.
 */
package com.welvadex.lumymon.block.custom;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.welvadex.lumymon.LumyMon;
import com.welvadex.lumymon.item.ModItems;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class HoohAltar extends Block {

    /**
     * This class's own map, so Ho-Oh cooldowns are independent of the Groudon altar's; an entry is
     * written only when the message is actually shown.
     */
    private static final ConcurrentHashMap<UUID, Long> LAST_ERROR_MESSAGE_TIME = new ConcurrentHashMap<>();
    private static final long MESSAGE_COOLDOWN_MS = 30000;

    /**
     * Inflating the altar's one-block box by 60 searches a 121-block cube, not a sphere.
     */
    private static final double CHECK_RADIUS = 60.0;

    public HoohAltar(BlockBehaviour.Properties settings) {
        super(settings);
    }

    @Override
    public ItemInteractionResult useItemOn(
            ItemStack stack,
            BlockState state,
            Level world,
            BlockPos pos,
            Player user,
            InteractionHand hand,
            BlockHitResult hit
    ) {
        // Logika sisi klien hanya untuk efek visual
        if (world.isClientSide()) {
            // The client only predicts: an empty hand or a Rainbow Wing animates, anything else
            // fails; the server decides the real outcome.
            if (!stack.isEmpty() && stack.getItem() != ModItems.RAINBOW_WING) {
                return ItemInteractionResult.FAIL;
            }
            return ItemInteractionResult.SUCCESS; // Signal to client for animation/sound
        }

        // Logika sisi server dan penanganan item
        Random random = new Random();
        // Uniform value from 1 to 100 inclusive, read only in the Rainbow Wing branch.
        int randomNumber = random.nextInt(100) + 1; // Randomly select a number from 1-100 for Ho-Oh

        if (stack.getItem() == ModItems.RAINBOW_WING) {
            // Cek Ho-Oh terdekat
            AABB searchBox = new AABB(pos).inflate(CHECK_RADIUS);
            List<PokemonEntity> nearbyPokemon = world.getEntitiesOfClass(PokemonEntity.class, searchBox,
                    entity -> {
                        String speciesName = entity.getPokemon().getSpecies().getName().toLowerCase();
                        // Matches the lower-cased species name against "ho-oh", while the spawn
                        // presets name the species "hooh".
                        boolean isSpeciesMatch = speciesName.equals("ho-oh");
                        boolean isWild = !entity.getPokemon().isPlayerOwned(); // Hanya periksa Ho-Oh liar
                        return isSpeciesMatch && isWild;
                    });

            if (!nearbyPokemon.isEmpty()) {
                // The true flag shows this in the action bar, with no cooldown.
                user.displayClientMessage(Component.literal("§cHo-Oh is already nearby! Catch it or defeat it first"), true);
                return ItemInteractionResult.FAIL; // Mengindikasikan aksi gagal karena Ho-Oh sudah ada
            }

            String pokespawnCommand;
            // Not used in the command text; it positions the command source, which the ~ ~ ~
            // coordinates resolve against.
            double finalHoohSpawnOffsetY = 1.5; // Ho-Oh spawns 1.5 blocks above the Altar's center

            // Randomly determine command for Ho-Oh
            if (randomNumber <= 20) {
                pokespawnCommand = "pokespawnat ~ ~ ~ hooh level=60 aspect=legendary";
            } else if (randomNumber <= 30) {
                pokespawnCommand = "pokespawnat ~ ~ ~ hooh level=60 hp_iv=25 defence_iv=25 special_defence_iv=25 aspect=legendary";
            } else if (randomNumber <= 40) {
                pokespawnCommand = "pokespawnat ~ ~ ~ hooh level=60 special_attack_iv=25 special_defence_iv=25 speed_iv=25 aspect=legendary";
            } else if (randomNumber <= 50) {
                pokespawnCommand = "pokespawnat ~ ~ ~ hooh level=60 hp_iv=25 attack_iv=25 speed_iv=25 aspect=legendary";
            } else if (randomNumber <= 60) {
                pokespawnCommand = "pokespawnat ~ ~ ~ hooh level=65 attack_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 70) {
                pokespawnCommand = "pokespawnat ~ ~ ~ hooh level=65 defence_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 80) {
                pokespawnCommand = "pokespawnat ~ ~ ~ hooh level=65 hp_iv=31 attack_iv=31 special_defence_iv=31 aspect=legendary";
            } else if (randomNumber <= 90) {
                pokespawnCommand = "pokespawnat ~ ~ ~ hooh level=65 hp_iv=31 attack_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 95) {
                pokespawnCommand = "pokespawnat ~ ~ ~ hooh level=65 hp_iv=31 attack_iv=31 defence_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 98) {
                pokespawnCommand = "pokespawnat ~ ~ ~ hooh level=70 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=timid aspect=legendary";
            } else if (randomNumber == 99) {
                pokespawnCommand = "pokespawnat ~ ~ ~ hooh shiny level=70 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=timid";
            } else {
                pokespawnCommand = "pokespawnat ~ ~ ~ hooh shiny level=60 hp_iv=31 attack_iv=31 defence_iv=31 speed_iv=31";
            }

            // Sound and particle effects for Ho-Oh
            SoundEvent sound1 = SoundEvents.BEACON_ACTIVATE;
            SoundEvent sound2 = SoundEvents.ENDER_DRAGON_GROWL;
            SoundEvent sound3 = SoundEvents.ENDER_DRAGON_FLAP;
            SoundEvent sound4 = SoundEvents.BLAZE_SHOOT;

            double particleOffsetFromAltarY = 2.0;
            // Effects are centred on the altar's x and z, 2 blocks above its base, not at the
            // spawn point.
            double effectX = pos.getX() + 0.5;
            double effectY = pos.getY() + particleOffsetFromAltarY;
            double effectZ = pos.getZ() + 0.5;


            // The item is taken before the ServerPlayer check and before the command runs, so a
            // command that fails still costs one Rainbow Wing.
            stack.shrink(1); // Konsumsi item

            // Pastikan ini adalah ServerPlayer sebelum mencoba efek atau menjalankan perintah
            if (user instanceof ServerPlayer serverPlayer) {
                // Beri efek pada pemain setelah item dikonsumsi
                serverPlayer.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 80, 2, false, false, false));
                serverPlayer.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 10, false, false, false));

                // Mainkan suara dan buat partikel di lokasi efek tetap di dekat Altar
                if (sound1 != null) {
                    // A null player makes the sound reach every nearby client, the user included.
                    world.playSound(null, effectX, effectY, effectZ, sound1, SoundSource.MASTER, 10.0f, 0.8f);
                }
                if (sound2 != null) {
                    world.playSound(null, effectX, effectY, effectZ, sound2, SoundSource.MASTER, 10.0f, 0.7f);
                }
                if (sound3 != null) {
                    world.playSound(null, effectX, effectY, effectZ, sound3, SoundSource.MASTER, 20.0f, 1.0f);
                }
                if (sound4 != null) {
                    world.playSound(null, effectX, effectY, effectZ, sound4, SoundSource.MASTER, 20.0f, 1.0f);
                }

                if (world instanceof ServerLevel serverWorld) {
                    serverWorld.sendParticles(ParticleTypes.LARGE_SMOKE, effectX, effectY, effectZ, 500, 1.0, 1.0, 1.0, 0.1);
                    serverWorld.sendParticles(ParticleTypes.FLAME, effectX, effectY, effectZ, 300, 0.5, 0.5, 0.5, 0.05);
                    serverWorld.sendParticles(ParticleTypes.FIREWORK, effectX, effectY, effectZ, 100, 0.2, 0.2, 0.2, 0.05);
                    serverWorld.sendParticles(ParticleTypes.FLASH, effectX, effectY, effectZ, 1, 0.0, 0.0, 0.0, 0.0);
                    serverWorld.sendParticles(ParticleTypes.CRIT, effectX, effectY, effectZ, 200, 1.0, 1.0, 1.0, 0.1);

                    // The command is dispatched only inside this ServerLevel branch, because the
                    // custom source below needs serverWorld.
                    MinecraftServer server = serverPlayer.getServer();
                    if (server != null) {
                        // --- Eksekusi Perintah Langsung dengan Sumber Perintah Kustom untuk Ho-Oh ---
                        // Secara eksplisit hitung posisi spawn akhir
                        Vec3 hoohSpawnExactLocation = Vec3.atCenterOf(pos).add(0.0, finalHoohSpawnOffsetY, 0.0);

                        // The player stays the source entity, but position and level come from the
                        // altar; level 4 allows pokespawnat for players without operator rights,
                        // and suppressed output keeps the command's own feedback out of chat.
                        CommandSourceStack pokespawnSource = new CommandSourceStack(
                                serverPlayer,
                                hoohSpawnExactLocation,
                                serverPlayer.getRotationVector(),
                                serverWorld,
                                4, // Level izin tinggi untuk perintah 'pokespawnat'
                                serverPlayer.getName().getString(),
                                serverPlayer.getDisplayName(),
                                server,
                                serverPlayer
                        ).withSuppressedOutput(); // Ditekan untuk menghindari spam chat

                        try {
                            // A bad argument surfaces from execute as a CommandSyntaxException and
                            // is reported to the player and the log.
                            server.getCommands().getDispatcher().execute(
                                    server.getCommands().getDispatcher().parse(pokespawnCommand, pokespawnSource)
                            );
                            serverPlayer.displayClientMessage(Component.literal("§aA Legendary Pokémon has been summoned!"), false);
                        } catch (CommandSyntaxException e) {
                            serverPlayer.displayClientMessage(Component.literal("§cError executing command: " + e.getMessage()), false);
                            LumyMon.LOGGER.error("Error executing pokespawn command: {}", pokespawnCommand, e);
                        }
                        // --- Akhir dari Eksekusi Perintah Kustom ---
                    }
                }

                // Returned for every ServerPlayer once the item is taken, whether or not the
                // command ran.
                return ItemInteractionResult.CONSUME; // Mengindikasikan item dikonsumsi dan aksi berhasil di server
            } else {
                return ItemInteractionResult.FAIL;
            }

        } else {
            // Item yang salah dipegang, tampilkan pesan dengan cooldown
            long currentTime = System.currentTimeMillis();
            UUID playerUuid = user.getUUID();
            // A message shown at 0 ms means a click at 20,000 ms fails silently, and one at 30,001
            // ms shows it again.
            if (!LAST_ERROR_MESSAGE_TIME.containsKey(playerUuid) || (currentTime - LAST_ERROR_MESSAGE_TIME.get(playerUuid)) > MESSAGE_COOLDOWN_MS) {
                user.displayClientMessage(Component.literal("§cThis altar requires a Rainbow Wing to activate"), false);
                LAST_ERROR_MESSAGE_TIME.put(playerUuid, currentTime);
            }
            return ItemInteractionResult.FAIL; // Mengindikasikan aksi gagal
        }
    }

}
