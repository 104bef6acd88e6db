/*
 * Builds a horizontally facing altar block that turns a held Ocean Core into a wild Kyogre spawn
 * at a nearby Summon Anchor block. On the server, useItemOn first scans a box around the altar for
 * an anchor, then refuses if a wild Kyogre is already within range of it. Otherwise it rolls 1–100
 * to choose a spawn spec, takes one core, and applies effects, sounds and particles. It then runs
 * pokespawnat through the server's command dispatcher. A static per-player timestamp map, shared
 * by every altar, rate-limits the two chat error messages.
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

/**
 * Only the horizontal facing state is stored, and the block has no block entity, so each use does
 * all of its work inside useItemOn.
 */
public class KyogreAltar extends HorizontalDirectionalBlock {
    /**
     * Registered as the block's only state property in createBlockStateDefinition, and set to
     * NORTH for the default state.
     */
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    /**
     * Holds the last time, in epoch milliseconds, that each player saw an altar error message. It
     * is static, so one entry covers every altar. Both the missing-anchor message and the
     * wrong-item message read and write the same entry.
     */
    private static final ConcurrentHashMap<UUID, Long> LAST_ERROR_MESSAGE_TIME = new ConcurrentHashMap<>();
    private static final long MESSAGE_COOLDOWN_MS = 30000L;

    private static final double CHECK_RADIUS = 60.0; // Radius around the anchor checked for an existing wild Kyogre

    /**
     * simpleCodec rebuilds the block from its Properties through the constructor; codec() hands it
     * to the base class.
     */
    public static final MapCodec<KyogreAltar> CODEC = simpleCodec(KyogreAltar::new);

    public KyogreAltar(BlockBehaviour.Properties settings) {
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
        // The altar takes the horizontal direction the placing entity is looking, so it faces the
        // same way as the placer.
        return this.defaultBlockState().setValue(FACING, ctx.getHorizontalDirection());
    }

    @Override
    public ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level world,
                                           BlockPos pos, Player user, InteractionHand hand, BlockHitResult hit) {
        // The client only predicts the outcome: FAIL for any other held item, SUCCESS for an Ocean
        // Core or an empty hand. The server branch below makes the real decision.
        if (world.isClientSide) {
            if (!stack.isEmpty() && stack.getItem() != ModItems.OCEAN_CORE) {
                return ItemInteractionResult.FAIL;
            }
            return ItemInteractionResult.SUCCESS;
        }

        // A new Random is made for each use, and the 1–100 roll is drawn before the item is
        // checked, so it is discarded when the item is wrong.
        Random random = new Random();
        int randomNumber = random.nextInt(100) + 1;

        if (stack.getItem() == ModItems.OCEAN_CORE) {
            BlockPos summonAnchorPos = null;
            int searchRadiusXZ = 25;
            int searchHeightUp = 15;
            int searchHeightDown = 5;

            // Look for a Summon Anchor in the area around the altar
            for (int yOffset = -searchHeightDown; yOffset <= searchHeightUp; yOffset++) {
                for (int xOffset = -searchRadiusXZ; xOffset <= searchRadiusXZ; xOffset++) {
                    for (int zOffset = -searchRadiusXZ; zOffset <= searchRadiusXZ; zOffset++) {
                        // Calculate the position to check
                        BlockPos currentCheckPos = pos.offset(xOffset, yOffset, zOffset);
                        if (world.getBlockState(currentCheckPos).is(ModBlocks.SUMMON_ANCHOR)) {
                            summonAnchorPos = currentCheckPos;
                            // This leaves only the z loop; the null checks after each outer loop
                            // carry the exit the rest of the way.
                            break;
                        }
                    }
                    if (summonAnchorPos != null) {
                        break; // Break outer loop
                    }
                }
                if (summonAnchorPos != null) {
                    break;
                }
            }

            if (summonAnchorPos == null) {
                long currentTime = System.currentTimeMillis();
                UUID playerUuid = user.getUUID();
                // The message shows when there is no record, or when strictly more than 30,000 ms
                // have passed. For example, a message sent at t=1,000 blocks the next one at
                // t=31,000 (difference 30,000), but one at t=31,001 is shown. FAIL is returned
                // either way.
                if (!LAST_ERROR_MESSAGE_TIME.containsKey(playerUuid) || (currentTime - LAST_ERROR_MESSAGE_TIME.get(playerUuid)) > MESSAGE_COOLDOWN_MS) {
                    user.displayClientMessage(Component.literal("§cSummon Anchor not found near the Altar"), false);
                    LAST_ERROR_MESSAGE_TIME.put(playerUuid, currentTime);
                }
                return ItemInteractionResult.FAIL;
            }

            // AABB(BlockPos) is the anchor's unit cube; inflating it by 60 on each side gives a
            // 121-block cube centred on the anchor.
            AABB searchBox = new AABB(summonAnchorPos).inflate(CHECK_RADIUS);
            List<PokemonEntity> nearbyPokemon = world.getEntitiesOfClass(
                    PokemonEntity.class,
                    searchBox,
                    entity -> {
                        // The name is lowercased, so the match ignores case. Player-owned Kyogre
                        // fail the wild test and never block a summon.
                        String speciesName = entity.getPokemon().getSpecies().getName().toLowerCase();
                        boolean isSpeciesMatch = speciesName.equals("kyogre");
                        boolean isWild = !entity.getPokemon().isPlayerOwned();
                        return isSpeciesMatch && isWild;
                    }
            );

            if (!nearbyPokemon.isEmpty()) {
                // Shown on the action bar and not rate-limited; no core is taken.
                user.displayClientMessage(Component.literal("§cKyogre is already nearby! Catch it or defeat it first"), true);
                return ItemInteractionResult.FAIL;
            }

            // Centre of the block directly above the anchor: an anchor at (10, 64, -10) gives
            // (10.5, 65, -9.5).
            double spawnX = summonAnchorPos.getX() + 0.5;
            double spawnY = summonAnchorPos.getY() + 1;
            double spawnZ = summonAnchorPos.getZ() + 0.5;


            String spawnCommand;
            // Each test is an inclusive upper bound on the 1–100 roll. 1–20 is 20%; 21–30 through
            // 81–90 are 10% each; 91–95 is 5%; 96–98 is 3%; 99 alone is 1%; 100 falls to the else
            // branch, 1%. A roll of 57 fails the first four tests and gets the level 65 special
            // attack, special defence and speed spec. Only the last two specs ask for shiny and
            // leave out aspect=legendary.
            if (randomNumber <= 20) {
                spawnCommand = "kyogre level=60 aspect=legendary";
            } else if (randomNumber <= 30) {
                spawnCommand = "kyogre level=60 hp_iv=25 defence_iv=25 special_defence_iv=25 aspect=legendary";
            } else if (randomNumber <= 40) {
                spawnCommand = "kyogre level=60 hp_iv=25 special_attack_iv=25 special_defence_iv=25 aspect=legendary";
            } else if (randomNumber <= 50) {
                spawnCommand = "kyogre level=60 special_attack_iv=25 special_defence_iv=25 speed_iv=25 aspect=legendary";
            } else if (randomNumber <= 60) {
                spawnCommand = "kyogre level=65 special_attack_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 70) {
                spawnCommand = "kyogre level=65 defence_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 80) {
                spawnCommand = "kyogre level=65 hp_iv=31 special_attack_iv=31 special_defence_iv=31 aspect=legendary";
            } else if (randomNumber <= 90) {
                spawnCommand = "kyogre level=65 hp_iv=31 attack_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 95) {
                spawnCommand = "kyogre level=65 hp_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 98) {
                spawnCommand = "kyogre level=70 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=bold aspect=legendary";
            } else if (randomNumber == 99) {
                spawnCommand = "kyogre shiny level=70 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=bold";
            } else {
                spawnCommand = "kyogre shiny level=60 hp_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31";
            }

            SoundEvent sound1 = SoundEvents.AMBIENT_UNDERWATER_LOOP;
            SoundEvent sound2 = SoundEvents.ELDER_GUARDIAN_FLOP;
            SoundEvent sound3 = SoundEvents.WATER_AMBIENT;
            SoundEvent sound4 = SoundEvents.CONDUIT_ACTIVATE;
            double particleRelOffsetY = 2.0;
            double particleRelOffsetZ = 0.0;


            // One core is removed here, before the player check and the command run, so it is gone
            // even if the command later throws.
            stack.shrink(1);

            if (user instanceof ServerPlayer serverPlayer) {

                // Durations are in ticks: 2 s of Blindness III and 3 s of Slowness XI. Ambient,
                // particles and icon are all off.
                serverPlayer.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 40, 2, false, false, false));
                serverPlayer.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 10, false, false, false));

                // Sounds are played at the player's position, not the anchor's. The null player
                // argument sends them to everyone nearby, including the user, and volumes above 1
                // widen how far they carry.
                Vec3 playerNewPos = serverPlayer.position();
                if (sound1 != null) {
                    world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound1, SoundSource.MASTER, 10.0f, 0.8f);
                }
                if (sound2 != null) {
                    world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound2, SoundSource.MASTER, 10.0f, 0.7f);
                }
                if (sound3 != null) {
                    world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound3, SoundSource.MASTER, 20.0f, 1.0f);
                }
                if (sound4 != null) {
                    world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound4, SoundSource.MASTER, 20.0f, 1.0f);
                }

                if (world instanceof ServerLevel serverWorld) {

                    // Every burst is centred 2 blocks above the spawn point, 3 above the anchor
                    // itself. The last four arguments are the per-axis spread and the speed.
                    serverWorld.sendParticles(ParticleTypes.BUBBLE_COLUMN_UP, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 500, 1.0, 1.0, 1.0, 0.1);
                    serverWorld.sendParticles(ParticleTypes.BUBBLE, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 300, 0.5, 0.5, 0.5, 0.05);
                    serverWorld.sendParticles(ParticleTypes.DRIPPING_WATER, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 100, 0.2, 0.2, 0.2, 0.05);
                    serverWorld.sendParticles(ParticleTypes.FLASH, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 1, 0, 0, 0, 0);
                    serverWorld.sendParticles(ParticleTypes.SPLASH, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 400, 1.5, 1.5, 1.5, 0.2);
                    serverWorld.sendParticles(ParticleTypes.ENCHANTED_HIT, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 150, 0.8, 0.8, 0.8, 0.1);
                }

                MinecraftServer server = serverPlayer.getServer();
                if (server != null) {
                    // The command source keeps the player's position and identity but is raised to
                    // permission level 4, so pokespawnat runs whatever the player's own level is.
                    CommandSourceStack pokespawnSource = serverPlayer.createCommandSourceStack().withPermission(4);

                    try {
                        // Only whole block coordinates reach the command. Math.floor takes the
                        // centre back to the anchor, so x=10, z=-10 gives 10 and -10. The Y cast
                        // truncates to the anchor Y + 1.
                        String finalSpawnCommand = String.format("pokespawnat %d %d %d %s",
                                (int) Math.floor(spawnX), (int) spawnY, (int) Math.floor(spawnZ),
                                spawnCommand);

                        // The parsed result is executed directly. A syntax or execution failure
                        // comes back as CommandSyntaxException and is caught below.
                        server.getCommands().getDispatcher().execute(
                                server.getCommands().getDispatcher().parse(finalSpawnCommand, pokespawnSource)
                        );

                        // Reached only when execute returns without throwing.
                        serverPlayer.displayClientMessage(Component.literal("§aA Legendary Pokémon has been summoned!"), false);
                    } catch (CommandSyntaxException e) {
                        // The player sees the exception text, and the log records the spec that
                        // failed.
                        serverPlayer.displayClientMessage(Component.literal("§cError executing command: " + e.getMessage()), false);
                        LumyMon.LOGGER.error("Error executing pokespawn command: {}", spawnCommand, e);
                    }
                }
                // CONSUME is returned for any ServerPlayer, even if the server was null or the
                // command failed.
                return ItemInteractionResult.CONSUME;
            }

            // Reached only by a non-ServerPlayer user, after the core has already been taken.
            return ItemInteractionResult.FAIL;
        } else {
            // Any other item, including an empty hand on the server, ends here. It shares the
            // cooldown entry with the missing-anchor message, so either message holds back the
            // other for 30 s.
            long currentTime = System.currentTimeMillis();
            UUID playerUuid = user.getUUID();

            if (!LAST_ERROR_MESSAGE_TIME.containsKey(playerUuid) ||
                    (currentTime - LAST_ERROR_MESSAGE_TIME.get(playerUuid)) > MESSAGE_COOLDOWN_MS) {
                user.displayClientMessage(Component.literal("§cThis altar requires an Ocean Core to activate"), false);
                LAST_ERROR_MESSAGE_TIME.put(playerUuid, currentTime);
            }
            return ItemInteractionResult.FAIL;
        }
    }
}
