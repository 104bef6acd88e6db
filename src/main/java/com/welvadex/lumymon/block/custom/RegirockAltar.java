/*
 * Implements a directional altar block that, when used with a pebble relic on the server, summons
 * a Regirock through the server's command dispatcher. useItemOn refuses if a wild Regirock is
 * within 60 blocks or if no summon anchor block lies in a box around the altar. Otherwise it
 * spends one relic, blinds and slows the player, and plays sounds and particles. It then rolls 1
 * to 100 to pick a spawn command for the block above the anchor. Refusals send chat messages
 * rate-limited per player through a shared static map, so every altar instance uses the same
 * cooldown table.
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

public class RegirockAltar extends HorizontalDirectionalBlock {

    /**
     * Reuses the standard horizontal facing property, so only the four horizontal directions are
     * valid states.
     */
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    /**
     * Last time, in epoch milliseconds, each player was shown a chat refusal; one entry per player
     * is shared by both the missing-anchor and missing-relic messages.
     */
    private static final ConcurrentHashMap<UUID, Long> LAST_ERROR_MESSAGE_TIME = new ConcurrentHashMap<>();
    /**
     * 30000 ms is 30 seconds; a new refusal message is sent only after strictly more than this has
     * passed.
     */
    private static final long MESSAGE_COOLDOWN_MS = 30000;
    /**
     * Half-size of the wild Regirock search cube; inflating the altar's one-block box by 60 on
     * every side gives a 121-block cube.
     */
    private static final double CHECK_RADIUS = 60.0;
    
    /**
     * Built from the properties constructor, and returned by codec() so the game can serialize
     * this block type.
     */
    public static final MapCodec<RegirockAltar> CODEC = simpleCodec(RegirockAltar::new);

    public RegirockAltar(BlockBehaviour.Properties settings) {
        super(settings);
        // North is only the fallback state; real placement goes through getStateForPlacement.
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
    }
    
    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() { return CODEC; }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING); }

    /**
     * Takes the placing player's horizontal look direction as the altar's facing.
     */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) { return this.defaultBlockState().setValue(FACING, ctx.getHorizontalDirection()); }
    

    @Override
    public ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level world, BlockPos pos, Player user, InteractionHand hand, BlockHitResult hit) {
        // On the client, only an empty hand or the relic reports SUCCESS, so the hand swing is
        // predicted; the server path below makes the real decision.
        if (world.isClientSide()) {
            if (!stack.isEmpty() && stack.getItem() != ModItems.PEBBLE_RELIC) {
                return ItemInteractionResult.FAIL;
            }
            return ItemInteractionResult.SUCCESS;
        }

        // Draws a uniform value from 1 to 100 inclusive; it is drawn on every server-side use but
        // only read when a spawn command is chosen.
        Random random = new Random();
        int randomNumber = random.nextInt(100) + 1;
        
        if (stack.getItem() == ModItems.PEBBLE_RELIC) {
            AABB searchBox = new AABB(pos).inflate(CHECK_RADIUS);
            List<PokemonEntity> nearbyPokemon = world.getEntitiesOfClass(PokemonEntity.class, searchBox, entity -> {
                // Species names are lowercased before comparing, so casing differences in the name
                // still match.
                String speciesName = entity.getPokemon().getSpecies().getName().toLowerCase();
                boolean isSpeciesMatch = speciesName.equals("regirock");
                boolean isWild = !entity.getPokemon().isPlayerOwned();
                return isSpeciesMatch && isWild;
                
            });

            // Returning here keeps the relic, since shrink has not run yet; the message goes to
            // the action bar because the overlay flag is true.
            if (!nearbyPokemon.isEmpty()) {
                user.displayClientMessage(Component.literal("§cRegirock is already nearby! Catch it or defeat it first"), true);
                return ItemInteractionResult.FAIL;
            }
            // Look for a summon anchor in a box around the altar; the first one found is used
            BlockPos summonAnchorPos = null;
            // The box spans 31 by 31 columns and 21 layers (5 below to 15 above), up to 20181
            // positions per use.
            int searchRadiusXZ = 15;
            int searchHeightUp = 15;
            int searchHeightDown = 5;
            // The Y loop is outermost and starts lowest, so when several anchors exist the lowest
            // layer wins, then smallest X, then smallest Z.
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
                long currentTime = System.currentTimeMillis();
                UUID playerUuid = user.getUUID();
                // A player with no entry always gets the message; otherwise the gap must exceed 30
                // s, so a message at 0 ms suppresses repeats until after 30000 ms.
                if (!LAST_ERROR_MESSAGE_TIME.containsKey(playerUuid) || currentTime - LAST_ERROR_MESSAGE_TIME.get(playerUuid) > MESSAGE_COOLDOWN_MS) {
                     user.displayClientMessage(Component.literal("§cSummon Anchor not found near the Altar"), false);
                     LAST_ERROR_MESSAGE_TIME.put(playerUuid, currentTime);
                }
                return ItemInteractionResult.FAIL;
            }
            // Centers the spawn point on the anchor's top face; for an anchor at (-3, 64, 7) this
            // gives (-2.5, 65, 7.5).
            double spawnX = summonAnchorPos.getX() + 0.5;
            double spawnY = summonAnchorPos.getY() + 1;
            double spawnZ = summonAnchorPos.getZ() + 0.5;
            String spawnCommand;
            // Cumulative thresholds on the 1 to 100 roll: 20% base spawn, 10% for each later band
            // up to 90, then 5% (91 to 95), 3% (96 to 98), and exactly 1% each for 99 and 100, the
            // two shiny variants.
            if (randomNumber <= 20) spawnCommand = "regirock level=40 aspect=legendary";
            else if (randomNumber <= 30) spawnCommand = "regirock level=40 hp_iv=25 defence_iv=25 special_defence_iv=25 aspect=legendary";
            else if (randomNumber <= 40) spawnCommand = "regirock level=40 hp_iv=25 defence_iv=25 speed_iv=25 aspect=legendary";
            else if (randomNumber <= 50) spawnCommand = "regirock level=40 attack_iv=25 defence_iv=25 special_defence_iv=25 aspect=legendary";
            else if (randomNumber <= 60) spawnCommand = "regirock level=45 defence_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
            else if (randomNumber <= 70) spawnCommand = "regirock level=45 hp_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
            else if (randomNumber <= 80) spawnCommand = "regirock level=45 hp_iv=31 attack_iv=31 speed_iv=31 aspect=legendary";
            else if (randomNumber <= 90) spawnCommand = "regirock level=45 hp_iv=31 defence_iv=31 special_defence_iv=31 aspect=legendary";
            else if (randomNumber <= 95) spawnCommand = "regirock level=45 hp_iv=31 defence_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
            else if (randomNumber <= 98) spawnCommand = "regirock level=60 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=impish aspect=legendary";
            else if (randomNumber == 99) spawnCommand = "regirock shiny level=50 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=impish";
            else spawnCommand = "regirock shiny level=40 hp_iv=31 defence_iv=31 special_defence_iv=31 speed_iv=31";

            SoundEvent sound1 = SoundEvents.IRON_GOLEM_REPAIR;
            SoundEvent sound2 = SoundEvents.DECORATED_POT_SHATTER;
            SoundEvent sound3 = SoundEvents.IRON_GOLEM_DEATH;
            SoundEvent sound4 = SoundEvents.STONE_PLACE;
            double particleRelOffsetY = 0.5;
            double particleRelOffsetZ = 0.0;
            
            // The relic is spent before the player type check and before the command runs, so it
            // is gone even if the later steps fail.
            stack.shrink(1);

            if (user instanceof ServerPlayer serverPlayer) {
                // 40 ticks is two seconds; amplifiers 3 and 10 give levels 4 and 11. The three
                // false flags hide ambient styling, particles and the icon.
                serverPlayer.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 40, 3, false, false, false));
                serverPlayer.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 10, false, false, false));
                
                Vec3 playerNewPos = serverPlayer.position();
                // A null player argument sends the sound to everyone nearby, including the user.
                // Volumes of 10 and 20 widen the distance it is heard from.
                if (sound1 != null) world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound1, SoundSource.MASTER, 10.0F, 0.8F);
                if (sound2 != null) world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound2, SoundSource.MASTER, 10.0F, 0.7F); 
                if (sound3 != null) world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound3, SoundSource.MASTER, 20.0F, 1.0F);
                if (sound4 != null) world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound4, SoundSource.MASTER, 20.0F, 1.0F);

                if (world instanceof ServerLevel serverWorld) {
                    // All bursts center half a block above the spawn point. The deltas set spread
                    // per axis, and the last argument sets particle speed.
                    serverWorld.sendParticles(ParticleTypes.INFESTED, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 500, 1.0, 1.0, 1.0, 0.3);
                    serverWorld.sendParticles(ParticleTypes.CRIT, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 300, 0.5, 0.5, 0.5, 0.05);
                    serverWorld.sendParticles(ParticleTypes.SONIC_BOOM, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 100, 0.2, 0.2, 0.2, 0.05);
                    serverWorld.sendParticles(ParticleTypes.FLASH, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 1, 0.0, 0.0, 0.0, 0.0);
                    serverWorld.sendParticles(ParticleTypes.POOF, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 400, 1.5, 1.5, 1.5, 0.4);
                }
                
                MinecraftServer server = serverPlayer.getServer();
                if (server != null) {
                    // Permission level 4 lets the command run regardless of the player's own
                    // permission level, while keeping the player as its source.
                    CommandSourceStack spawnSource = serverPlayer.createCommandSourceStack().withPermission(4);
                    try {
                        // Math.floor turns the centered coordinates back into the anchor's block;
                        // a plain int cast would turn -2.5 into -2 and miss a negative-coordinate
                        // anchor, while floor gives -3.
                        String finalSpawnCommand = String.format("pokespawnat %d %d %d %s", (int)Math.floor(spawnX), (int)spawnY, (int)Math.floor(spawnZ), spawnCommand);
                        // Parse and execute are separate dispatcher steps; a
                        // CommandSyntaxException from either lands in the catch below.
                        server.getCommands().getDispatcher().execute(server.getCommands().getDispatcher().parse(finalSpawnCommand, spawnSource));
                        serverPlayer.displayClientMessage(Component.literal("§aA Legendary Pokémon has been summoned!"), false);
                    } catch (CommandSyntaxException e) {
                        serverPlayer.displayClientMessage(Component.literal("§cError executing command: " + e.getMessage()), false);
                        LumyMon.LOGGER.error("Error executing pokespawn command: {}", spawnCommand, e);
                    }
                }
                // CONSUME is returned whether or not the command succeeded, since the relic and
                // effects have already been applied.
                return ItemInteractionResult.CONSUME;
            }
            // Reached only for a non-ServerPlayer user, after the relic was already shrunk.
            return ItemInteractionResult.FAIL;
            
        } else {
            // Any item other than the relic, including an empty hand, lands here and shares the
            // rate-limited cooldown entry with the missing-anchor message.
            long currentTime = System.currentTimeMillis();
            UUID playerUuid = user.getUUID();
            if (!LAST_ERROR_MESSAGE_TIME.containsKey(playerUuid) || currentTime - LAST_ERROR_MESSAGE_TIME.get(playerUuid) > MESSAGE_COOLDOWN_MS) {
                user.displayClientMessage(Component.literal("§cThis altar requires a Pebble Relic to activate"), false);
                LAST_ERROR_MESSAGE_TIME.put(playerUuid, currentTime);
            }
            return ItemInteractionResult.FAIL;
        }
    }
}
