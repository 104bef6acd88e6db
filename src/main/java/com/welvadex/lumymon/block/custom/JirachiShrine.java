/*
 * A horizontally facing block that, on the server, turns one use of a MELODIC_TAPE_VOL_1 into a
 * delayed Jirachi summon at the first SUMMON_ANCHOR found near it. The flow is: roll 1–100, scan
 * for the anchor, pick a spawn command from the roll, take one tape, and blind and slow the
 * player. It then plays a lullaby at once and hands three tasks to SummonScheduler: andesite
 * removal at delay 210, and both the effects and the pokespawnat command at delay 220. Failure
 * messages are throttled per player through a static map shared by every shrine.
 */
package com.welvadex.lumymon.block.custom;

import com.welvadex.lumymon.LumyMon;
import com.welvadex.lumymon.block.ModBlocks;
import com.welvadex.lumymon.item.ModItems;
import com.welvadex.lumymon.sound.ModSounds;
import com.welvadex.lumymon.util.SummonScheduler;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.MapCodec;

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
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class JirachiShrine extends HorizontalDirectionalBlock {
    /**
     * Stored in the block state; placement sets it from the placer's horizontal direction, and the
     * default is north.
     */
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * Player UUID to the wall-clock millis of that player's last error message. Both error paths
     * read and write it, so either message starts the cooldown for the other as well.
     */
    private static final ConcurrentHashMap<UUID, Long> LAST_ERROR_MESSAGE_TIME = new ConcurrentHashMap<>();
    /**
     * The cooldown check uses a strict greater-than, so a use exactly 30000 ms later is still
     * silent.
     */
    private static final long MESSAGE_COOLDOWN_MS = 30000; // 30 seconds cooldown

    /**
     * Built from the Properties constructor and returned by codec().
     */
    public static final MapCodec<JirachiShrine> CODEC = simpleCodec(JirachiShrine::new);

    public JirachiShrine(BlockBehaviour.Properties settings) {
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
        // The block faces whichever horizontal direction the placing player is looking.
        return this.defaultBlockState().setValue(FACING, ctx.getHorizontalDirection());
    }

    @Override
    public ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level world, BlockPos pos, Player user, InteractionHand hand, BlockHitResult hit) {
        // Client-side prediction is an empty hand or the tape giving SUCCESS, and anything else
        // giving FAIL. On the server an empty hand takes the "requires a Melodic Tape" path
        // instead.
        if (world.isClientSide()) {
            if (!stack.isEmpty() && stack.getItem() != ModItems.MELODIC_TAPE_VOL_1) {
                return ItemInteractionResult.FAIL;
            }
            return ItemInteractionResult.SUCCESS; // Ritorna successo se non ci sono problemi
        } else {
            Random random = new Random();
            // Gives a value from 1 to 100 inclusive; it is drawn on every server use, even when
            // the item is not the tape.
            int randomNumber = random.nextInt(100) + 1;
    
            if (stack.getItem() == ModItems.MELODIC_TAPE_VOL_1) { // Questo controllo è importante
    
                BlockPos summonAnchorPos = null;
                // The search box spans x and z from -15 to 15 and y from -5 to +15. That is up to
                // 31 × 31 × 21 = 20181 block reads per use.
                int searchRadiusXZ = 15;
                int searchHeightUp = 15;
                int searchHeightDown = 5;
    
                // Logica per trovare SUMMON_ANCHOR
                for (int yOffset = -searchHeightDown; yOffset <= searchHeightUp; yOffset++) {
                    // Scan order is y from the bottom up, then x, then z, so the first anchor met
                    // wins, not the nearest.
                    for (int xOffset = -searchRadiusXZ; xOffset <= searchRadiusXZ; xOffset++) {
                        for (int zOffset = -searchRadiusXZ; zOffset <= searchRadiusXZ; zOffset++) {
                            BlockPos currentCheckPos = pos.offset(xOffset, yOffset, zOffset);
                            if (world.getBlockState(currentCheckPos).is(ModBlocks.SUMMON_ANCHOR)) {
                                summonAnchorPos = currentCheckPos;
                                // This break leaves only the z loop; the checks after the inner
                                // loops carry the exit out through x and y.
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
    
                if (summonAnchorPos == null) {
                    long currentTime = System.currentTimeMillis();
                    UUID playerUuid = user.getUUID();
                    // containsKey is tested first, so get never returns null in the subtraction.
                    if (!LAST_ERROR_MESSAGE_TIME.containsKey(playerUuid) || (currentTime - LAST_ERROR_MESSAGE_TIME.get(playerUuid)) > MESSAGE_COOLDOWN_MS) {
                        user.displayClientMessage(Component.literal("§cSummon Anchor not found near the Altar"), false);
                        LAST_ERROR_MESSAGE_TIME.put(playerUuid, currentTime);
                    }
                    // Returns before the stack is shrunk, so a missing anchor costs no tape.
                    return ItemInteractionResult.FAIL;
                }
    
                // Centres on the anchor's top face: X and Z get +0.5, and Y is the block above.
                double spawnX = summonAnchorPos.getX() + 0.5;
                double spawnY = summonAnchorPos.getY() + 1;
                double spawnZ = summonAnchorPos.getZ() + 0.5;
    
                final String spawnCommand;
                // Roll bands: 1–50 (50%), 51–70 (20%), 71–90 (20%), 91–95 (5%), 96–99 (4%) and 100
                // (1%). For example, a roll of 93 gives the level 80 timid all-31 Jirachi.
                if (randomNumber <= 50) {
                    spawnCommand = "jirachi level=75 hp_iv=25 special_attack_iv=25 speed_iv=25 aspect=mythical";
                } else if (randomNumber <= 70) {
                    spawnCommand = "jirachi level=75 hp_iv=31 special_attack_iv=31 speed_iv=31 aspect=mythical";
                } else if (randomNumber <= 90) {
                    spawnCommand = "jirachi level=75 hp_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 aspect=mythical";
                } else if (randomNumber <= 95) {
                    spawnCommand = "jirachi level=80 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=timid aspect=mythical";
                } else if (randomNumber <= 99) {
                    spawnCommand = "jirachi shiny level=75";
                } else {
                    spawnCommand = "jirachi shiny level=90 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=timid";
                }
    
                // Preparazione dei suoni
                SoundEvent sound1 = SoundEvents.EXPERIENCE_ORB_PICKUP;
                SoundEvent sound2 = SoundEvents.PLAYER_LEVELUP;
                SoundEvent sound3 = SoundEvents.BELL_RESONATE;
                // NOTE_BLOCK_BELL is held as a holder, so value() unwraps the SoundEvent that the
                // other three constants already are.
                SoundEvent sound4 = SoundEvents.NOTE_BLOCK_BELL.value();
    
                // Posizione della particella fissa al Summon Anchor
                double particleOffsetX = spawnX;
                double particleOffsetY = spawnY + 0.5; // Modifica questo valore per spostare la particella più in su o in giù
                double particleOffsetZ = spawnZ + 0.0; // Modifica questo valore per spostare la particella avanti/indietro
    
                // Riduci la quantità di item nello stack dopo l'interazione
                stack.shrink(1);
    
                // Assicurati di non effettuare cast se non necessario
                if (user instanceof ServerPlayer serverPlayer) {
    
                    // Applica gli effetti solo al giocatore
                    serverPlayer.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 240, 3, false, false, false));
                    // Each effect lasts 240 ticks (12 seconds); slowness uses amplifier 10. The
                    // three false flags make the effects non-ambient, with no particles and no
                    // icon.
                    serverPlayer.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 240, 10, false, false, false));
    
                    // Memorizza la posizione del player per i suoni successivi
                    Vec3 playerNewPos = serverPlayer.position();
                    // The cast relies on this being the non-client branch, where the level is a
                    // ServerLevel.
                    ServerLevel finalServerWorld = (ServerLevel) world;
    
                    // Suono specifico all'altare per i dischi
                    finalServerWorld.playSound(null, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, ModSounds.LULLABY, SoundSource.RECORDS, 10.0f, 1.0f);
    
                    // Schedule additional sound and particle effects
                    Runnable otherSoundAndParticleTask = () -> {
                        // All four sounds come from fixed constants. Each is played at the
                        // position captured when the shrine was used, not where the player is when
                        // the task runs.
                        if (sound1 != null) {
                            finalServerWorld.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound1, SoundSource.MASTER, 10.0f, 0.8f); // Play sound at playerNewPos
                        }
                        if (sound2 != null) {
                            finalServerWorld.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound2, SoundSource.MASTER, 10.0f, 0.7f); // Play sound at playerNewPos
                        }
                        if (sound3 != null) {
                            finalServerWorld.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound3, SoundSource.MASTER, 20.0f, 1.0f); // Play sound at playerNewPos
                        }
                        if (sound4 != null) {
                            finalServerWorld.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound4, SoundSource.MASTER, 20.0f, 1.0f); // Play sound at playerNewPos
                        }
                        // Spawn particles at the fixed position of the Summon Anchor
                        finalServerWorld.sendParticles(ParticleTypes.FIREWORK, particleOffsetX, particleOffsetY, particleOffsetZ, 500, 1.0, 1.0, 1.0, 0.1);
                        finalServerWorld.sendParticles(ParticleTypes.ENCHANT, particleOffsetX, particleOffsetY, particleOffsetZ, 300, 0.5, 0.5, 0.5, 0.05);
                        // The arguments are count, x/y/z spread and speed. For example, SONIC_BOOM
                        // sends 100 particles within 0.2 blocks, while GLOW sends a single
                        // particle with zero spread exactly at the point.
                        finalServerWorld.sendParticles(ParticleTypes.SONIC_BOOM, particleOffsetX, particleOffsetY, particleOffsetZ, 100, 0.2, 0.2, 0.2, 0.05);
                        finalServerWorld.sendParticles(ParticleTypes.GLOW, particleOffsetX, particleOffsetY, particleOffsetZ, 1, 0.0, 0.0, 0.0, 0.0);
                        finalServerWorld.sendParticles(ParticleTypes.ELECTRIC_SPARK, particleOffsetX, particleOffsetY, particleOffsetZ, 400, 1.5, 1.5, 1.5, 0.2);
                    };
    
                    // This uses the same delay as spawnTask below, so the burst of effects is
                    // timed to the summon.
                    SummonScheduler.scheduleTask(otherSoundAndParticleTask, 220);
    
                    // If there is no server, neither the spawn nor the andesite removal is
                    // scheduled, yet the method still returns CONSUME and the tape is gone.
                    MinecraftServer server = serverPlayer.getServer();
                    if (server != null) {
                        // Permission level 4 lets pokespawnat run whatever the player's own
                        // permission level is.
                        CommandSourceStack spawnSource = serverPlayer.createCommandSourceStack().withPermission(4);
                        // Math.floor takes X and Z back to the anchor's coordinates. For example,
                        // an anchor at (10, 64, -3) gives "pokespawnat 10 65 -3".
                        String finalSpawnCommand = String.format("pokespawnat %d %d %d %s", (int) Math.floor(spawnX), (int) spawnY, (int) Math.floor(spawnZ), spawnCommand);
    
                        Runnable spawnTask = () -> {
                            if (server != null) {
                                try {
                                    // The command is parsed and then executed against the elevated
                                    // source captured above, when the task runs rather than at use
                                    // time.
                                    server.getCommands().getDispatcher().execute(server.getCommands().getDispatcher().parse(finalSpawnCommand, spawnSource));
                                    serverPlayer.displayClientMessage(Component.literal("§aA Mythical Pokémon has been summoned!"), false);
                                } catch (CommandSyntaxException e) {
                                    // Only syntax errors are caught here. The player sees the
                                    // message, and the log records the command's arguments with
                                    // the stack trace.
                                    serverPlayer.displayClientMessage(Component.literal("§cError executing command: " + e.getMessage()), false);
                                    LumyMon.LOGGER.error("Error executing pokespawn command: {}", spawnCommand, e);
                                }
                            }
                        };
    
                        SummonScheduler.scheduleTask(spawnTask, 220 );
                        // This clears a 13 × 13 × 13 cube centred on the shrine, which is 2197
                        // positions, not on the anchor.
                        int andesiteRadius = 6;
    
                        Runnable removeAndesiteTask = () -> {
                            for (int x = -andesiteRadius; x <= andesiteRadius; x++) {
                                for (int y = -andesiteRadius; y <= andesiteRadius; y++) {
                                    for (int z = -andesiteRadius; z <= andesiteRadius; z++) {
                                        BlockPos currentBlockPos = pos.offset(x, y, z);
                                        BlockState blockState = finalServerWorld.getBlockState(currentBlockPos);
                                        if (blockState.is(Blocks.ANDESITE)) {
                                            // UPDATE_ALL updates neighbours and sends the change
                                            // to clients.
                                            finalServerWorld.setBlock(currentBlockPos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    
                                            // Play the sound at the location of the removed block
                                            finalServerWorld.playSound(null, currentBlockPos.getX() + 0.5, currentBlockPos.getY() + 0.5, currentBlockPos.getZ() + 0.5, SoundEvents.MUDDY_MANGROVE_ROOTS_BREAK, SoundSource.BLOCKS, 4.5f, 0.6f + finalServerWorld.random.nextFloat() * 0.05f);
                                        }
                                    }
                                }
                            }
                        };
    
                        // This delay is shorter than the 220 given to the spawn and effects, so
                        // the andesite is queued to go first.
                        SummonScheduler.scheduleTask(removeAndesiteTask, 210);
                    }
                    // CONSUME marks the use as handled on the server.
                    return ItemInteractionResult.CONSUME;
                }
                // Reached only when the user is not a ServerPlayer. The stack was already shrunk
                // above, so this path still uses up one tape.
                return ItemInteractionResult.FAIL;
            }
    
            // Reached for any item other than the tape, including an empty hand. It shares the
            // same per-player cooldown map as the missing-anchor message.
            long currentTime = System.currentTimeMillis();
            UUID playerUuid = user.getUUID();
            if (!LAST_ERROR_MESSAGE_TIME.containsKey(playerUuid) || (currentTime - LAST_ERROR_MESSAGE_TIME.get(playerUuid)) > MESSAGE_COOLDOWN_MS) {
                user.displayClientMessage(Component.literal("§cThis altar requires a Melodic Tape (Vol.1) to activate."), false);
                LAST_ERROR_MESSAGE_TIME.put(playerUuid, currentTime);
            }
            return ItemInteractionResult.FAIL;
        }
    }
}
