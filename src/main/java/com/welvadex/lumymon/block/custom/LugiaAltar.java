/*
 * Implements an altar block that summons a wild Lugia in front of the player. A player must use a
 * Silver Wing on it on the server, and the block then runs a pokespawnat command with that player
 * as the source. The interaction method first checks for a wild Lugia within 60 blocks, then rolls
 * 1 to 100 to choose one of twelve command strings. It then consumes the wing, applies darkness
 * and slowness, plays sounds and particles, and runs the command. The spawn point is not a
 * searched block; it follows the player's position and view. Only the wrong-item message is
 * throttled, per player, by a static map.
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

/**
 * Custom LugiaAltar block
 * Handles specific interaction with Silver Wing and summoning
 */
public class LugiaAltar extends Block {
    /**
     * Maps each player UUID to the millisecond time of their last wrong-item message. It is
     * static, so every Lugia altar shares it, but it is separate from the Latios altar's map.
     */
    private static final ConcurrentHashMap<UUID, Long> LAST_ERROR_MESSAGE_TIME = new ConcurrentHashMap<>();
    /**
     * A repeat message is shown only after more than 30000 ms.
     */
    private static final long MESSAGE_COOLDOWN_MS = 30000;
    /**
     * The Lugia search box reaches 60 blocks past the altar's own block on every side.
     */
    private static final double CHECK_RADIUS = 60.0;

    public LugiaAltar(BlockBehaviour.Properties settings) {super(settings);}

    @Override
    public ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level world, BlockPos pos,
                                              Player user, InteractionHand hand, BlockHitResult hit) {
        // The client only predicts the result. A held item other than the wing fails, while the
        // wing or an empty hand reports success.
        if (world.isClientSide()) {
            if (!stack.isEmpty() && stack.getItem() != ModItems.SILVER_WING) {
                return ItemInteractionResult.FAIL;
            }
            return ItemInteractionResult.SUCCESS;
        }
        // Rolls 1 to 100 inclusive before the item check; the result chooses the command string
        // below.
        Random random = new Random();
        int randomNumber = random.nextInt(100) + 1;
        if (stack.getItem() == ModItems.SILVER_WING) {
            AABB searchBox = new AABB(pos).inflate(CHECK_RADIUS);
            List<PokemonEntity> nearbyPokemon = world.getEntitiesOfClass(
                PokemonEntity.class,
                searchBox,
                entity -> {
                    // Case-insensitive species match. Owned Lugia are ignored, so only a wild one
                    // blocks summoning.
                    String speciesName = entity.getPokemon().getSpecies().getName().toLowerCase();
                    boolean isSpeciesMatch = speciesName.equals("lugia");
                    boolean isWild = !entity.getPokemon().isPlayerOwned();
                    return isSpeciesMatch && isWild;
                }
            );

            if (!nearbyPokemon.isEmpty()) {
                // Goes to the action bar, is not throttled, and keeps the wing.
                user.displayClientMessage(Component.literal("§cLugia is already nearby! Catch it or defeat it first"), true);
                return ItemInteractionResult.FAIL;
            }
            
            String pokespawnCommand;
            // Each string uses caret coordinates, which resolve against the command source's
            // position and rotation: 9 blocks forward and 4.5 up. The source is the player, so the
            // spawn follows where they look. The bounds are cumulative, so a roll of 96 falls
            // through to the 98 branch.
            if (randomNumber <= 20) {// 20% Rate
                pokespawnCommand = "pokespawnat ^ ^4.5 ^9 lugia level=60 aspect=legendary";
            } else if (randomNumber <= 30) {// 10% Rate
                pokespawnCommand = "pokespawnat ^ ^4.5 ^9 lugia level=60 hp_iv=25 defence_iv=25 special_defence_iv=25 aspect=legendary";
            } else if (randomNumber <= 40) {// 10% Rate
                pokespawnCommand = "pokespawnat ^ ^4.5 ^9 lugia level=60 defence_iv=25 special_defence_iv=25 speed_iv=25 aspect=legendary";
            } else if (randomNumber <= 50) {// 10% Rate
                pokespawnCommand = "pokespawnat ^ ^4.5 ^9 lugia level=60 hp_iv=25 special_defence_iv=25 speed_iv=25 aspect=legendary";
            } else if (randomNumber <= 60) {// 10% Rate
                pokespawnCommand = "pokespawnat ^ ^4.5 ^9 lugia level=65 special_attack_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 70) {// 10% Rate
                pokespawnCommand = "pokespawnat ^ ^4.5 ^9 lugia level=65 defence_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 80) {// 10% Rate
                pokespawnCommand = "pokespawnat ^ ^4.5 ^9 lugia level=65 hp_iv=31 defence_iv=31 special_defence_iv=31 aspect=legendary";
            } else if (randomNumber <= 90) {// 10% Rate
                pokespawnCommand = "pokespawnat ^ ^4.5 ^9 lugia level=65 hp_iv=31 defence_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 95) {// 5% Rate
                pokespawnCommand = "pokespawnat ^ ^4.5 ^9 lugia level=65 hp_iv=31 defence_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 98) {// 3% Rate
                pokespawnCommand = "pokespawnat ^ ^4.5 ^9 lugia level=70 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=bold aspect=legendary";
            } else if (randomNumber == 99) {// 1% Rate
                pokespawnCommand = "pokespawnat ^ ^4.5 ^9 lugia shiny level=70 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=bold";
            } else {// 1% Rate
                pokespawnCommand = "pokespawnat ^ ^4.5 ^9 lugia shiny level=60 hp_iv=31 attack_iv=31 defence_iv=31 speed_iv=31";
            }

            SoundEvent sound1 = SoundEvents.AMBIENT_UNDERWATER_LOOP;
            SoundEvent sound2 = SoundEvents.ENDER_DRAGON_GROWL;
            SoundEvent sound3 = SoundEvents.ENDER_DRAGON_FLAP;
            SoundEvent sound4 = SoundEvents.CONDUIT_ACTIVATE;
            // Particles sit 2 blocks above the computed spawn height and 3 blocks further along
            // world z, whichever way the player faces.
            double particleRelOffsetY = 2.0;
            double particleRelOffsetZ = 3.0;

            // The wing is taken here, after the nearby-Lugia check and before the effects.
            stack.shrink(1);

            // Darkness + Slowness on Ritual Start
            if (user instanceof ServerPlayer serverPlayer) {
                // Darkness lasts 80 ticks at amplifier 2 and slowness 60 ticks at amplifier 10, so
                // the darkness outlasts the slowness by one second. The false flags hide particles
                // and icon.
                serverPlayer.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 80, 2, false, false, false));
                serverPlayer.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 10, false, false, false));
            } else {
                return ItemInteractionResult.FAIL;
            }
            Vec3 playerNewPos = user.position();
            // serverPlayer stays in scope here because the else branch returns.
            Vec3 playerLookVec = serverPlayer.getLookAngle();
            final double pokemonSpawnRelOffsetY = 4.5;
            final double pokemonSpawnRelOffsetZ = 9.0;
            // Only the horizontal parts of the unit look vector are scaled by 9, and looking up or
            // down shrinks them, pulling the point closer. For example, a player at (0, 64, 0)
            // looking along +x gives (9, 68.5, 0), with particles at (9, 70.5, 3).
            final double spawnX = playerNewPos.x + (playerLookVec.x * pokemonSpawnRelOffsetZ);
            final double spawnY = playerNewPos.y + pokemonSpawnRelOffsetY;
            final double spawnZ = playerNewPos.z + (playerLookVec.z * pokemonSpawnRelOffsetZ);

            if (sound1 != null) {
                // All four sounds play at the player's position for every nearby listener. The
                // lower pitches deepen the first two.
                world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound1, SoundSource.MASTER, 10.0F, 0.8F);
            }
            if (sound2 != null) {
                world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound2, SoundSource.MASTER, 10.0F, 0.7F);
            }
            if (sound3 != null) {
                world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound3, SoundSource.MASTER, 20.0F, 1.0F);
            }
            if (sound4 != null) {
                world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound4, SoundSource.MASTER, 20.0F, 1.0F);
            }

            // The arguments are the count, then the x, y, z spread, then the speed. FLASH fires
            // once with no spread.
            if (world instanceof ServerLevel serverWorld) {
                serverWorld.sendParticles(ParticleTypes.BUBBLE_COLUMN_UP, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 500, 1.0, 1.0, 1.0, 0.1);
                serverWorld.sendParticles(ParticleTypes.BUBBLE, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 300, 0.5, 0.5, 0.5, 0.05);
                serverWorld.sendParticles(ParticleTypes.NAUTILUS, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 100, 0.2, 0.2, 0.2, 0.05);
                serverWorld.sendParticles(ParticleTypes.FLASH, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 1, 0.0, 0.0, 0.0, 0.0);
                serverWorld.sendParticles(ParticleTypes.CRIT, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 200, 1.0, 1.0, 1.0, 0.1);
            }

            MinecraftServer server = serverPlayer.getServer();
            if (server != null) {
                // Runs as the player at permission level 4, whatever the player's own level. The
                // player also supplies the position and rotation the caret coordinates resolve
                // against.
                CommandSourceStack pokespawnSource = serverPlayer.createCommandSourceStack().withPermission(4);
                // One catch covers both parse and run errors, since executing a failed parse
                // throws. Success is reported whenever execute does not throw.
                try {
                    server.getCommands().getDispatcher().execute(
                        server.getCommands().getDispatcher().parse(pokespawnCommand, pokespawnSource)
                    );
                    serverPlayer.displayClientMessage(Component.literal("§aA Legendary Pokémon has been summoned!"), false);
                } catch (CommandSyntaxException e) {
                    serverPlayer.displayClientMessage(Component.literal("§cError executing command: " + e.getMessage()), false);
                    LumyMon.LOGGER.error("Error executing pokespawn command: {}", pokespawnCommand, e);
                }
            }

            // CONSUME is returned once the wing is taken, even if no server was available to run
            // the command.
            return ItemInteractionResult.CONSUME;
        }
        // Reached with any other item or an empty hand. The message shows at most once per 30
        // seconds per player.
        long currentTime = System.currentTimeMillis();
        UUID playerUuid = user.getUUID();
        if (!LAST_ERROR_MESSAGE_TIME.containsKey(playerUuid) || 
            currentTime - LAST_ERROR_MESSAGE_TIME.get(playerUuid) > MESSAGE_COOLDOWN_MS) {
            user.displayClientMessage(Component.literal("§cThis altar requires a Silver Wing to activate"), false);
            LAST_ERROR_MESSAGE_TIME.put(playerUuid, currentTime);
        }
        return ItemInteractionResult.FAIL;
    }
}
