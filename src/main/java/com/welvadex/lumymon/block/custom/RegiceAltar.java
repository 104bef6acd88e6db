/*
 * Implements an altar block that, when a player uses a Cryo Relic on it on the server, summons a
 * wild Regice above a nearby Summon Anchor block by running a spawn command. All of the logic is
 * in useItemOn. It first rejects the use if a wild Regice is already within range, then scans for
 * the anchor. It rolls a number from 1 to 100 that picks one of twelve stat tiers, consumes one
 * relic, and applies effects, sounds and particles. Finally it parses and executes the command. A
 * static per-player timestamp map, shared by every altar and by both error messages, throttles
 * those chat messages.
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

public class RegiceAltar extends HorizontalDirectionalBlock {
    /**
     * Holds the same property object as the inherited HORIZONTAL_FACING, so states built by the
     * parent class and by this class agree.
     */
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    
    // Per-player cooldown for error messages
    private static final ConcurrentHashMap<UUID, Long> LAST_ERROR_MESSAGE_TIME = new ConcurrentHashMap<>();
    /**
     * The comparison below uses strict greater-than, so a message is allowed again only once more
     * than 30000 ms have passed since the last one was sent.
     */
    private static final long MESSAGE_COOLDOWN_MS = 30000; // 30 seconds cooldown
    
    // Radius for checking nearby Regice (in blocks)
    private static final double CHECK_RADIUS = 60.0;
    
    /**
     * The codec rebuilds the block from its properties alone; facing lives in the block state, not
     * in the codec.
     */
    public static final MapCodec<RegiceAltar> CODEC = simpleCodec(RegiceAltar::new);

    public RegiceAltar(BlockBehaviour.Properties settings) {
        super(settings);
        // Placement overrides this default, so NORTH mainly matters for states created without a
        // placement context.
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Uses the placer's horizontal facing as-is, without taking the opposite.
        return this.defaultBlockState().setValue(FACING, ctx.getHorizontalDirection());
    }

    @Override
    public ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level world, 
                                          BlockPos pos, Player user, InteractionHand hand, 
                                          BlockHitResult hit) {
        // Client-side handling
        if (world.isClientSide()) {
            // Check if player is holding a Cryo Relic or if hand is empty
            if (stack.isEmpty() || stack.getItem() == ModItems.CRYO_RELIC) {
                // The client only predicts the outcome: an empty hand or a relic shows success,
                // and the server then decides what really happens.
                return ItemInteractionResult.SUCCESS;
            }
            // Any other item fails at once on the client, while the server still runs its own
            // branch and may send the 'requires a Cryo Relic' message.
            return ItemInteractionResult.FAIL;
        }
        
        // Server-side handling
        Random random = new Random();
        // This is drawn before the item check, and a new Random is created on every use; the value
        // lies in 1..100 inclusive and is read only by the tier chain below.
        int randomNumber = random.nextInt(100) + 1;
        
        // Check if player is holding a Cryo Relic
        if (stack.getItem() == ModItems.CRYO_RELIC) {
            // 1. Check if Regice is already spawned nearby
            AABB searchBox = new AABB(pos).inflate(CHECK_RADIUS);
            // The box is the altar's block cube inflated by 60 on every side, so it spans about
            // 121 blocks on each axis centred on the altar.
            List<PokemonEntity> nearbyPokemon = world.getEntitiesOfClass(
                PokemonEntity.class, 
                searchBox,
                entity -> {
                    // The species name is lowercased, so the match ignores case, and only entities
                    // that are not player-owned count; a captured Regice sent out nearby does not
                    // block the summon.
                    String speciesName = entity.getPokemon().getSpecies().getName().toLowerCase();
                    boolean isSpeciesMatch = speciesName.equals("regice"); 
                    boolean isWild = !entity.getPokemon().isPlayerOwned();
                    return isSpeciesMatch && isWild;
                }
            );
            
            // If Regice is found nearby, cancel the summon
            if (!nearbyPokemon.isEmpty()) {
                // No cooldown for this message
                user.displayClientMessage(Component.literal("§cRegice is already nearby! Catch it or defeat it first"), true);
                // This check returns before the relic is shrunk, so a blocked summon costs
                // nothing.
                return ItemInteractionResult.FAIL;
            }
            
            // 2. Search for a Summon Anchor within a 31x31x21 area (31x31 horizontally, 21 vertically)
            BlockPos summonAnchorPos = null;
            // The scan runs y from -5 to +15, and x and z from -15 to +15, which is up to 31*31*21
            // = 20181 block-state reads when no anchor exists.
            int searchRadiusXZ = 15; // Radius of 15 blocks in horizontal directions
            int searchHeightUp = 15;  // Search 15 blocks up
            int searchHeightDown = 5; // Search 5 blocks down
            
            // Iterate through the search area
            for (int yOffset = -searchHeightDown; yOffset <= searchHeightUp; yOffset++) {
                for (int xOffset = -searchRadiusXZ; xOffset <= searchRadiusXZ; xOffset++) {
                    for (int zOffset = -searchRadiusXZ; zOffset <= searchRadiusXZ; zOffset++) {
                        BlockPos currentCheckPos = pos.offset(xOffset, yOffset, zOffset);
                        // The loop order sets the tie-break: the lowest layer wins first, then the
                        // smallest x, then the smallest z. For example, anchors at offsets (0,2,0)
                        // and (5,-1,5) resolve to the second one, because its y is lower.
                        if (world.getBlockState(currentCheckPos).is(ModBlocks.SUMMON_ANCHOR)) {
                            summonAnchorPos = currentCheckPos;
                            break; // Found it, exit the innermost loop
                        }
                    }
                    if (summonAnchorPos != null) { 
                        break; // Found it, exit the middle loop
                    }
                }
                if (summonAnchorPos != null) { 
                    break; // Found it, exit the outer loop
                }
            }
            
            // If no anchor is found in the 31x31x21 area, display an error message
            if (summonAnchorPos == null) {
                // This uses the same map entry as the wrong-item message, so either message
                // suppresses the other for the same player for 30 seconds.
                long currentTime = System.currentTimeMillis();
                UUID playerUuid = user.getUUID();
                
                // Check if we should send the message (not in cooldown)
                if (!LAST_ERROR_MESSAGE_TIME.containsKey(playerUuid) || 
                    currentTime - LAST_ERROR_MESSAGE_TIME.get(playerUuid) > MESSAGE_COOLDOWN_MS) {
                    
                    // Passing false sends this to chat, unlike the action-bar 'already nearby'
                    // message above.
                    user.displayClientMessage(Component.literal("§cSummon Anchor not found near the Altar"), false);
                    LAST_ERROR_MESSAGE_TIME.put(playerUuid, currentTime);
                }
                
                return ItemInteractionResult.FAIL;
            }
            
            // Determine spawn position above the anchor
            double spawnX = summonAnchorPos.getX() + 0.5;
            // The block centre is used on x and z only; y is the whole block above the anchor, so
            // particles centre at anchor y + 1.5 after the offset below.
            double spawnY = summonAnchorPos.getY() + 1; // One block above the anchor
            double spawnZ = summonAnchorPos.getZ() + 0.5;
            
            // Select Pokémon command based on random number
            String spawnCommand;
            // The thresholds are cumulative upper bounds. For example, 96 fails every test up to
            // 95 and matches <= 98, giving the level-50 timid tier. 99 takes the shiny branch, and
            // only 100 reaches the final else.
            if (randomNumber <= 20) {
                // Common (20% chance)
                spawnCommand = "regice level=40 aspect=legendary";
            } else if (randomNumber <= 30) {   
                // Good (10% chance)
                spawnCommand = "regice level=40 hp_iv=25 defence_iv=25 speed_iv=25 aspect=legendary";
            } else if (randomNumber <= 40) {
                // Very good (10% chance)
                spawnCommand = "regice level=40 defence_iv=25 special_attack_iv=25 speed_iv=25 aspect=legendary";
            } else if (randomNumber <= 50) {
                // Great (10% chance)
                spawnCommand = "regice level=40 hp_iv=25 attack_iv=25 special_attack_iv=25 aspect=legendary";
            } else if (randomNumber <= 60) {
                // Excellent (10% chance)
                spawnCommand = "regice level=45 special_attack_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 70) {
                // 10% chance
                spawnCommand = "regice level=45 defence_iv=31 special_attack_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 80) {
                // 10% chance
                spawnCommand = "regice level=45 hp_iv=31 attack_iv=31 special_attack_iv=31 aspect=legendary";
            } else if (randomNumber <= 90) {
                // 10% chance
                spawnCommand = "regice level=45 hp_iv=31 special_attack_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 95) {
                // 5% chance
                spawnCommand = "regice level=45 hp_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 aspect=legendary";
            } else if (randomNumber <= 98) {
                // Perfection (3% chance)
                spawnCommand = "regice level=50 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=timid aspect=legendary";
            } else if (randomNumber == 99) {
                // Shiny perfection (1% chance)
                spawnCommand = "regice shiny level=50 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=timid";
            } else {
                // Shiny (1% chance)
                spawnCommand = "regice shiny level=40 hp_iv=31 defence_iv=31 special_attack_iv=31 speed_iv=31";
            }
            
            // Sound and particle effects
            SoundEvent sound1 = SoundEvents.AMETHYST_BLOCK_RESONATE;
            SoundEvent sound2 = SoundEvents.AMETHYST_BLOCK_CHIME;
            SoundEvent sound3 = SoundEvents.IRON_GOLEM_DEATH;
            SoundEvent sound4 = SoundEvents.GLASS_BREAK;
            
            double particleRelOffsetY = 0.5;
            double particleRelOffsetZ = 0.0;
            
            // Consume the item
            stack.shrink(1);
            
            // Apply effects to player
            if (user instanceof ServerPlayer serverPlayer) {
                // Add darkness and slowness effects
                serverPlayer.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 40, 3, false, false, false));
                // Both effects last 40 ticks (two seconds at 20 ticks per second), with the
                // ambient flag off and particles and icon hidden; amplifier 10 gives slowness
                // level 11.
                serverPlayer.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 10, false, false, false));
                
                // Position for sounds
                Vec3 playerNewPos = serverPlayer.position();
                
                // Play sounds
                if (sound1 != null) {
                    // A null player argument means every nearby client, the user included, is sent
                    // the sound at the user's position rather than at the anchor.
                    world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, 
                            sound1, SoundSource.MASTER, 10.0f, 0.8f);
                }
                
                if (sound2 != null) {
                    world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, 
                            sound2, SoundSource.MASTER, 10.0f, 0.7f);
                }
                
                if (sound3 != null) {
                    world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, 
                            sound3, SoundSource.MASTER, 20.0f, 1.0f);
                }
                
                if (sound4 != null) {
                    world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, 
                            sound4, SoundSource.MASTER, 20.0f, 1.0f);
                }
                
                // Particle effects at anchor position
                if (world instanceof ServerLevel serverWorld) {
                    
                    // All bursts share the same centre above the anchor; the three doubles after
                    // the count are the per-axis spread, and the last is the particle speed.
                    serverWorld.sendParticles(ParticleTypes.SNOWFLAKE, 
                            spawnX,
                            spawnY + particleRelOffsetY,
                            spawnZ + particleRelOffsetZ,
                            500, 1.0, 1.0, 1.0, 0.1);
                    
                    serverWorld.sendParticles(ParticleTypes.SONIC_BOOM, 
                            spawnX,
                            spawnY + particleRelOffsetY,
                            spawnZ + particleRelOffsetZ,
                            300, 0.5, 0.5, 0.5, 0.05);
                    
                    serverWorld.sendParticles(ParticleTypes.ELECTRIC_SPARK, 
                            spawnX,
                            spawnY + particleRelOffsetY,
                            spawnZ + particleRelOffsetZ,
                            100, 0.2, 0.2, 0.2, 0.05);
                    
                    serverWorld.sendParticles(ParticleTypes.FLASH, 
                            spawnX,
                            spawnY + particleRelOffsetY,
                            spawnZ + particleRelOffsetZ,
                            1, 0.0, 0.0, 0.0, 0.0);
                    
                    serverWorld.sendParticles(ParticleTypes.POOF, 
                            spawnX,
                            spawnY + particleRelOffsetY,
                            spawnZ + particleRelOffsetZ,
                            400, 1.5, 1.5, 1.5, 0.2);
                }
                
                // Execute spawn command
                MinecraftServer server = serverPlayer.getServer();
                // If no server is available, no spawn happens, yet the relic is already gone and
                // CONSUME is still returned.
                if (server != null) {
                    // Create command source with higher permission level
                    CommandSourceStack spawnSource = serverPlayer.createCommandSourceStack()
                        .withPermission(4);
                    
                    // Math.floor recovers the anchor's integer x and z from the +0.5 centres even
                    // when they are negative. For example, an anchor x of -3 gives -2.5, which
                    // floors to -3, whereas a plain (int) cast would give -2.
                    try {
                        // Build command with exact coordinates from anchor
                        String finalSpawnCommand = String.format("pokespawnat %d %d %d %s", 
                            (int)Math.floor(spawnX),
                            (int)spawnY,
                            (int)Math.floor(spawnZ),
                            spawnCommand);
                        
                        // Execute command
                        server.getCommands().getDispatcher().execute(
                                server.getCommands().getDispatcher().parse(finalSpawnCommand, spawnSource)
                        );
                        
                        // This is sent whenever execute does not throw, regardless of the integer
                        // result it returns.
                        serverPlayer.displayClientMessage(
                            Component.literal("§aA Legendary Pokémon has been summoned!"),
                            false
                        );
                        
                    } catch (CommandSyntaxException e) {
                        serverPlayer.displayClientMessage(
                            Component.literal("§cError executing command: " + e.getMessage()), 
                            false
                        );
                        // The relic has already been shrunk by the time a syntax error is caught
                        // here, so the failed attempt still uses it up.
                        LumyMon.LOGGER.error("Error executing pokespawn command: {}", spawnCommand, e);
                    }
                }
                
                // Returned only on the ServerPlayer path, whether or not the spawn command
                // succeeded.
                return ItemInteractionResult.CONSUME;
            }
        } else {
            // Display error message: altar wants a Cryo Relic (with 30-second cooldown)
            long currentTime = System.currentTimeMillis();
            UUID playerUuid = user.getUUID();
            
            // Check if we should send the message (not in cooldown)
            if (!LAST_ERROR_MESSAGE_TIME.containsKey(playerUuid) || 
                currentTime - LAST_ERROR_MESSAGE_TIME.get(playerUuid) > MESSAGE_COOLDOWN_MS) {
                
                // An empty hand also lands here on the server, because an empty stack's item is
                // never the relic, even though the client predicted success for it.
                user.displayClientMessage(Component.literal("§cThis altar requires a Cryo Relic to activate"), false);
                LAST_ERROR_MESSAGE_TIME.put(playerUuid, currentTime);
            }
            
            return ItemInteractionResult.FAIL;
        }

        // Reached only when a relic was used by a user that is not a ServerPlayer; one relic has
        // already been shrunk by then, and no spawn or effects happen.
        return ItemInteractionResult.FAIL;
    }
}
