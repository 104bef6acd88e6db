/*
 * Turns a horizontally facing altar block into a summoning trigger. On the server, right-clicking
 * it with a Metal Relic searches a box around the altar for a Summon Anchor block, rolls 1-100 to
 * pick a registeel spawn variant, consumes one relic and spawns the Pokémon above the anchor
 * through a server command. Along the way it applies brief darkness and slowness to the user,
 * plays four sounds at the user and bursts particles at the spawn point. Messages for a missing
 * anchor or a wrong item are throttled per player through a static map shared by every altar of
 * this class.
 */
package com.welvadex.lumymon.block.custom;

import com.welvadex.lumymon.LumyMon;
import com.welvadex.lumymon.block.ModBlocks;
import com.welvadex.lumymon.item.ModItems;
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
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class RegidragoAltar extends HorizontalDirectionalBlock {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * Maps a player UUID to the wall-clock millis of the last error message sent to them. Being
     * static, one entry covers every altar of this class and both error messages, so a "no anchor"
     * message also silences the "needs a relic" message for the cooldown.
     */
    private static final ConcurrentHashMap<UUID, Long> LAST_ERROR_MESSAGE_TIME = new ConcurrentHashMap<>();
    /**
     * 30000 ms, that is 30 seconds between error messages for one player.
     */
    private static final long MESSAGE_COOLDOWN_MS = 30000;
    /**
     * simpleCodec rebuilds the block from its Properties through the constructor; codec() must
     * return it as HorizontalDirectionalBlock requires.
     */
    public static final MapCodec<RegidragoAltar> CODEC = simpleCodec(RegidragoAltar::new);

    public RegidragoAltar(Properties settings) {
        super(settings);
        // Default state faces north; placement replaces this through getStateForPlacement.
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING has to be registered here, or the setValue calls in the constructor and
        // getStateForPlacement would throw, because a state only accepts properties in its
        // definition.
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // The altar takes the horizontal direction the placing player is looking, e.g. a player
        // facing east places an east-facing altar.
        return this.defaultBlockState().setValue(FACING, ctx.getHorizontalDirection());
    }

    @Override
    public ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level world, BlockPos pos, Player user, InteractionHand hand, BlockHitResult hit) {
        // The client only predicts the outcome: a non-empty stack of any other item fails, and the
        // relic or an empty hand reports success. The search, spawn and messages all happen on the
        // server pass.
        if (world.isClientSide()) {
            if (!stack.isEmpty() && stack.getItem() != ModItems.METAL_RELIC) {
                return ItemInteractionResult.FAIL;
            }
            return ItemInteractionResult.SUCCESS;
        }

        Random random = new Random();
        // nextInt(100) yields 0-99, so the roll is 1-100 inclusive; it is drawn before the item
        // check but only read in the relic branch.
        int randomNumber = random.nextInt(100) + 1;

        if (stack.getItem() == ModItems.METAL_RELIC) {
            BlockPos summonAnchorPos = null;
            int searchRadiusXZ = 15;
            int searchHeightUp = 15;
            int searchHeightDown = 5;

            // Scans y from 5 below to 15 above the altar and x and z 15 either side, 31 × 31 × 21
            // = 20,181 positions. It goes bottom layer first, then by x, then z, and the three
            // breaks stop at the first match, so of two anchors the one in the lower layer wins.
            for (int yOffset = -searchHeightDown; yOffset <= searchHeightUp; yOffset++) {
                for (int xOffset = -searchRadiusXZ; xOffset <= searchRadiusXZ; xOffset++) {
                    for (int zOffset = -searchRadiusXZ; zOffset <= searchRadiusXZ; zOffset++) {
                        BlockPos currentCheckPos = pos.offset(xOffset, yOffset, zOffset);
                        if (world.getBlockState(currentCheckPos).is(ModBlocks.SUMMON_ANCHOR)) {
                            summonAnchorPos = currentCheckPos;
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

            // No anchor in the box: the relic is not consumed, and the hint is sent at most once
            // per cooldown window.
            if (summonAnchorPos == null) {
                long currentTime = System.currentTimeMillis();
                UUID playerUuid = user.getUUID();
                // Sends when the player has no entry or more than 30000 ms have passed. Exactly
                // 30000 still counts as inside the cooldown: last at 1,000 and now at 31,000 gives
                // 30,000, which is not greater, so nothing is sent.
                if (!LAST_ERROR_MESSAGE_TIME.containsKey(playerUuid) || (currentTime - LAST_ERROR_MESSAGE_TIME.get(playerUuid) > MESSAGE_COOLDOWN_MS)) {
                    user.displayClientMessage(Component.literal("§cSummon Anchor not found near the Altar"), false);
                    LAST_ERROR_MESSAGE_TIME.put(playerUuid, currentTime);
                }
                return ItemInteractionResult.FAIL;
            }

            // Centres the spawn on the block above the anchor, e.g. an anchor at (10, 64, -3)
            // gives (10.5, 65, -2.5).
            double spawnX = summonAnchorPos.getX() + 0.5;
            double spawnY = summonAnchorPos.getY() + 1;
            double spawnZ = summonAnchorPos.getZ() + 0.5;

            final String spawnCommand;

            // Pick a spawn variant weighted by the 1-100 roll
            if (randomNumber <= 20) {
                // Rolls 1-20 land here (20%). The next six branches each cover ten values (10%
                // each), 91-95 is 5%, 96-98 is 3%, and 99 and 100 are 1% each.
                spawnCommand = "registeel level=40 aspect=legendary";
            } else if (randomNumber <= 30) {
                spawnCommand = "registeel level=40 hp_iv=25 defence_iv=25 special_defence_iv=25 aspect=legendary";
            } else if (randomNumber <= 40) {
                spawnCommand = "registeel level=40 hp_iv=25 defence_iv=25 speed_iv=25 aspect=legendary";
            } else if (randomNumber <= 50) {
                spawnCommand = "registeel level=40 defence_iv=25 special_defence_iv=25 speed_iv=25 aspect=legendary";
            } else if (randomNumber <= 60) {
                spawnCommand = "registeel level=45 hp_iv=31 defence_iv=31 special_defence_iv=31 aspect=legendary";
            } else if (randomNumber <= 70) {
                spawnCommand = "registeel level=45 defence_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 80) {
                spawnCommand = "registeel level=45 attack_iv=31 special_attack_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 90) {
                spawnCommand = "registeel level=45 hp_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 95) {
                spawnCommand = "registeel level=45 hp_iv=31 defence_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 98) {
                spawnCommand = "registeel level=50 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=impish aspect=legendary";
            } else if (randomNumber == 99) {
                // The two 1% shiny variants, 99 here and 100 below, are the only ones without
                // aspect=legendary.
                spawnCommand = "registeel shiny level=50 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=impish";
            } else {
                spawnCommand = "registeel shiny level=40 hp_iv=31 defence_iv=31 special_defence_iv=31 speed_iv=31";
            }

            SoundEvent sound1 = SoundEvents.ANVIL_LAND;
            SoundEvent sound2 = SoundEvents.GRINDSTONE_USE;
            SoundEvent sound3 = SoundEvents.IRON_GOLEM_DAMAGE;
            SoundEvent sound4 = SoundEvents.IRON_GOLEM_DEATH;

            double particleRelOffsetY = 0.5;
            double particleRelOffsetZ = 0;

            // One relic is used up here, once an anchor is known to exist.
            stack.shrink(1);

            if (!(user instanceof ServerPlayer serverPlayer)) {
                return ItemInteractionResult.FAIL;
            }

            // Both effects last 40 ticks (2 seconds) with the ambient, particle and icon flags
            // off; darkness at amplifier 3 and slowness at amplifier 10 blind and heavily slow the
            // player during the summon.
            serverPlayer.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 40, 3, false, false, false));
            serverPlayer.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 10, false, false, false));

            Vec3 playerNewPos = serverPlayer.position();

            // Sounds play at the player's position, not the altar's. The null player argument lets
            // everyone in range hear them, the user included, and volumes above 1 widen the
            // audible range.
            if (sound1 != null) world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound1, SoundSource.MASTER, 7.0f, 0.8F);
            if (sound2 != null) world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound2, SoundSource.MASTER, 10.0f, 0.7F);
            if (sound3 != null) world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound3, SoundSource.MASTER, 20.0f, 1.0F);
            if (sound4 != null) world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound4, SoundSource.MASTER, 20.0f, 1.0F);
            if (world instanceof ServerLevel serverWorld) {
                // All five bursts are centred half a block above the spawn point. The arguments
                // after the position are count, x/y/z spread and speed, so FLASH is one unspread
                // particle.
                serverWorld.sendParticles(ParticleTypes.CAMPFIRE_SIGNAL_SMOKE, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 500, 1.0, 1.0, 1.0, 0.1);
                serverWorld.sendParticles(ParticleTypes.SONIC_BOOM, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 300, 0.5, 0.5, 0.5, 0.05);
                serverWorld.sendParticles(ParticleTypes.FLAME, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 100, 0.2, 0.2, 0.2, 0.05);
                serverWorld.sendParticles(ParticleTypes.FLASH, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 1, 0.0, 0.0, 0.0, 0.0);
                serverWorld.sendParticles(ParticleTypes.POOF, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 400, 1.5, 1.5, 1.5, 0.2);
            }

            MinecraftServer server = serverPlayer.getServer();
            if (server != null) {
                // Level 4 is the highest permission level, so the spawn command runs whatever the
                // player's own level is.
                CommandSourceStack spawnSource = serverPlayer.createCommandSourceStack().withPermission(4);

                try {
                    // Math.floor keeps negative coordinates on the anchor's column: spawnZ -2.5
                    // floors to -3, where a plain int cast would give -2. spawnY is already whole,
                    // so its cast is exact.
                    String finalSpawnCommand = String.format("pokespawnat %d %d %d %s",
                            (int)Math.floor(spawnX),
                            (int)spawnY,
                            (int)Math.floor(spawnZ),
                            spawnCommand);

                    // Parse failures and command errors both arrive as CommandSyntaxException; the
                    // success message follows only when execute returns without throwing.
                    server.getCommands().getDispatcher().execute(
                            server.getCommands().getDispatcher().parse(finalSpawnCommand, spawnSource));

                    serverPlayer.displayClientMessage(Component.literal("§aA Legendary Pokémon has been summoned!"), false);

                } catch (CommandSyntaxException e) {
                    // The player sees the exception text, and the log records the variant string
                    // rather than the full command with coordinates.
                    serverPlayer.displayClientMessage(Component.literal("§cError executing command: " + e.getMessage()), false);
                    LumyMon.LOGGER.error("Error executing pokespawn command: {}", spawnCommand, e);
                }
            }

            // CONSUME reports the use as handled once the relic has been spent.
            return ItemInteractionResult.CONSUME;
        } else {
            // Any other item, or an empty hand, ends here with the throttled hint and FAIL.
            long currentTime = System.currentTimeMillis();
            UUID playerUuid = user.getUUID();
            if (!LAST_ERROR_MESSAGE_TIME.containsKey(playerUuid) || (currentTime - LAST_ERROR_MESSAGE_TIME.get(playerUuid) > MESSAGE_COOLDOWN_MS)) {
                user.displayClientMessage(Component.literal("§cThis altar requires a Metal Relic to activate."), false);
                LAST_ERROR_MESSAGE_TIME.put(playerUuid, currentTime);
            }
            return ItemInteractionResult.FAIL;
        }
    }
}
