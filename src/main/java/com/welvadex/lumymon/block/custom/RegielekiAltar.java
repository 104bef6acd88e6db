/*
 * Makes a horizontally facing altar summon a regirock when a Pebble Relic is used on it
 * server-side. The use handler looks for a Summon Anchor in a box around the altar, rolls 1-100 to
 * choose one of twelve spawn strings, takes one relic, then blinds and slows the user, plays
 * sounds and particles, and runs a spawn command above the anchor with top permission. Error hints
 * for a missing anchor or the wrong item share one static per-player cooldown map across every
 * altar of this class.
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

public class RegielekiAltar extends HorizontalDirectionalBlock {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * Last hint time per player UUID, in System.currentTimeMillis units. It is static and serves
     * both hints, so either one blocks the other for the cooldown.
     */
    private static final ConcurrentHashMap<UUID, Long> LAST_ERROR_MESSAGE_TIME = new ConcurrentHashMap<>();
    /**
     * 30 seconds, compared with a strict greater-than.
     */
    private static final long MESSAGE_COOLDOWN_MS = 30000;
    /**
     * Built by simpleCodec from the Properties constructor; codec() returns it to satisfy
     * HorizontalDirectionalBlock.
     */
    public static final MapCodec<RegielekiAltar> CODEC = simpleCodec(RegielekiAltar::new);

    public RegielekiAltar(Properties settings) {
        super(settings);
        // Starts facing north until placement sets the real direction.
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Declaring FACING is what lets the constructor and getStateForPlacement set it without an
        // exception.
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Copies the placing player's horizontal facing onto the altar.
        return this.defaultBlockState().setValue(FACING, ctx.getHorizontalDirection());
    }

    @Override
    public ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level world, BlockPos pos, Player user, InteractionHand hand, BlockHitResult hit) {
        // Client-side prediction only. A different non-empty item fails at once, while the Pebble
        // Relic or an empty hand succeeds so the server pass can decide.
        if (world.isClientSide()) {
            if (!stack.isEmpty() && stack.getItem() != ModItems.PEBBLE_RELIC) {
                return ItemInteractionResult.FAIL;
            }
            return ItemInteractionResult.SUCCESS;
        }

        Random random = new Random();
        // Uniform roll from 1 to 100, used only if the held item is the relic.
        int randomNumber = random.nextInt(100) + 1;

        if (stack.getItem() == ModItems.PEBBLE_RELIC) {
            BlockPos summonAnchorPos = null;
            int searchRadiusXZ = 15;
            int searchHeightUp = 15;
            int searchHeightDown = 5;

            // Checks 21 layers (y -5 to +15) of 31 × 31 columns, 20,181 blocks, lowest layer
            // first, then x, then z; the first anchor found ends all three loops.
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

            // Without an anchor the relic is kept, and the player gets at most one hint per 30
            // seconds.
            if (summonAnchorPos == null) {
                long currentTime = System.currentTimeMillis();
                UUID playerUuid = user.getUUID();
                // Hint goes out on a first failure or once more than 30000 ms have passed, e.g.
                // last at 5,000 and now at 35,001 qualifies, while 35,000 does not.
                if (!LAST_ERROR_MESSAGE_TIME.containsKey(playerUuid) || (currentTime - LAST_ERROR_MESSAGE_TIME.get(playerUuid) > MESSAGE_COOLDOWN_MS)) {
                    user.displayClientMessage(Component.literal("§cSummon Anchor not found near the Altar"), false);
                    LAST_ERROR_MESSAGE_TIME.put(playerUuid, currentTime);
                }
                return ItemInteractionResult.FAIL;
            }

            // Spawn point is the centre of the block above the anchor: anchor (-7, 70, 4) gives
            // (-6.5, 71, 4.5).
            double spawnX = summonAnchorPos.getX() + 0.5;
            double spawnY = summonAnchorPos.getY() + 1;
            double spawnZ = summonAnchorPos.getZ() + 0.5;

            final String spawnCommand;

            // Pick a spawn variant weighted by the 1-100 roll
            if (randomNumber <= 20) {
                // Roll buckets: 1-20 (20%), six ten-value buckets up to 90 (10% each), 91-95 (5%),
                // 96-98 (3%), then 99 and 100 at 1% each.
                spawnCommand = "regirock level=40 aspect=legendary";
            } else if (randomNumber <= 30) {
                spawnCommand = "regirock level=40 hp_iv=25 defence_iv=25 special_defence_iv=25 aspect=legendary";
            } else if (randomNumber <= 40) {
                spawnCommand = "regirock level=40 hp_iv=25 defence_iv=25 speed_iv=25 aspect=legendary";
            } else if (randomNumber <= 50) {
                spawnCommand = "regirock level=40 attack_iv=25 defence_iv=25 special_defence_iv=25 aspect=legendary";
            } else if (randomNumber <= 60) {
                spawnCommand = "regirock level=45 defence_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 70) {
                spawnCommand = "regirock level=45 hp_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 80) {
                spawnCommand = "regirock level=45 hp_iv=31 attack_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 90) {
                spawnCommand = "regirock level=45 hp_iv=31 defence_iv=31 special_defence_iv=31 aspect=legendary";
            } else if (randomNumber <= 95) {
                spawnCommand = "regirock level=45 hp_iv=31 defence_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 98) {
                // Rolls 96-98 give the level-60 variant with all six IVs at 31.
                spawnCommand = "regirock level=60 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=impish aspect=legendary";
            } else if (randomNumber == 99) {
                // Rolls 99 and 100 give the shiny variants, which drop aspect=legendary.
                spawnCommand = "regirock shiny level=50 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=impish";
            } else {
                spawnCommand = "regirock shiny level=40 hp_iv=31 defence_iv=31 special_defence_iv=31 speed_iv=31";
            }

            SoundEvent sound1 = SoundEvents.IRON_GOLEM_REPAIR;
            SoundEvent sound2 = SoundEvents.DECORATED_POT_SHATTER;
            SoundEvent sound3 = SoundEvents.IRON_GOLEM_DEATH;
            SoundEvent sound4 = SoundEvents.STONE_PLACE;

            double particleRelOffsetY = 0.5;
            double particleRelOffsetZ = 0;

            // Takes exactly one relic now that an anchor is confirmed.
            stack.shrink(1);

            if (!(user instanceof ServerPlayer serverPlayer)) {
                return ItemInteractionResult.FAIL;
            }

            // Two seconds (40 ticks) of darkness amplifier 3 and slowness amplifier 10, with the
            // ambient, particle and icon flags all false.
            serverPlayer.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 40, 3, false, false, false));
            serverPlayer.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 10, false, false, false));

            Vec3 playerNewPos = serverPlayer.position();

            // Played at the user's position for all nearby players (null source player); volumes
            // of 10 and 20 carry well beyond normal sound range.
            if (sound1 != null) world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound1, SoundSource.MASTER, 10.0f, 0.8F);
            if (sound2 != null) world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound2, SoundSource.MASTER, 10.0f, 0.7F);
            if (sound3 != null) world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound3, SoundSource.MASTER, 20.0f, 1.0F);
            if (sound4 != null) world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound4, SoundSource.MASTER, 20.0f, 1.0F);
            if (world instanceof ServerLevel serverWorld) {
                // Bursts sit half a block above the spawn point; per call the numbers after the
                // position are count, spread on x/y/z and speed, so 500 INFESTED particles spread
                // one block each way.
                serverWorld.sendParticles(ParticleTypes.INFESTED, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 500, 1.0, 1.0, 1.0, 0.3);
                serverWorld.sendParticles(ParticleTypes.CRIT, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 300, 0.5, 0.5, 0.5, 0.05);
                serverWorld.sendParticles(ParticleTypes.SONIC_BOOM, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 100, 0.2, 0.2, 0.2, 0.05);
                serverWorld.sendParticles(ParticleTypes.FLASH, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 1, 0.0, 0.0, 0.0, 0.0);
                serverWorld.sendParticles(ParticleTypes.POOF, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 400, 1.5, 1.5, 1.5, 0.4);
            }

            MinecraftServer server = serverPlayer.getServer();
            if (server != null) {
                // Permission level 4 lets the command run regardless of the user's own level.
                CommandSourceStack spawnSource = serverPlayer.createCommandSourceStack().withPermission(4);

                try {
                    // Flooring maps 4.5 to 4 and -6.5 to -7, the anchor's own column, which a
                    // truncating cast would miss for negative values.
                    String finalSpawnCommand = String.format("pokespawnat %d %d %d %s",
                            (int)Math.floor(spawnX),
                            (int)spawnY,
                            (int)Math.floor(spawnZ),
                            spawnCommand);

                    // The dispatcher parses and then executes; a syntax or execution failure
                    // throws CommandSyntaxException and skips the success message.
                    server.getCommands().getDispatcher().execute(
                            server.getCommands().getDispatcher().parse(finalSpawnCommand, spawnSource));

                    serverPlayer.displayClientMessage(Component.literal("§aA Legendary Pokémon has been summoned!"), false);

                } catch (CommandSyntaxException e) {
                    // Error text goes to the player and the log; the log line carries the variant
                    // string, not the full command.
                    serverPlayer.displayClientMessage(Component.literal("§cError executing command: " + e.getMessage()), false);
                    LumyMon.LOGGER.error("Error executing pokespawn command: {}", spawnCommand, e);
                }
            }

            // Reached after the relic was spent, whether or not a server was available to run the
            // command.
            return ItemInteractionResult.CONSUME;
        } else {
            // Every non-relic use, empty hand included, gets the throttled hint and FAIL.
            long currentTime = System.currentTimeMillis();
            UUID playerUuid = user.getUUID();
            if (!LAST_ERROR_MESSAGE_TIME.containsKey(playerUuid) || (currentTime - LAST_ERROR_MESSAGE_TIME.get(playerUuid) > MESSAGE_COOLDOWN_MS)) {
                user.displayClientMessage(Component.literal("§cThis altar requires a Pebble Relic to activate."), false);
                LAST_ERROR_MESSAGE_TIME.put(playerUuid, currentTime);
            }
            return ItemInteractionResult.FAIL;
        }
    }
}
