/*
 * Handles right-clicks on a horizontally facing altar block: on the server, an Earth Core in hand
 * summons a wild Groudon with the pokespawnat command on top of a Summon Anchor block found near
 * the altar. useItemOn first refuses if a wild Groudon is already in range, then scans for the
 * anchor, rolls one of twelve spawn presets, takes one item, applies effects, sounds and
 * particles, and finally dispatches the command with permission level 4. The missing-anchor and
 * wrong-item messages share one per-player timestamp map, so a player sees neither again until
 * more than 30 seconds after the last one shown.
 */
package com.welvadex.lumymon.block.custom;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.welvadex.lumymon.LumyMon;
import com.welvadex.lumymon.block.ModBlocks;
import com.welvadex.lumymon.item.ModItems;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class GroudonAltar extends HorizontalDirectionalBlock {
    /**
     * Registered by createBlockStateDefinition, which runs inside the superclass constructor, so
     * the constructor can already set a default value for it.
     */
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    // Cota: 30 detik (30000 ms)
    private static final ConcurrentHashMap<UUID, Long> LAST_ERROR_MESSAGE_TIME = new ConcurrentHashMap<>();
    private static final long MESSAGE_COOLDOWN_MS = 30000;

    /**
     * Half-width of the search box: inflating a one-block box by 60 gives a 121-block cube centred
     * on the altar, not a sphere.
     */
    private static final double CHECK_RADIUS = 60.0; // Radius pengecekan Groudon

    /**
     * Rebuilds the block from its Properties alone; codec() hands this to the
     * HorizontalDirectionalBlock machinery.
     */
    public static final MapCodec<GroudonAltar> CODEC = simpleCodec(GroudonAltar::new);

    public GroudonAltar(BlockBehaviour.Properties settings) {
        super(settings);
        registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // The block takes the horizontal direction the placing player is looking in.
        return this.defaultBlockState().setValue(FACING, ctx.getHorizontalDirection());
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
        // The client only predicts the outcome: an empty hand or an Earth Core shows the use
        // animation, anything else fails at once; the server branch below decides what really
        // happens.
        if (world.isClientSide()) {
            // Cek item hanya di sisi klien untuk visual
            if (!stack.isEmpty() && stack.getItem() != ModItems.EARTH_CORE) {
                return ItemInteractionResult.FAIL;
            }
            return ItemInteractionResult.SUCCESS; // Memberi sinyal klien untuk animasi/suara
        }

        Random random = new Random();
        // Uniform value from 1 to 100 inclusive; it is rolled before the item check but only read
        // in the Earth Core branch to pick a preset.
        int randomNumber = random.nextInt(100) + 1; // Angka acak untuk Groudon

        if (stack.getItem() == ModItems.EARTH_CORE) {
            // Cek Groudon terdekat
            AABB searchBox = new AABB(pos).inflate(CHECK_RADIUS);
            List<PokemonEntity> nearbyPokemon = world.getEntitiesOfClass(PokemonEntity.class, searchBox,
                    entity -> {
                        String speciesName = entity.getPokemon().getSpecies().getName().toLowerCase();
                        boolean isSpeciesMatch = speciesName.equals("groudon");
                        // Player-owned Groudon are ignored, so a summoner's own party Groudon
                        // never blocks another summon.
                        boolean isWild = !entity.getPokemon().isPlayerOwned(); // Hanya periksa Groudon liar
                        return isSpeciesMatch && isWild;
                    });

            if (!nearbyPokemon.isEmpty()) {
                // The true flag sends this to the action bar rather than chat, and unlike the
                // other failures it has no cooldown.
                user.displayClientMessage(Component.literal("§cGroudon is already nearby! Catch it or defeat it first"), true);
                return ItemInteractionResult.FAIL; // Mengindikasikan aksi gagal
            }

            // --- Cari Summon Anchor di sekitar Altar ---
            BlockPos summonAnchorPos = null;
            // The scan covers 51 by 51 columns over 26 layers, 10 below to 15 above the altar, so
            // up to 67,626 block states are read per use.
            int searchRadiusXZ = 25;
            int searchHeightUp = 15;
            int searchHeightDown = 10;

            // Layers are walked from the lowest up, then x, then z, so the first anchor met in
            // that order wins. Each break only leaves its own loop, hence the repeated null checks
            // to stop the outer two.
            for (int yOffset = -searchHeightDown; yOffset <= searchHeightUp; yOffset++) {
                for (int xOffset = -searchRadiusXZ; xOffset <= searchRadiusXZ; xOffset++) {
                    for (int zOffset = -searchRadiusXZ; zOffset <= searchRadiusXZ; zOffset++) {
                        BlockPos currentCheckPos = pos.offset(xOffset, yOffset, zOffset);
                        if (world.getBlockState(currentCheckPos).is(ModBlocks.SUMMON_ANCHOR)) {
                            summonAnchorPos = currentCheckPos;
                            break;
                        }
                    }
                    if (summonAnchorPos != null) break;
                }
                if (summonAnchorPos != null) break;
            }

            // Jika Summon Anchor tidak ditemukan
            if (summonAnchorPos == null) {
                long currentTime = System.currentTimeMillis();
                UUID playerUuid = user.getUUID();
                // A message shown at 0 ms means a click at 20,000 ms fails silently and one at
                // 30,001 ms shows it again; the wrong-item branch reads and writes the same entry.
                if (!LAST_ERROR_MESSAGE_TIME.containsKey(playerUuid) || (currentTime - LAST_ERROR_MESSAGE_TIME.get(playerUuid)) > MESSAGE_COOLDOWN_MS) {
                    user.displayClientMessage(Component.literal("§cSummon Anchor not found near the Altar"), false);
                    LAST_ERROR_MESSAGE_TIME.put(playerUuid, currentTime);
                }
                return ItemInteractionResult.FAIL;
            }
            // --- Akhir pencarian Summon Anchor ---

            // Menggunakan koordinat spawn dari Summon Anchor
            double finalGroudonSpawnX = summonAnchorPos.getX() + 0.5;
            double finalGroudonSpawnY = summonAnchorPos.getY() + 1;
            double finalGroudonSpawnZ = summonAnchorPos.getZ() + 0.5;

            String pokespawnCommand;

            // Logika acak untuk command Groudon
            if (randomNumber <= 20) {
                pokespawnCommand = "groudon level=60 aspect=legendary";
            } else if (randomNumber <= 30) {
                pokespawnCommand = "groudon level=60 hp_iv=25 attack_iv=25 defence_iv=25 aspect=legendary";
            } else if (randomNumber <= 40) {
                pokespawnCommand = "groudon level=60 hp_iv=25 defence_iv=25 speed_iv=25 aspect=legendary";
            } else if (randomNumber <= 50) {
                pokespawnCommand = "groudon level=60 attack_iv=25 defence_iv=25 speed_iv=25 aspect=legendary";
            } else if (randomNumber <= 60) {
                pokespawnCommand = "groudon level=65 special_attack_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 70) {
                pokespawnCommand = "groudon level=65 defence_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 80) {
                pokespawnCommand = "groudon level=65 hp_iv=31 attack_iv=31 special_attack_iv=31 aspect=legendary";
            } else if (randomNumber <= 90) {
                pokespawnCommand = "groudon level=65 hp_iv=31 attack_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 95) {
                pokespawnCommand = "groudon level=65 hp_iv=31 attack_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 98) {
                pokespawnCommand = "groudon level=70 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=adamant aspect=legendary";
            } else if (randomNumber == 99) {
                // Only values 99 and 100 reach the shiny presets, and they carry no
                // aspect=legendary.
                pokespawnCommand = "groudon shiny level=70 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=adamant";
            } else {
                pokespawnCommand = "groudon shiny level=60 hp_iv=31 attack_iv=31 defence_iv=31 speed_iv=31";
            }

            // Efek & Suara
            SoundEvent sound1 = SoundEvents.LAVA_AMBIENT;
            SoundEvent sound2 = SoundEvents.WITHER_SPAWN;
            SoundEvent sound3 = SoundEvents.ENDER_DRAGON_GROWL;
            SoundEvent sound4 = SoundEvents.GENERIC_BURN;

            // Particles appear 2 blocks above the spawn point, that is 3 blocks above the anchor's
            // base.
            double particleRelOffsetY = 2.0;
            double particleRelOffsetZ = 0.0;

            // The item is taken before the effects and the command, so a command that then throws
            // still costs one Earth Core.
            stack.shrink(1); // Konsumsi item

            if(user instanceof ServerPlayer serverPlayer) { // Pastikan pemain adalah ServerPlayer
                // Beri efek pada pemain setelah item dikonsumsi
                serverPlayer.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 40, 3, false, false, false));
                serverPlayer.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 10, false, false, false));

                // Logika suara & partikel untuk Groudon SERVER (menggunakan world dari useItemOn)
                Vec3 playerNewPos = serverPlayer.position();
                if (sound1 != null) world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound1, SoundSource.MASTER, 10.0f, 0.8f);
                if (sound2 != null) world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound2, SoundSource.MASTER, 10.0f, 0.7f);
                if (sound3 != null) world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound3, SoundSource.MASTER, 20.0f, 1.0f);
                if (sound4 != null) world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound4, SoundSource.MASTER, 20.0f, 1.0f);

                if (world instanceof ServerLevel serverWorld) {
                    // All five bursts share the same centre; counts and spreads differ, and FLASH
                    // is a single particle with no spread.
                    serverWorld.sendParticles(ParticleTypes.LAVA, finalGroudonSpawnX, finalGroudonSpawnY + particleRelOffsetY, finalGroudonSpawnZ + particleRelOffsetZ, 500, 1.0, 1.0, 1.0, 0.1);
                    serverWorld.sendParticles(ParticleTypes.SMOKE, finalGroudonSpawnX, finalGroudonSpawnY + particleRelOffsetY, finalGroudonSpawnZ + particleRelOffsetZ, 300, 0.5, 0.5, 0.5, 0.05);
                    serverWorld.sendParticles(ParticleTypes.FALLING_LAVA, finalGroudonSpawnX, finalGroudonSpawnY + particleRelOffsetY, finalGroudonSpawnZ + particleRelOffsetZ, 100, 0.2, 0.2, 0.2, 0.05);
                    serverWorld.sendParticles(ParticleTypes.FLASH, finalGroudonSpawnX, finalGroudonSpawnY + particleRelOffsetY, finalGroudonSpawnZ + particleRelOffsetZ, 1, 0.0, 0.0, 0.0, 0.0);
                    serverWorld.sendParticles(ParticleTypes.POOF, finalGroudonSpawnX, finalGroudonSpawnY + particleRelOffsetY, finalGroudonSpawnZ + particleRelOffsetZ, 400, 1.5, 1.5, 1.5, 0.2);
                }

                // Eksekusi command spawning
                MinecraftServer server = serverPlayer.getServer();
                if (server != null) {
                    // Raising the source to level 4 lets the command run even for a player without
                    // operator rights; the coordinates in the command are absolute, so the
                    // player's own position does not matter.
                    CommandSourceStack spawnSource = serverPlayer.createCommandSourceStack().withPermission(4);

                    try {
                        // Math.floor takes the centre back to the anchor's x and z (10.5 -> 10,
                        // -2.5 -> -3). The y value is exact, at the anchor's y plus 1.
                        String finalSpawnCommand = String.format("pokespawnat %d %d %d %s",
                                (int)Math.floor(finalGroudonSpawnX),
                                (int)finalGroudonSpawnY,
                                (int)Math.floor(finalGroudonSpawnZ),
                                pokespawnCommand);
                        // Parsing and executing are separate steps; a bad argument surfaces from
                        // execute as a CommandSyntaxException, caught below.
                        server.getCommands().getDispatcher().execute(
                                server.getCommands().getDispatcher().parse(finalSpawnCommand, spawnSource)
                        );
                        serverPlayer.displayClientMessage(Component.literal("§aA Legendary Pokémon has been summoned!"), false);
                    } catch (CommandSyntaxException e) {
                        serverPlayer.displayClientMessage(Component.literal("§cError executing command: " + e.getMessage()), false);
                        // The log records the preset part of the command, not the full string with
                        // coordinates.
                        LumyMon.LOGGER.error("Error executing pokespawn command: {}", pokespawnCommand, e);
                    }
                }
                // CONSUME is returned for every ServerPlayer once the item is taken, even when the
                // server is null or the command threw.
                return ItemInteractionResult.CONSUME; // Mengindikasikan item dikonsumsi dan aksi berhasil
            }
            return ItemInteractionResult.FAIL;
        } else {
            // Pesan cooldown
            long currentTime = System.currentTimeMillis();
            UUID playerUuid = user.getUUID();
            // Reached with an empty hand or any other item; it shares the cooldown entry with the
            // missing-anchor message.
            if (!LAST_ERROR_MESSAGE_TIME.containsKey(playerUuid) || (currentTime - LAST_ERROR_MESSAGE_TIME.get(playerUuid)) > MESSAGE_COOLDOWN_MS) {
                user.displayClientMessage(Component.literal("§cThis altar requires an Earth Core to activate"), false);
                LAST_ERROR_MESSAGE_TIME.put(playerUuid, currentTime);
            }
            return ItemInteractionResult.FAIL; // Mengindikasikan aksi gagal
        }
    }

}
