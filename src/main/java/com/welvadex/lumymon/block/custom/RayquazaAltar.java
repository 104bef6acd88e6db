/*
 * A block that faces horizontally and, on the server, turns a Sky Core into a summoning ritual. It
 * first finds a Summon Anchor block near the altar, then refuses if a wild Rayquaza is already
 * around that anchor. Otherwise it consumes one core, briefly blinds and slows the user, plays
 * sounds and particles, and runs a pokespawnat command one block above the anchor with a randomly
 * rolled spec. The "no anchor" and "wrong item" messages share one static per-player timestamp
 * map, so either one silences both for the cooldown. On the client it only picks SUCCESS or FAIL
 * from the held item.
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

public class RayquazaAltar extends HorizontalDirectionalBlock {
    /**
     * FACING is the only state property; it is registered in createBlockStateDefinition, defaulted
     * to north in the constructor and overwritten on placement.
     */
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    // Store last error message time to prevent spamming the player
    private static final ConcurrentHashMap<UUID, Long> LAST_ERROR_MESSAGE_TIME = new ConcurrentHashMap<>();
    /**
     * Compared with a strict greater-than, so a retry exactly 30000 ms after the last message is
     * still silent; the timer is shared by all altars.
     */
    private static final long MESSAGE_COOLDOWN_MS = 30000; // 30 second cooldown
    /**
     * inflate grows the anchor's one-block box by 60 on every side, so the Rayquaza scan covers
     * 121 blocks per axis, centred on the anchor rather than the altar.
     */
    private static final double CHECK_RADIUS = 60.0; // Radius for checks

    /**
     * simpleCodec builds the codec from the Properties constructor; codec() returns this instance.
     */
    public static final MapCodec<RayquazaAltar> CODEC = simpleCodec(RayquazaAltar::new);

    public RayquazaAltar(BlockBehaviour.Properties settings) {
        super(settings);
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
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
        // Takes the placing player's horizontal facing as-is, not its opposite.
        return this.defaultBlockState().setValue(FACING, ctx.getHorizontalDirection());
    }

    @Override
    public ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level world, BlockPos pos, Player user, InteractionHand hand, BlockHitResult hit) {
        // Don't do anything on client except return appropriate result
        if (world.isClientSide()) {
            // Succeed for an empty hand or a Sky Core
            if (stack.isEmpty() || stack.getItem() == ModItems.SKY_CORE) {
                return ItemInteractionResult.SUCCESS;
            }
            return ItemInteractionResult.FAIL;
        }

        Random random = new Random();
        // Rolls 1 to 100 inclusive with a fresh Random on every use, even when the held item is
        // not a Sky Core.
        int randomNumber = random.nextInt(100) + 1;

        // Only allow Sky Core
        if (stack.getItem() == ModItems.SKY_CORE) {
            // --- Check for Summon Anchor nearby ---
            BlockPos summonAnchorPos = null;
            // The scanned box is 51 by 51 horizontally and 21 tall, 54621 positions per use.
            int searchRadiusXZ = 25; // Search 25 blocks horizontally
            int searchHeightUp = 15; // Search 15 blocks up
            int searchHeightDown = 5; // Search 5 blocks down

            // Layers are scanned from 5 below upward, then x, then z, so the first anchor found on
            // the lowest layer wins; the inner break leaves only the z loop, hence the two null
            // checks that follow.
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

            if (summonAnchorPos == null) {
                // No Summon Anchor nearby, display error (respecting cooldown)
                long currentTime = System.currentTimeMillis();
                UUID playerUuid = user.getUUID();
                // A player with no entry sees the message at once; afterwards it is shown only
                // when more than 30 s have passed since the last recorded one.
                if (!LAST_ERROR_MESSAGE_TIME.containsKey(playerUuid) ||
                        currentTime - LAST_ERROR_MESSAGE_TIME.get(playerUuid) > MESSAGE_COOLDOWN_MS) {
                    user.displayClientMessage(Component.literal("§cSummon Anchor not found near the Altar"), false);
                    LAST_ERROR_MESSAGE_TIME.put(playerUuid, currentTime);
                }
                // Returned before the stack is touched, so the core is kept when no anchor is
                // found.
                return ItemInteractionResult.FAIL;
            }
            // --- END Check for Summon Anchor ---


            // --- Check anchor's surroundings for Mega Rayquaza's presence (uses summonAnchorPos) ---
            AABB searchBox = new AABB(summonAnchorPos).inflate(CHECK_RADIUS); // Use constant

            // Any wild Rayquaza counts, whatever its form, matched by lowercased species name;
            // player-owned ones are ignored so a trainer's own Rayquaza never blocks a summon.
            List<PokemonEntity> nearbyPokemon = world.getEntitiesOfClass(PokemonEntity.class, searchBox, entity -> {
                String speciesName = entity.getPokemon().getSpecies().getName().toLowerCase();
                boolean isSpeciesMatch = speciesName.equals("rayquaza");
                boolean isWild = !entity.getPokemon().isPlayerOwned();
                return isSpeciesMatch && isWild;
            });

            if (!nearbyPokemon.isEmpty()) {
                // The true flag sends this to the action bar, and it is not throttled by the
                // cooldown map.
                user.displayClientMessage(Component.literal("§cMega Rayquaza is already nearby! Catch it or defeat it first"), true);
                return ItemInteractionResult.FAIL;
            }
            // --- END Check anchor's surroundings ---


            // Summon position is centered on the anchor
            double spawnX = summonAnchorPos.getX() + 0.5;
            // X and z add 0.5 to centre on the block; y is the whole block above the anchor.
            double spawnY = summonAnchorPos.getY() + 1; // 1 block above anchor
            double spawnZ = summonAnchorPos.getZ() + 0.5;

            // Determine spawn command
            String spawnCommand;
            // The cumulative bounds give 20% to 1–20, 10% each to the next seven bands, 5% to
            // 91–95, 4% to 96–99 and 1% to exactly 100; for example, a roll of 97 fails every
            // check up to 95 and picks the level 80 adamant spec.
            if (randomNumber <= 20) {
                spawnCommand = "rayquaza mega_evolution=mega level=70 aspect=legendary";
            } else if (randomNumber <= 30) {
                spawnCommand = "rayquaza mega_evolution=mega level=70 attack_iv=25 defence_iv=25 speed_iv=25 aspect=legendary";
            } else if (randomNumber <= 40) {
                spawnCommand = "rayquaza mega_evolution=mega level=70 hp_iv=25 defence_iv=25 speed_iv=25 aspect=legendary";
            } else if (randomNumber <= 50) {
                spawnCommand = "rayquaza mega_evolution=mega level=70 attack_iv=25 special_defence_iv=25 speed_iv=25 aspect=legendary";
            } else if (randomNumber <= 60) {
                spawnCommand = "rayquaza mega_evolution=mega level=75 attack_iv=31 defence_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 70) {
                spawnCommand = "rayquaza mega_evolution=mega level=75 attack_iv=31 special_attack_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 80) {
                spawnCommand = "rayquaza mega_evolution=mega level=75 hp_iv=31 attack_iv=31 special_attack_iv=31 aspect=legendary";
            } else if (randomNumber <= 90) {
                spawnCommand = "rayquaza mega_evolution=mega level=75 hp_iv=31 attack_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 95) {
                spawnCommand = "rayquaza mega_evolution=mega level=75 hp_iv=31 attack_iv=31 defence_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 99) {
                spawnCommand = "rayquaza mega_evolution=mega level=80 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=adamant aspect=legendary";
            } else {
                // Only a roll of exactly 100 reaches this level 100 jolly spec with EVs.
                spawnCommand = "rayquaza mega_evolution=mega level=100 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=jolly attack_ev=252 defence_ev=4 speed_ev=252 aspect=legendary";
            }

            // Effects & sound ids
            SoundEvent sound1 = SoundEvents.ENDER_DRAGON_FLAP;
            SoundEvent sound2 = SoundEvents.LIGHTNING_BOLT_THUNDER;
            SoundEvent sound3 = SoundEvents.PHANTOM_AMBIENT;
            SoundEvent sound4 = SoundEvents.ENDER_DRAGON_GROWL;

            // Particles are drawn 2 blocks above the spawn point, anchorY + 3, while the sounds
            // follow the player.
            final double particleRelOffsetY = 2.0;
            final double particleRelOffsetZ = 0.0; // Relative to center (spawnZ)

            // Consume only one Sky Core
            stack.shrink(1);

            // The core has already been shrunk above, so from here on the item is gone whether or
            // not the spawn command succeeds.
            if (user instanceof ServerPlayer serverPlayer) {
                // Blindness lasts 40 ticks (2 s) at amplifier 0 and slowness 60 ticks (3 s) at
                // amplifier 10; the false flags hide the particles and the icon.
                serverPlayer.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 40, 0, false, false, false));
                serverPlayer.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 10, false, false, false));

                // Sound and particles
                Vec3 playerNewPos = serverPlayer.position();

                // A null player argument sends the sound to everyone nearby, including the user;
                // volumes above 1 widen how far it can be heard.
                if (sound1 != null) world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound1, SoundSource.MASTER, 10.0F, 0.8F);
                if (sound2 != null) world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound2, SoundSource.MASTER, 10.0F, 0.7F);
                if (sound3 != null) world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound3, SoundSource.MASTER, 20.0F, 1.0F);
                if (sound4 != null) world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound4, SoundSource.MASTER, 20.0F, 1.0F);

                if (world instanceof ServerLevel serverWorld) {
                    // Each sendParticles call spreads its count by the given x, y and z offsets
                    // with the last value as speed; FLASH is a single burst.
                    serverWorld.sendParticles(ParticleTypes.CLOUD, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 500, 1.0, 1.0, 1.0, 0.1);
                    serverWorld.sendParticles(ParticleTypes.ELECTRIC_SPARK, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 300, 0.5, 0.5, 0.5, 0.05);
                    serverWorld.sendParticles(ParticleTypes.ENCHANT, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 100, 0.2, 0.2, 0.2, 0.05);
                    serverWorld.sendParticles(ParticleTypes.CRIT, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 100, 0.2, 0.2, 0.2, 0.05);
                    serverWorld.sendParticles(ParticleTypes.FLASH, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 1, 0.0, 0.0, 0.0, 0.0);
                    serverWorld.sendParticles(ParticleTypes.POOF, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 400, 1.5, 1.5, 1.5, 0.2);
                }

                // Execute spawn command via server command impl
                MinecraftServer server = serverPlayer.getServer();
                if (server != null) {
                    // Permission level 4 lets the spawn command run whatever the player's own
                    // operator level is; the coordinates in the command are absolute, so the
                    // source's position does not matter.
                    CommandSourceStack pokespawnSource = serverPlayer.createCommandSourceStack().withPermission(4);
                    try {
                        // Math.floor of anchorX + 0.5 is anchorX (10.5 -> 10, -3.5 -> -4), and
                        // likewise for z. The command therefore targets the block above the
                        // anchor, as y is exactly anchorY + 1.
                        String finalSpawnCommand = String.format(
                                "pokespawnat %d %d %d %s",
                                (int) Math.floor(spawnX),
                                (int) spawnY,
                                (int) Math.floor(spawnZ),
                                spawnCommand
                        );
                        // Parse errors from brigadier surface as a CommandSyntaxException thrown
                        // by execute, which lands in the catch below.
                        server.getCommands().getDispatcher().execute(
                                server.getCommands().getDispatcher().parse(finalSpawnCommand, pokespawnSource)
                        );
                        // Shown once execute returns without throwing; the command's integer
                        // result is not checked.
                        serverPlayer.displayClientMessage(Component.literal("§aA Legendary Mega Pokémon has been summoned!"), false);
                    } catch (CommandSyntaxException e) {
                        // The error reaches both the player and the log, and the consumed core is
                        // not given back.
                        serverPlayer.displayClientMessage(Component.literal("§cError executing command: " + e.getMessage()), false);
                        LumyMon.LOGGER.error("Error executing pokespawn command: {}", spawnCommand, e);
                    }
                }
                // CONSUME is returned even when getServer() yields null and nothing was spawned.
                return ItemInteractionResult.CONSUME;
            }
            return ItemInteractionResult.FAIL;

        } else {
            // Any other item: tell the player a Sky Core is needed (respecting cooldown)
            long currentTime = System.currentTimeMillis();
            UUID playerUuid = user.getUUID();
            // This uses the same map as the missing-anchor message, so a recent message of either
            // kind silences the other for 30 s.
            if (!LAST_ERROR_MESSAGE_TIME.containsKey(playerUuid) ||
                    currentTime - LAST_ERROR_MESSAGE_TIME.get(playerUuid) > MESSAGE_COOLDOWN_MS) {
                user.displayClientMessage(Component.literal("§cThis altar requires a Sky Core to activate"), false);
                LAST_ERROR_MESSAGE_TIME.put(playerUuid, currentTime);
            }
            // FAIL leaves the held stack untouched.
            return ItemInteractionResult.FAIL;
        }
    }

}
