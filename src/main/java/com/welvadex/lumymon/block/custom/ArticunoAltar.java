/*
 * Turns a block into an altar that spawns a wild Articuno through the pokespawnat command when a
 * Glacier Feather is used on it on the server. useItemOn is the only entry point. It refuses if a
 * wild Articuno already stands nearby, picks one of twelve spawn commands by a 1–100 roll and
 * takes a feather. It then lifts the player 48 blocks with darkness and slowness, plays sounds and
 * particles around the new position, and runs the command from that player's source. Uses with any
 * other item share a per-player message cooldown kept in a static map common to every altar block.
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
import net.minecraft.core.particles.ParticleOptions;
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

public class ArticunoAltar extends Block {
    // Static ConcurrentHashMap to track error message times for each player (by UUID)
    private static final ConcurrentHashMap<UUID, Long> LAST_ERROR_MESSAGE_TIME = new ConcurrentHashMap<>();
    private static final long MESSAGE_COOLDOWN_MS = 30000; // 30 seconds cooldown for repeat messages
    /**
     * The altar's one-block box is inflated by this on every side, so the search covers a
     * 121-block cube centred on the altar (1 + 60 + 60).
     */
    private static final double CHECK_RADIUS = 60.0; // Radius to check for Articuno around the altar

    public ArticunoAltar(BlockBehaviour.Properties settings) {
        super(settings);
    }

    /**
     * The client branch only predicts the outcome; all checks, item use and spawning happen on the
     * server path below it.
     */
    @Override
    public ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level world, BlockPos pos,
                                              Player user, InteractionHand hand, BlockHitResult hit) {
        // Handling client-side logic
        if (world.isClientSide()) {
            // Empty hands and feathers are predicted as SUCCESS and anything else as FAIL; on the
            // server an empty hand reaches the cooldown message branch at the end.
            if (stack.isEmpty() || stack.getItem() == ModItems.GLACIER_FEATHER) {
                return ItemInteractionResult.SUCCESS;
            }
            return ItemInteractionResult.FAIL;
        }

        // Check if the player is using the correct item
        if (stack.getItem() == ModItems.GLACIER_FEATHER) {
            // Check for existing wild Articuno entities nearby (cobblemon entities only)
            AABB searchBox = new AABB(pos).inflate(CHECK_RADIUS);
            // Only wild Cobblemon entities count: the species name is compared ignoring case, and
            // a player-owned Articuno sent out nearby does not block a new summon.
            List<PokemonEntity> nearbyPokemon = world.getEntitiesOfClass(PokemonEntity.class, searchBox,
                    entity -> {
                        boolean isSpeciesMatch = entity.getPokemon().getSpecies().getName().equalsIgnoreCase("articuno");
                        boolean isWild = !entity.getPokemon().isPlayerOwned();
                        return isSpeciesMatch && isWild;
                    });

            if (!nearbyPokemon.isEmpty()) {
                // The true flag shows the warning in the action bar rather than in chat.
                user.displayClientMessage(Component.literal("§cArticuno is already nearby! Catch it or defeat it first"), true);
                return ItemInteractionResult.FAIL;
            }

            // Generate a random number between 1 and 100
            Random random = new Random();
            // nextInt(100) yields 0–99, so the roll is 1–100 with 1% per value, and the branches
            // below test cumulative upper bounds: a roll of 57 fails <=50 and lands in <=60, a
            // level 55 Articuno with 31 in special attack, special defence and speed.
            int randomNumber = random.nextInt(100) + 1;  // 1-100

            // Dynamic IV logic for Articuno with shiny chance
            String pokespawnCommand;

            // Legendary spawn logic with different IV ranges
            if (randomNumber <= 20) {
                // The "^ ^3 ^2" position is local to the command source, which is the player after
                // the teleport: 3 blocks up and 2 along the look direction. Odds are 20% for this
                // plain level 50, 10% for each of the next seven bands, 5% for 91–95, 3% for
                // 96–98, and 1% each for 99 and 100.
                pokespawnCommand = "pokespawnat ^ ^3 ^2 articuno level=50 aspect=legendary";
            } else if (randomNumber <= 30) {
                pokespawnCommand = "pokespawnat ^ ^3 ^2 articuno level=50 hp_iv=25 defence_iv=25 special_defence_iv=25 aspect=legendary";
            } else if (randomNumber <= 40) {
                pokespawnCommand = "pokespawnat ^ ^3 ^2 articuno level=50 special_attack_iv=25 special_defence_iv=25 speed_iv=25 aspect=legendary";
            } else if (randomNumber <= 50) {
                pokespawnCommand = "pokespawnat ^ ^3 ^2 articuno level=50 defence_iv=25 special_attack_iv=25 speed_iv=25 aspect=legendary";
            } else if (randomNumber <= 60) {
                pokespawnCommand = "pokespawnat ^ ^3 ^2 articuno level=55 special_attack_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 70) {
                pokespawnCommand = "pokespawnat ^ ^3 ^2 articuno level=55 defence_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 80) {
                pokespawnCommand = "pokespawnat ^ ^3 ^2 articuno level=55 hp_iv=31 special_attack_iv=31 special_defence_iv=31 aspect=legendary";
            } else if (randomNumber <= 90) {
                pokespawnCommand = "pokespawnat ^ ^3 ^2 articuno level=55 hp_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 95) {
                pokespawnCommand = "pokespawnat ^ ^3 ^2 articuno level=55 hp_iv=31 defence_iv=31 special_attack_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 98) {
                pokespawnCommand = "pokespawnat ^ ^3 ^2 articuno level=60 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=timid aspect=legendary";
            } else if (randomNumber == 99) {
                // Rolls 99 and 100 are the only shiny results; roll 100 falls to the else below, a
                // level 50 with four 31 IVs, and neither carries aspect=legendary.
                pokespawnCommand = "pokespawnat ^ ^3 ^2 articuno shiny level=60 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=timid";
            } else {
                pokespawnCommand = "pokespawnat ^ ^3 ^2 articuno shiny level=50 hp_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31";
            }

            // Summon logic (teleporting player, applying effects, sound effects, particles, etc.)
            double teleportYOffset = 48.0;
            // These place only the particle burst: 3 blocks along the horizontal part of the look
            // vector and 1 block above the player's raised feet.
            double pokemonSpawnRelOffsetZ = 3.0;
            double pokemonSpawnRelOffsetY = 1.0;

            SoundEvent sound1 = SoundEvents.GLASS_BREAK;
            SoundEvent sound2 = SoundEvents.ILLUSIONER_CAST_SPELL;
            SoundEvent sound3 = SoundEvents.ENDER_DRAGON_FLAP;
            SoundEvent sound4 = SoundEvents.ENDER_DRAGON_GROWL;

            ParticleOptions particleType1 = ParticleTypes.SOUL_FIRE_FLAME;
            ParticleOptions particleType2 = ParticleTypes.CLOUD;
            ParticleOptions particleType3 = ParticleTypes.GLOW;

            // One feather is taken here, before the spawn command runs, and nothing gives it back
            // if the command throws.
            stack.shrink(1);

            if (user instanceof ServerPlayer serverPlayer) {
                // The rotation is passed back unchanged, so the look vector read below still
                // points where the player was facing.
                serverPlayer.teleportTo((ServerLevel) world, serverPlayer.getX(), serverPlayer.getY() + teleportYOffset, serverPlayer.getZ(),
                        serverPlayer.getYRot(), serverPlayer.getXRot());

                // Durations are in ticks: darkness for 80 (4 s at 20 ticks per second) at
                // amplifier 2, and slowness for 60 at amplifier 10. The three false flags turn off
                // ambient, particles and icon.
                serverPlayer.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 80, 2, false, false, false));
                serverPlayer.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 10, false, false, false));

                // This is read after teleportTo, so the sounds, the particles and the command
                // source all use the raised position.
                Vec3 playerNewPos = serverPlayer.position();
                Vec3 playerLookVec = serverPlayer.getLookAngle();
                double spawnX = playerNewPos.x + playerLookVec.x * pokemonSpawnRelOffsetZ;
                double spawnY = playerNewPos.y + pokemonSpawnRelOffsetY;
                double spawnZ = playerNewPos.z + playerLookVec.z * pokemonSpawnRelOffsetZ;

                // A null player argument sends each sound to every nearby listener, and a volume
                // of 10 widens how far it carries.
                if (sound1 != null) world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound1, SoundSource.MASTER, 10.0F, 0.8F);
                if (sound2 != null) world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound2, SoundSource.MASTER, 10.0F, 0.8F);
                if (sound3 != null) world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound3, SoundSource.MASTER, 10.0F, 0.8F);
                if (sound4 != null) world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound4, SoundSource.MASTER, 10.0F, 0.8F);

                if (world instanceof ServerLevel serverWorld) {
                    // Each type sends 5000 particles spread up to 5 blocks on each axis around a
                    // point 2 blocks above the player's feet and 3 blocks ahead; only the speed
                    // differs between the three.
                    if (particleType1 != null) serverWorld.sendParticles(particleType1, spawnX, spawnY + 1, spawnZ, 5000, 5, 5, 5, 0.1);
                    if (particleType2 != null) serverWorld.sendParticles(particleType2, spawnX, spawnY + 1, spawnZ, 5000, 5, 5, 5, 0.05);
                    if (particleType3 != null) serverWorld.sendParticles(particleType3, spawnX, spawnY + 1, spawnZ, 5000, 5, 5, 5, 0.02);
                }

                MinecraftServer server = serverPlayer.getServer();
                if (server != null) {
                    // Permission level 4 lets the spawn run whatever the player's own command
                    // rights are, while the source keeps the player's position and rotation, which
                    // the ^ coordinates depend on.
                    CommandSourceStack pokespawnSource = serverPlayer.createCommandSourceStack().withPermission(4);
                    try {
                        // Parsing and execution are separate dispatcher calls. A
                        // CommandSyntaxException reports to the player and the log, but the
                        // feather stays spent and CONSUME is still returned.
                        server.getCommands().getDispatcher().execute(server.getCommands().getDispatcher().parse(pokespawnCommand, pokespawnSource));
                        serverPlayer.displayClientMessage(Component.literal("§aA Legendary Pokémon has been summoned!"), false);
                    } catch (CommandSyntaxException e) {
                        serverPlayer.displayClientMessage(Component.literal("§cError executing command: " + e.getMessage()), false);
                        LumyMon.LOGGER.error("Error executing pokespawn command: {}", pokespawnCommand, e);
                    }
                }
                return ItemInteractionResult.CONSUME;
            }
            return ItemInteractionResult.FAIL;
        }

        // Implement cooldown for error message
        long currentTime = System.currentTimeMillis();
        // Any item other than the feather, including an empty hand, ends up here.
        UUID playerUuid = user.getUUID();
        // The message shows when the player has no entry or more than 30000 ms have passed. If it
        // was shown at t=0, a retry at t=20000 stays silent, and one at t=30001 shows it again and
        // resets the stored time.
        if (!LAST_ERROR_MESSAGE_TIME.containsKey(playerUuid) ||
                (currentTime - LAST_ERROR_MESSAGE_TIME.get(playerUuid)) > MESSAGE_COOLDOWN_MS) {
            user.displayClientMessage(Component.literal("§cThis altar requires a Glacier Feather to activate"), false);
            LAST_ERROR_MESSAGE_TIME.put(playerUuid, currentTime); // Update the time when message was shown
        }
        return ItemInteractionResult.FAIL;
    }
}
