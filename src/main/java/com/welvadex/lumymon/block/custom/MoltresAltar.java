/*
 * Turns the block into an altar that, on the server, takes one Ember Feather and summons a wild
 * Moltres through a `pokespawnat` command. The summon is refused while a wild Moltres is already
 * within range. On success it teleports the player 52 blocks straight up and adds darkness and
 * slowness. It then plays sounds and bursts particles around the new position and runs one of
 * twelve command strings chosen by a 1 to 100 roll. Other items get a chat reminder, limited to
 * once per 30 seconds per player through a static map.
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

public class MoltresAltar extends Block {
    /**
     * This map is separate from MewShrine's, so the two block types keep independent reminder
     * timers.
     */
    private static final ConcurrentHashMap<UUID, Long> LAST_ERROR_MESSAGE_TIME = new ConcurrentHashMap<>();
    private static final long MESSAGE_COOLDOWN_MS = 30000;

    /**
     * The search reaches 60 blocks out on every axis from the altar block.
     */
    private static final double CHECK_RADIUS = 60.0;

    public MoltresAltar(BlockBehaviour.Properties settings) {
        super(settings);
    }

    @Override
    public ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level world, BlockPos pos, Player user, InteractionHand hand, BlockHitResult hit) {
        // On the client, a non-empty stack other than the feather fails immediately. The feather
        // or an empty hand returns SUCCESS, and the server decides the outcome.
        if (world.isClientSide()) {
            if (!stack.isEmpty() && stack.getItem() != ModItems.EMBER_FEATHER) {
                return ItemInteractionResult.FAIL;
            }
            return ItemInteractionResult.SUCCESS;
        }

        if (stack.getItem() == ModItems.EMBER_FEATHER) {

            // inflate grows the one-block box by 60 on each side, giving a 121-block cube centred
            // on the altar.
            AABB searchBox = new AABB(pos).inflate(CHECK_RADIUS);
            List<PokemonEntity> nearbyPokemon = world.getEntitiesOfClass(
                    PokemonEntity.class,
                    searchBox,
                    (entity) -> {
                        // The species name is compared without regard to case. Owned Moltres are
                        // excluded, so only wild ones block a new summon.
                        boolean isSpeciesMatch = entity.getPokemon().getSpecies().getName().equalsIgnoreCase("moltres");
                        boolean isWild = !entity.getPokemon().isPlayerOwned();
                        return isSpeciesMatch && isWild;
                    }
            );

            // This check runs before shrink, so a refused summon keeps the feather. The true flag
            // shows the message in the action bar rather than in chat.
            if (!nearbyPokemon.isEmpty()) {
                user.displayClientMessage(Component.literal("§cMoltres is already nearby! Catch it or defeat it first."), true);
                return ItemInteractionResult.FAIL;
            }

            Random random = new Random();
            // The roll runs from 1 to 100. Rolls 1 to 20 are 20%, then each of the seven bands 21
            // to 90 is 10%. Rolls 91 to 95 are 5%, 96 to 98 are 3%, and 99 and 100 are 1% each.
            // The last two presets are shiny.
            int randomNumber = random.nextInt(100) + 1;
            String pokespawnCommand;

            if (randomNumber <= 20) {
                pokespawnCommand = "pokespawnat ^ ^1 ^4 moltres level=50 aspect=legendary";
            } else if (randomNumber <= 30) {
                pokespawnCommand = "pokespawnat ^ ^1 ^4 moltres level=50 hp_iv=25 defence_iv=25 special_defence_iv=25 aspect=legendary";
            } else if (randomNumber <= 40) {
                pokespawnCommand = "pokespawnat ^ ^1 ^4 moltres level=50 special_attack_iv=25 special_defence_iv=25 speed_iv=25 aspect=legendary";
            } else if (randomNumber <= 50) {
                pokespawnCommand = "pokespawnat ^ ^1 ^4 moltres level=50 hp_iv=25 special_attack_iv=25 speed_iv=25 aspect=legendary";
            } else if (randomNumber <= 60) {
                pokespawnCommand = "pokespawnat ^ ^1 ^4 moltres level=55 special_attack_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 70) {
                pokespawnCommand = "pokespawnat ^ ^1 ^4 moltres level=55 defence_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 80) {
                pokespawnCommand = "pokespawnat ^ ^1 ^4 moltres level=55 hp_iv=31 special_attack_iv=31 special_defence_iv=31 aspect=legendary";
            } else if (randomNumber <= 90) {
                pokespawnCommand = "pokespawnat ^ ^1 ^4 moltres level=55 hp_iv=31 special_attack_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 95) {
                pokespawnCommand = "pokespawnat ^ ^1 ^4 moltres level=55 hp_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 98) {
                pokespawnCommand = "pokespawnat ^ ^1 ^4 moltres level=60 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=timid aspect=legendary";
            } else if (randomNumber == 99) {
                pokespawnCommand = "pokespawnat ^ ^1 ^4 moltres shiny level=60 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=timid";
            } else {
                pokespawnCommand = "pokespawnat ^ ^1 ^4 moltres shiny level=50 hp_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31";
            }

            // The teleport is vertical only. X, Z and facing are unchanged.
            double teleportYOffset = 52.0;

            SoundEvent sound1 = SoundEvents.BLAZE_SHOOT;
            SoundEvent sound2 = SoundEvents.DRAGON_FIREBALL_EXPLODE;
            SoundEvent sound3 = SoundEvents.ENDER_DRAGON_FLAP;
            SoundEvent sound4 = SoundEvents.ENDER_DRAGON_GROWL;

            ParticleOptions particleType1 = ParticleTypes.FLAME;
            ParticleOptions particleType2 = ParticleTypes.CLOUD;
            ParticleOptions particleType3 = ParticleTypes.GLOW;

            double pokemonSpawnRelOffsetY = 1.0;
            double pokemonSpawnRelOffsetZ = 3.0;

            // The feather is taken after the nearby-Moltres check. It is not returned if the later
            // steps stop.
            stack.shrink(1);

            if (user instanceof ServerPlayer serverPlayer) {
                // The player moves to the same level at y + 52 and keeps their yaw and pitch.
                // Every position used below is read after this move.
                serverPlayer.teleportTo((ServerLevel) world, serverPlayer.getX(), serverPlayer.getY() + teleportYOffset, serverPlayer.getZ(),
                        serverPlayer.getYRot(), serverPlayer.getXRot());

                serverPlayer.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 80, 2, false, false, false));
                serverPlayer.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 10, false, false, false));

                Vec3 playerNewPos = serverPlayer.position();

                Vec3 playerLookVec = serverPlayer.getLookAngle();

                // The horizontal look components are scaled by 3, and the height is raised by 1.
                // For a player at (0, 70, 0) facing +Z with look (0, 0, 1), the teleport gives (0,
                // 122, 0) and the point (0, 123, 3). The particles are then centred at (0, 124,
                // 3).
                double spawnX = playerNewPos.x + playerLookVec.x * pokemonSpawnRelOffsetZ;
                double spawnY = playerNewPos.y + pokemonSpawnRelOffsetY;
                double spawnZ = playerNewPos.z + playerLookVec.z * pokemonSpawnRelOffsetZ;

                if (sound1 != null) {
                    // All four sounds play at the player's new position at volume 10 and pitch
                    // 0.8. The null player argument includes the user among the listeners.
                    world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound1, SoundSource.MASTER, 10.0F, 0.8F);
                }
                if (sound2 != null) {
                    world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound2, SoundSource.MASTER, 10.0F, 0.8F);
                }
                if (sound3 != null) {
                    world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound3, SoundSource.MASTER, 10.0F, 0.8F);
                }
                if (sound4 != null) {
                    world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound4, SoundSource.MASTER, 10.0F, 0.8F);
                }

                if (world instanceof ServerLevel serverWorld) {

                    // Each type sends 5000 particles spread up to 5 blocks on each axis. Only the
                    // speed differs: 0.1, 0.05 and 0.02.
                    if (particleType1 != null) serverWorld.sendParticles(particleType1, spawnX, spawnY + 1, spawnZ, 5000, 5, 5, 5, 0.1);
                    if (particleType2 != null) serverWorld.sendParticles(particleType2, spawnX, spawnY + 1, spawnZ, 5000, 5, 5, 5, 0.05);
                    if (particleType3 != null) serverWorld.sendParticles(particleType3, spawnX, spawnY + 1, spawnZ, 5000, 5, 5, 5, 0.02);
                }

                MinecraftServer server = serverPlayer.getServer();
                if (server != null) {
                    // The source takes the player's post-teleport position and rotation, raised to
                    // permission level 4. The caret coordinates "^ ^1 ^4" therefore mean 1 block
                    // up and 4 blocks forward along the player's facing.
                    CommandSourceStack pokespawnSource = serverPlayer.createCommandSourceStack().withPermission(4);

                    try {
                        server.getCommands().getDispatcher().execute(
                                server.getCommands().getDispatcher().parse(pokespawnCommand, pokespawnSource));
                        serverPlayer.displayClientMessage(Component.literal("§aA Legendary Pokémon has been summoned!"), false);
                    } catch (CommandSyntaxException e) {
                        serverPlayer.displayClientMessage(Component.literal("§cError executing command: " + e.getMessage()), false);
                        LumyMon.LOGGER.error("Error executing pokespawn command: {}", pokespawnCommand, e);
                    }
                }
                // CONSUME is returned even when the command throws, because the feather is already
                // gone.
                return ItemInteractionResult.CONSUME;
            }
            return ItemInteractionResult.FAIL;
        } else {
            long currentTime = System.currentTimeMillis();
            UUID playerUuid = user.getUUID();

            // The reminder appears when the player has no entry or the last one is more than 30000
            // ms old. The timestamp is reset only when the message is actually shown.
            if (!LAST_ERROR_MESSAGE_TIME.containsKey(playerUuid) ||
                    (currentTime - LAST_ERROR_MESSAGE_TIME.get(playerUuid) > MESSAGE_COOLDOWN_MS)) {

                user.displayClientMessage(Component.literal("§cThis altar requires an Ember Feather to activate"), false);
                LAST_ERROR_MESSAGE_TIME.put(playerUuid, currentTime);
            }

            return ItemInteractionResult.FAIL;
        }
    }
}
