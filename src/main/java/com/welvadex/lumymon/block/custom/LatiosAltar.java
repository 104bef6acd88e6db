/*
 * Implements a directional altar block that summons a wild Latios. A player must use a Sapphire
 * Dew on it on the server, and the block then runs a pokespawnat command as that player. The
 * single interaction method works in a fixed order. It rejects the use if a wild Latios is within
 * 60 blocks, then scans for a summon anchor block near the altar. Next it rolls 1 to 100 to pick
 * one of twelve spawn variants, consumes the dew, blinds and slows the player, plays sounds and
 * particles, and runs the command at the anchor. Two failure messages are throttled per player
 * through a static map shared by every instance of this block.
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
 * Custom LatiosAltar block
 * Handles specific interaction with Sapphire Dew and summoning
 */
public class LatiosAltar extends HorizontalDirectionalBlock {
    /**
     * Holds one of the four horizontal directions. Placement sets it from the player's facing;
     * otherwise it is north.
     */
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * Maps each player UUID to the wall-clock millisecond time of the last throttled message shown
     * to them. Because it is static, a message from one Latios altar silences the same player at
     * every Latios altar. The missing-anchor and wrong-item messages share it, and nothing in this
     * class removes entries.
     */
    private static final ConcurrentHashMap<UUID, Long> LAST_ERROR_MESSAGE_TIME = new ConcurrentHashMap<>();
    /**
     * Thirty seconds. The comparison is strictly greater than, so a repeat at exactly 30000 ms is
     * still suppressed.
     */
    private static final long MESSAGE_COOLDOWN_MS = 30000;
    /**
     * Inflating the altar's one-block box by 60 on every side gives a search box 121 blocks wide
     * on each axis.
     */
    private static final double CHECK_RADIUS = 60.0;
    public static final MapCodec<LatiosAltar> CODEC = simpleCodec(LatiosAltar::new);

    public LatiosAltar(BlockBehaviour.Properties settings) {
        super(settings);
        // Gives the state a facing of north until placement sets a real one.
        registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING must be registered here, or the default state and placement could not set it.
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Turns the block to the horizontal direction the placing player is looking.
        return this.defaultBlockState().setValue(FACING, ctx.getHorizontalDirection());
    }

    @Override
    public ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level world, BlockPos pos,
                                              Player user, InteractionHand hand, BlockHitResult hit) {
        // The client only predicts the result. A held item other than the dew fails, while the dew
        // or an empty hand reports success; the real checks run on the server below.
        if (world.isClientSide()) {
            if (!stack.isEmpty() && stack.getItem() != ModItems.SAPPHIRE_DEW) {
                return ItemInteractionResult.FAIL;
            }
            return ItemInteractionResult.SUCCESS;
        }
        // Rolls 1 to 100 inclusive before the item is checked, so a roll is made even when the use
        // fails. The roll picks the spawn variant further down.
        Random random = new Random();
        int randomNumber = random.nextInt(100) + 1;
        if (stack.getItem() == ModItems.SAPPHIRE_DEW) {
            AABB searchBox = new AABB(pos).inflate(CHECK_RADIUS);
            List<PokemonEntity> nearbyPokemon = world.getEntitiesOfClass(
                    PokemonEntity.class,
                    searchBox,
                    entity -> {
                        // Names are compared in lower case. Player-owned Latios are excluded, so a
                        // player's own Latios nearby does not block a summon.
                        String speciesName = entity.getPokemon().getSpecies().getName().toLowerCase();
                        boolean isSpeciesMatch = speciesName.equals("latios");
                        boolean isWild = !entity.getPokemon().isPlayerOwned();
                        return isSpeciesMatch && isWild;
                    }
            );
            if (!nearbyPokemon.isEmpty()) {
                // Shown on the action bar (the true flag) and never throttled, unlike the other
                // failure messages. The dew is not consumed.
                user.displayClientMessage(Component.literal("§cLatios is already nearby! Catch it or defeat it first"), true);
                return ItemInteractionResult.FAIL;
            }
            
            // Scans y from 10 below to 15 above the altar, and x and z from 25 either side. That
            // is 26 layers of 51 by 51, at most 67,626 block lookups. The first anchor found wins:
            // lowest layer first, then smallest x, then smallest z.
            BlockPos summonAnchorPos = null;
            int searchRadiusXZ = 25;
            int searchHeightUp = 15;
            int searchHeightDown = 10;

            for (int yOffset = -searchHeightDown; yOffset <= searchHeightUp; yOffset++) {
                for (int xOffset = -searchRadiusXZ; xOffset <= searchRadiusXZ; xOffset++) {
                    for (int zOffset = -searchRadiusXZ; zOffset <= searchRadiusXZ; zOffset++) {
                        BlockPos currentCheckPos = pos.offset(xOffset, yOffset, zOffset);
                        if (world.getBlockState(currentCheckPos).is(ModBlocks.SUMMON_ANCHOR)) {
                            summonAnchorPos = currentCheckPos;
                            break;
                        }
                    }
                    // The break above leaves only the z loop, so this check and the next one carry
                    // the stop out of the x and y loops.
                    if (summonAnchorPos != null) break;
                }
                if (summonAnchorPos != null) break;
            }

            // With no anchor the use fails and the dew is kept. The message shows at most once per
            // cooldown per player.
            if (summonAnchorPos == null) {
                long currentTime = System.currentTimeMillis();
                UUID playerUuid = user.getUUID();
                if (!LAST_ERROR_MESSAGE_TIME.containsKey(playerUuid) || 
                    currentTime - LAST_ERROR_MESSAGE_TIME.get(playerUuid) > MESSAGE_COOLDOWN_MS) {
                    user.displayClientMessage(Component.literal("§cSummon Anchor not found near the Altar"), false);
                    LAST_ERROR_MESSAGE_TIME.put(playerUuid, currentTime);
                }
                return ItemInteractionResult.FAIL;
            }

            // Targets the centre of the block above the anchor. For example, an anchor at (10, 64,
            // -10) gives (10.5, 65, -9.5).
            final double spawnX = summonAnchorPos.getX() + 0.5;
            final double spawnY = summonAnchorPos.getY() + 1;
            final double spawnZ = summonAnchorPos.getZ() + 0.5;

            String spawnCommand;
            // The bounds are cumulative. A roll of 35 fails the 20 and 30 tests and lands in the
            // 40 branch, and only rolls of 99 and 100 reach the two shiny variants.
            if (randomNumber <= 20) {// 20% Rate
                spawnCommand = "latios level=50 aspect=legendary";
            } else if (randomNumber <= 30) {// 10% Rate
                spawnCommand = "latios level=50 special_attack_iv=25 special_defence_iv=25 speed_iv=25 aspect=legendary";
            } else if (randomNumber <= 40) {// 10% Rate
                spawnCommand = "latios level=50 hp_iv=25 special_attack_iv=25 speed_iv=25 aspect=legendary";
            } else if (randomNumber <= 50) {// 10% Rate
                spawnCommand = "latios level=50 attack_iv=25 special_attack_iv=25 speed_iv=25 aspect=legendary";
            } else if (randomNumber <= 60) {// 10% Rate
                spawnCommand = "latios level=55 special_attack_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 70) {// 10% Rate
                spawnCommand = "latios level=55 defence_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 80) {// 10% Rate
                spawnCommand = "latios level=55 hp_iv=31 attack_iv=31 special_attack_iv=31 aspect=legendary";
            } else if (randomNumber <= 90) {// 10% Rate
                spawnCommand = "latios level=55 attack_iv=31 defence_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 95) {// 5% Rate
                spawnCommand = "latios level=55 hp_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 98) {// 3% Rate
                spawnCommand = "latios level=75 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=timid aspect=legendary";
            } else if (randomNumber == 99) {// 1% Rate
                spawnCommand = "latios shiny level=75 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=timid";
            } else {// 1% Rate
                spawnCommand = "latios shiny level=50 hp_iv=31 defence_iv=31 special_defence_iv=31 speed_iv=31";
            }

            SoundEvent sound1 = SoundEvents.FIREWORK_ROCKET_TWINKLE;
            SoundEvent sound2 = SoundEvents.ALLAY_AMBIENT_WITH_ITEM;
            SoundEvent sound3 = SoundEvents.NOTE_BLOCK_CHIME.value();
            SoundEvent sound4 = SoundEvents.PHANTOM_FLAP;
            // Particles rise half a block above the spawn point and are not shifted along z.
            double particleRelOffsetY = 0.5;
            double particleRelOffsetZ = 0.0;
            // The dew is taken here, after the nearby-Latios and anchor checks and before the
            // effects.
            stack.shrink(1);
            // Darkness + Slowness on Ritual Start
            if (user instanceof ServerPlayer serverPlayer) {
                // Both effects last 40 ticks, about two seconds. The three false flags make them
                // non-ambient and hide their particles and icon. Amplifier 10 is slowness level
                // 11.
                serverPlayer.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 40, 3, false, false, false));
                serverPlayer.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 10, false, false, false));
            } else{
                return ItemInteractionResult.FAIL;
            }
            // Sounds are centred on the player, not the altar. The null player argument sends them
            // to every nearby listener, the user included.
            Vec3 playerNewPos = user.position();
            if (sound1 != null) {
                world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound1, SoundSource.MASTER, 10.0F, 0.8F);
            }
            if (sound2 != null) {
                world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound2, SoundSource.MASTER, 10.0F, 1.0F);
            }
            if (sound3 != null) {
                world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound3, SoundSource.MASTER, 20.0F, 1.0F);
            }
            if (sound4 != null) {
                world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound4, SoundSource.MASTER, 20.0F, 1.0F);
            }

            // Each call takes the count, then the x, y, z spread, then the speed. FLASH is a
            // single particle with no spread.
            if (world instanceof ServerLevel serverWorld) {
                serverWorld.sendParticles(ParticleTypes.CLOUD, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 500, 1.0, 1.0, 1.0, 0.1);
                serverWorld.sendParticles(ParticleTypes.SONIC_BOOM, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 300, 0.5, 0.5, 0.5, 0.05);
                serverWorld.sendParticles(ParticleTypes.HEART, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 100, 0.2, 0.2, 0.2, 0.05);
                serverWorld.sendParticles(ParticleTypes.FLASH, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 1, 0.0, 0.0, 0.0, 0.0);
                serverWorld.sendParticles(ParticleTypes.BUBBLE_POP, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 400, 1.5, 1.5, 1.5, 0.2);
            }

            // serverPlayer is still in scope here because the else branch above returns.
            MinecraftServer server = serverPlayer.getServer();
            // The command uses whole numbers. Math.floor on x + 0.5 gives x back, so 10.5
            // becomes 10 and -9.5 becomes -10. The y value is exactly anchor y + 1. The command
            // centres the whole numbers again, where the particles are.
            if (server != null) {
                // Execute pokespawnat command
                final String finalSpawnCommand = String.format(
                    "pokespawnat %d %d %d %s",
                    (int)Math.floor(spawnX),
                    (int)spawnY,
                    (int)Math.floor(spawnZ),
                    spawnCommand
                );

                // The command runs as the player but at permission level 4, whatever the player's
                // own level.
                CommandSourceStack spawnSource = serverPlayer.createCommandSourceStack().withPermission(4);
                // Executing a parse result that holds errors throws CommandSyntaxException, so
                // this one catch covers both parsing and running. The success message is sent
                // whenever execute returns without throwing.
                try {
                    server.getCommands().getDispatcher().execute(
                        server.getCommands().getDispatcher().parse(finalSpawnCommand, spawnSource)
                    );
                    serverPlayer.displayClientMessage(Component.literal("§aA Legendary Pokémon has been summoned!"), false);
                } catch (CommandSyntaxException e) {
                    serverPlayer.displayClientMessage(Component.literal("§cError executing command: " + e.getMessage()), false);
                    LumyMon.LOGGER.error("Error executing pokespawn command: {}", spawnCommand, e);
                }

            }
            // CONSUME is returned once the dew is taken, even when no server was available and no
            // command ran.
            return ItemInteractionResult.CONSUME;
        }
        // Reached with any other item or an empty hand. The message is throttled through the same
        // map as the missing-anchor message, so either one silences the other for 30 seconds.
        long currentTime = System.currentTimeMillis();
        UUID playerUuid = user.getUUID();
        if (!LAST_ERROR_MESSAGE_TIME.containsKey(playerUuid) || 
            currentTime - LAST_ERROR_MESSAGE_TIME.get(playerUuid) > MESSAGE_COOLDOWN_MS) {
            user.displayClientMessage(Component.literal("§cThis altar requires a Sapphire Dew to activate"), false);
            LAST_ERROR_MESSAGE_TIME.put(playerUuid, currentTime);
        }
        
        return ItemInteractionResult.FAIL;
    }
}
