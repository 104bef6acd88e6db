/*
 * A horizontally facing altar block that, when a player uses Ruby Dew on it server-side, summons a
 * wild Latias one block above a nearby Summon Anchor by dispatching a pokespawnat command.
 * useItemOn first refuses if a wild Latias is already within range, then scans for an anchor and
 * rolls 1 to 100 to pick a spawn spec. It then takes one item, applies effects, sounds and
 * particles, and runs the command at permission level 4. The missing-anchor and wrong-item
 * messages share one static per-player timestamp map, so either message suppresses both for 30
 * seconds.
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

public class LatiasAltar extends HorizontalDirectionalBlock {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * Shared by every altar instance and keyed by player UUID; the value is the wall-clock
     * millisecond time of the last error message sent to that player.
     */
    private static final ConcurrentHashMap<UUID, Long> LAST_ERROR_MESSAGE_TIME = new ConcurrentHashMap<>();
    /**
     * 30 seconds; a message repeats only once strictly more than this has passed since the stored
     * time.
     */
    private static final long MESSAGE_COOLDOWN_MS = 30000;
    /**
     * Inflating the one-block box by 60 on each side gives a search volume 121 blocks across on
     * every axis, centred on the altar.
     */
    private static final double CHECK_RADIUS = 60.0;

    /**
     * Builds the block from its Properties alone, so the codec carries no extra fields.
     */
    public static final MapCodec<LatiasAltar> CODEC = simpleCodec(LatiasAltar::new);

    public LatiasAltar(BlockBehaviour.Properties settings) {
        super(settings);
        // NORTH only holds until placement, where getStateForPlacement replaces it.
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
        // The block takes the horizontal direction the placing player is looking toward.
        return this.defaultBlockState().setValue(FACING, ctx.getHorizontalDirection());
    }

    @Override
    public ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level world, BlockPos pos, Player user, InteractionHand hand, BlockHitResult hit) {
        // The client runs none of the checks below; it reports SUCCESS for an empty hand or Ruby
        // Dew and FAIL for anything else, and the server decides the real outcome.
        if (world.isClientSide()) {
            return stack.isEmpty() || stack.getItem() == ModItems.RUBY_DEW
                    ? ItemInteractionResult.SUCCESS
                    : ItemInteractionResult.FAIL;
        }

        Random random = new Random();
        // Gives a value from 1 to 100 inclusive. It is rolled on every server call but read only
        // by the spawn table.
        int randomNumber = random.nextInt(100) + 1;

        if (stack.getItem() == ModItems.RUBY_DEW) {
            AABB searchBox = new AABB(pos).inflate(CHECK_RADIUS);
            // Only wild Latias count; the species name is lowercased before comparing, and a
            // player-owned Latias does not block a summon.
            List<PokemonEntity> nearbyPokemon = world.getEntitiesOfClass(PokemonEntity.class, searchBox, entity -> {
                String speciesName = entity.getPokemon().getSpecies().getName().toLowerCase();
                boolean isSpeciesMatch = speciesName.equals("latias");
                boolean isWild = !entity.getPokemon().isPlayerOwned();
                return isSpeciesMatch && isWild;
            });

            if (!nearbyPokemon.isEmpty()) {
                // Shown on the action bar and not rate-limited, unlike the other two error
                // messages.
                user.displayClientMessage(Component.literal("§cLatias is already nearby! Catch it or defeat it first"), true);
                return ItemInteractionResult.FAIL;
            }

            // Look for the first Summon Anchor in a box around the altar
            BlockPos summonAnchorPos = null;
            int searchRadiusXZ = 25;
            int searchHeightUp = 15;
            int searchHeightDown = 10;

            // Scans y from -10 to +15, then x, then z, each -25 to +25, so the first anchor found
            // is the one with the lowest y, then lowest x, then lowest z. With no anchor present
            // this reads 26 × 51 × 51 = 67,626 block states.
            for (int yOffset = -searchHeightDown; yOffset <= searchHeightUp; yOffset++) {
                for (int xOffset = -searchRadiusXZ; xOffset <= searchRadiusXZ; xOffset++) {
                    for (int zOffset = -searchRadiusXZ; zOffset <= searchRadiusXZ; zOffset++) {
                        BlockPos currentCheckPos = pos.offset(xOffset, yOffset, zOffset);
                        BlockState blockState = world.getBlockState(currentCheckPos);
                        if (blockState.is(ModBlocks.SUMMON_ANCHOR)) {
                            summonAnchorPos = currentCheckPos;
                            // This break leaves only the z loop; the checks that follow carry the
                            // exit out through the x and y loops.
                            break;
                        }
                    }
                    if (summonAnchorPos != null) {
                        break;
                    }
                }
                if (summonAnchorPos != null) {
                    break;
                }
            }

            // Returns before the item is taken, so a missing anchor costs nothing.
            if (summonAnchorPos == null) {
                final long currentTime = System.currentTimeMillis();
                final UUID playerUuid = user.getUUID();
                if (!LAST_ERROR_MESSAGE_TIME.containsKey(playerUuid) ||
                        currentTime - LAST_ERROR_MESSAGE_TIME.get(playerUuid) > MESSAGE_COOLDOWN_MS) {
                    user.displayClientMessage(Component.literal("§cSummon Anchor not found near the Altar"), false);
                    LAST_ERROR_MESSAGE_TIME.put(playerUuid, currentTime);
                }
                return ItemInteractionResult.FAIL;
            }

            // Centres the spawn on the anchor's column, one block above it.
            final double spawnX = summonAnchorPos.getX() + 0.5;
            final double spawnY = summonAnchorPos.getY() + 1;
            final double spawnZ = summonAnchorPos.getZ() + 0.5;

            String spawnCommand;
            // The bands give 20% for rolls 1–20, 10% each for 21–30 through 81–90, 5% for 91–95,
            // 3% for 96–98 and 1% each for 99 and 100. For example, a roll of 57 falls into the
            // level 55 spec with special attack, special defence and speed IVs of 31.
            if (randomNumber <= 20) {
                spawnCommand = "latias level=50 aspect=legendary";
            } else if (randomNumber <= 30) {
                spawnCommand = "latias level=50 hp_iv=25 defence_iv=25 speed_iv=25 aspect=legendary";
            } else if (randomNumber <= 40) {
                spawnCommand = "latias level=50 hp_iv=25 special_defence_iv=25 speed_iv=25 aspect=legendary";
            } else if (randomNumber <= 50) {
                spawnCommand = "latias level=50 special_attack_iv=25 special_defence_iv=25 speed_iv=25 aspect=legendary";
            } else if (randomNumber <= 60) {
                spawnCommand = "latias level=55 special_attack_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 70) {
                spawnCommand = "latias level=55 defence_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 80) {
                spawnCommand = "latias level=55 hp_iv=31 special_attack_iv=31 special_defence_iv=31 aspect=legendary";
            } else if (randomNumber <= 90) {
                spawnCommand = "latias level=55 hp_iv=31 defence_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 95) {
                spawnCommand = "latias level=55 hp_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 98) {
                spawnCommand = "latias level=75 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=timid aspect=legendary";
            } else if (randomNumber == 99) {
                // Both shiny specs leave out aspect=legendary, unlike every other branch.
                spawnCommand = "latias shiny level=75 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=timid";
            } else {
                spawnCommand = "latias shiny level=50 hp_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31";
            }

            SoundEvent sound1 = SoundEvents.FIREWORK_ROCKET_TWINKLE;
            SoundEvent sound2 = SoundEvents.ALLAY_AMBIENT_WITH_ITEM;
            SoundEvent sound3 = SoundEvents.NOTE_BLOCK_CHIME.value();
            SoundEvent sound4 = SoundEvents.PHANTOM_FLAP;
            double particleRelOffsetY = 0.5;
            double particleRelOffsetZ = 0.0;

            // The item is taken before the ServerPlayer check and before the command runs, so it
            // stays consumed even if the command later throws.
            stack.shrink(1);

            if (user instanceof ServerPlayer serverPlayer) {
                // Both effects last 40 ticks (2 seconds). The three false flags turn off ambient
                // status, particles and the HUD icon.
                serverPlayer.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 40, 3, false, false, false));
                serverPlayer.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 10, false, false, false));

                Vec3 playerNewPos = serverPlayer.position();

                // A null player argument sends each sound to everyone in range, including the
                // user. Volumes of 10 and 20 widen how far away the sounds are heard.
                if (sound1 != null) world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound1, SoundSource.MASTER, 10.0F, 0.8F);
                if (sound2 != null) world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound2, SoundSource.MASTER, 10.0F, 1.2F);
                if (sound3 != null) world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound3, SoundSource.MASTER, 20.0F, 1.0F);
                if (sound4 != null) world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound4, SoundSource.MASTER, 20.0F, 1.0F);


                if (world instanceof ServerLevel serverWorld) {
                    // Every burst is centred half a block above the spawn point; FLASH is sent
                    // once with no spread.
                    serverWorld.sendParticles(ParticleTypes.END_ROD, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 500, 1.0, 1.0, 1.0, 0.1);
                    serverWorld.sendParticles(ParticleTypes.SONIC_BOOM, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 300, 0.5, 0.5, 0.5, 0.05);
                    serverWorld.sendParticles(ParticleTypes.HEART, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 100, 0.2, 0.2, 0.2, 0.05);
                    serverWorld.sendParticles(ParticleTypes.FLASH, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 1, 0.0, 0.0, 0.0, 0.0);
                    serverWorld.sendParticles(ParticleTypes.DOLPHIN, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 400, 1.5, 1.5, 1.5, 0.2);
                }

                MinecraftServer server = serverPlayer.getServer();
                if (server != null) {
                    // Level 4 lets the command run whatever the player's own permission level is.
                    CommandSourceStack spawnSource = serverPlayer.createCommandSourceStack().withPermission(4);

                    try {
                        // Floors the centred coordinates back to block integers. For an anchor at
                        // (10, 64, -3), spawnX 10.5 becomes 10, spawnY becomes 65 and spawnZ -2.5
                        // floors to -3; a plain int cast would give -2, the wrong column.
                        String finalSpawnCommand = String.format("pokespawnat %d %d %d %s", (int) Math.floor(spawnX), (int) spawnY, (int) Math.floor(spawnZ), spawnCommand);
                        // Parses, then executes with the elevated source. A CommandSyntaxException
                        // from execution lands in the catch, and the success message follows
                        // whenever execute returns normally.
                        server.getCommands().getDispatcher().execute(server.getCommands().getDispatcher().parse(finalSpawnCommand, spawnSource));
                        serverPlayer.displayClientMessage(Component.literal("§aA Legendary Pokémon has been summoned!"), false);
                    } catch (CommandSyntaxException e) {
                        serverPlayer.displayClientMessage(Component.literal("§cError executing command: " + e.getMessage()), false);
                        LumyMon.LOGGER.error("Error executing pokespawn command: {}", spawnCommand, e);
                    }
                }

                // CONSUME on the server marks the interaction as handled, effects and spawn
                // attempt included.
                return ItemInteractionResult.CONSUME;
            }
            return ItemInteractionResult.FAIL;

        }

        // Reached for any item other than Ruby Dew, including an empty hand, and uses the same
        // cooldown entry as the missing-anchor message.
        final long currentTime = System.currentTimeMillis();
        final UUID playerUuid = user.getUUID();
        if (!LAST_ERROR_MESSAGE_TIME.containsKey(playerUuid) ||
                currentTime - LAST_ERROR_MESSAGE_TIME.get(playerUuid) > MESSAGE_COOLDOWN_MS) {
            user.displayClientMessage(Component.literal("§cThis altar requires a Ruby Dew to activate"), false);
            LAST_ERROR_MESSAGE_TIME.put(playerUuid, currentTime);
        }

        return ItemInteractionResult.FAIL;
    }
}
