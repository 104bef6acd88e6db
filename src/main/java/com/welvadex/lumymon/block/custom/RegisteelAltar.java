/*
 * Lets a player use a Metal Relic on this altar, on the server, to summon a wild Registeel on top
 * of a nearby Summon Anchor block. useItemOn first refuses if a wild Registeel is already within
 * 60 blocks. It then scans a box around the altar for an anchor and rolls 1–100 to pick a spawn
 * specification. Next it takes one relic, applies darkness and slowness, and plays sounds and
 * particles. Finally it runs a spawn command as the player with raised permission. Both failure
 * messages share one static per-player timestamp map, so each player sees at most one of them per
 * 30 seconds.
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

public class RegisteelAltar extends HorizontalDirectionalBlock {

    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * Static and keyed by player UUID, so the throttle spans every altar and both failure
     * messages; each value is the millisecond time that player last saw a failure message.
     */
    private static final ConcurrentHashMap<UUID, Long> LAST_ERROR_MESSAGE_TIME = new ConcurrentHashMap<>();
    /**
     * 30000 ms is 30 seconds between failure messages per player.
     */
    private static final long MESSAGE_COOLDOWN_MS = 30000;
    /**
     * AABB(pos) is the one-block cube, so inflating it by 60 gives a cube 121 blocks wide centered
     * on the altar for the duplicate-Registeel check.
     */
    private static final double CHECK_RADIUS = 60.0;
    /**
     * Rebuilds the block from its Properties alone, which is all the constructor takes; codec()
     * returns it.
     */
    public static final MapCodec<RegisteelAltar> CODEC = simpleCodec(RegisteelAltar::new);

    public RegisteelAltar(BlockBehaviour.Properties settings) {
        super(settings);
        // New states face north until getStateForPlacement sets the real direction.
        registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING must be registered here, or the setValue calls in the constructor and in
        // placement fail.
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Stores the horizontal direction the placing player is looking.
        return this.defaultBlockState().setValue(FACING, ctx.getHorizontalDirection());
    }

    @Override
    public ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level world, BlockPos pos,
                                           Player user, InteractionHand hand, BlockHitResult hit) {

        // The client only predicts. It fails for any held item other than the relic and reports
        // success for an empty hand or a relic, leaving the real outcome to the server code below.
        if (world.isClientSide()) {
            if (!stack.isEmpty() && stack.getItem() != ModItems.METAL_RELIC) {
                return ItemInteractionResult.FAIL;
            }
            return ItemInteractionResult.SUCCESS;
        }

        Random random = new Random();
        // Uniform over 1–100 inclusive; rolled on every server-side use but read only once an
        // anchor is found.
        int randomNumber = random.nextInt(100) + 1;

        if (stack.getItem() == ModItems.METAL_RELIC) {

            AABB searchBox = new AABB(pos).inflate(CHECK_RADIUS);

            List<PokemonEntity> nearbyPokemon = world.getEntitiesOfClass(PokemonEntity.class, searchBox,
                    entity -> {
                        // Lowercasing the species name makes the match case-insensitive.
                        String speciesName = entity.getPokemon().getSpecies().getName().toLowerCase();
                        boolean isSpeciesMatch = speciesName.equals("registeel");
                        // Only wild ones block summoning; a Registeel owned by a player does not.
                        boolean isWild = !entity.getPokemon().isPlayerOwned();
                        return isSpeciesMatch && isWild;
                    });

            if (!nearbyPokemon.isEmpty()) {
                user.displayClientMessage(Component.literal("§cRegisteel is already nearby! Catch it or defeat it first"), true);
                return ItemInteractionResult.FAIL;
            }

            BlockPos summonAnchorPos = null;
            // The anchor scan covers 31 × 31 blocks horizontally, from 5 below to 15 above the
            // altar: 31 × 31 × 21 = 20,181 positions in the worst case.
            int searchRadiusXZ = 15;
            int searchHeightUp = 15;
            int searchHeightDown = 5;

            // The scan goes from the bottom layer up, then lowest x, then lowest z. The labelled
            // break keeps the first match, so with several anchors the lowest one wins.
            outerLoop:
            for (int yOffset = -searchHeightDown; yOffset <= searchHeightUp; yOffset++) {
                for (int xOffset = -searchRadiusXZ; xOffset <= searchRadiusXZ; xOffset++) {
                    for (int zOffset = -searchRadiusXZ; zOffset <= searchRadiusXZ; zOffset++) {
                        BlockPos currentCheckPos = pos.offset(xOffset, yOffset, zOffset);
                        if (world.getBlockState(currentCheckPos).is(ModBlocks.SUMMON_ANCHOR)) {
                            summonAnchorPos = currentCheckPos;
                            break outerLoop;
                        }
                    }
                }
            }

            if (summonAnchorPos != null) {
                // The spawn point is the center of the anchor's top face.
                double spawnX = summonAnchorPos.getX() + 0.5;
                double spawnY = summonAnchorPos.getY() + 1;
                double spawnZ = summonAnchorPos.getZ() + 0.5;

                String pokespawnCommand;

                // Roll bands: 1–20 (20%), then 10% each for 21–30 through 81–90, then 91–95 (5%),
                // 96–98 (3%), and 99 and 100 at 1% each. For example, a roll of 57 fails the
                // earlier tests and lands in the <= 60 branch.
                if (randomNumber <= 20) {
                    pokespawnCommand = "registeel level=40 aspect=legendary";
                } else if (randomNumber <= 30) {
                    pokespawnCommand = "registeel level=40 hp_iv=25 defence_iv=25 special_defence_iv=25 aspect=legendary";
                } else if (randomNumber <= 40) {
                    pokespawnCommand = "registeel level=40 hp_iv=25 defence_iv=25 speed_iv=25 aspect=legendary";
                } else if (randomNumber <= 50) {
                    pokespawnCommand = "registeel level=40 defence_iv=25 special_defence_iv=25 speed_iv=25 aspect=legendary";
                } else if (randomNumber <= 60) {
                    pokespawnCommand = "registeel level=45 hp_iv=31 defence_iv=31 special_defence_iv=31 aspect=legendary";
                } else if (randomNumber <= 70) {
                    pokespawnCommand = "registeel level=45 defence_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
                } else if (randomNumber <= 80) {
                    pokespawnCommand = "registeel level=45 attack_iv=31 special_attack_iv=31 speed_iv=31 aspect=legendary";
                } else if (randomNumber <= 90) {
                    pokespawnCommand = "registeel level=45 hp_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
                } else if (randomNumber <= 95) {
                    pokespawnCommand = "registeel level=45 hp_iv=31 defence_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
                } else if (randomNumber <= 98) {
                    pokespawnCommand = "registeel level=50 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=impish aspect=legendary";
                } else if (randomNumber == 99) {
                    // The two shiny specifications leave out the legendary aspect that every other
                    // branch passes.
                    pokespawnCommand = "registeel shiny level=50 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=impish";
                } else {
                    pokespawnCommand = "registeel shiny level=40 hp_iv=31 defence_iv=31 special_defence_iv=31 speed_iv=31";
                }

                SoundEvent sound1 = SoundEvents.ANVIL_LAND;
                SoundEvent sound2 = SoundEvents.GRINDSTONE_USE;
                SoundEvent sound3 = SoundEvents.IRON_GOLEM_DAMAGE;
                SoundEvent sound4 = SoundEvents.IRON_GOLEM_DEATH;
                double particleRelOffsetY = 0.5;
                double particleRelOffsetZ = 0.0;

                // One relic is taken before the effects and the command run, whether or not the
                // command later succeeds.
                stack.shrink(1);

                if (user instanceof ServerPlayer serverPlayer) {

                    // 40 ticks is two seconds at the standard 20 ticks per second. The three false
                    // flags make the effect non-ambient, with no particles and no icon.
                    serverPlayer.addEffect(new MobEffectInstance(
                            MobEffects.DARKNESS,
                            40,
                            3,
                            false,
                            false,
                            false
                    ));

                    // Amplifier 10 slows the player almost to a stop for the same two seconds.
                    serverPlayer.addEffect(new MobEffectInstance(
                            MobEffects.MOVEMENT_SLOWDOWN,
                            40,
                            10,
                            false,
                            false,
                            false
                    ));

                    // Sounds play at the player's position, not at the anchor. The null player
                    // argument sends them to everyone in range, the user included, and the volumes
                    // above 1 widen that range.
                    Vec3 playerNewPos = serverPlayer.position();

                    if (sound1 != null) {
                        world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound1, SoundSource.MASTER, 7.0F, 0.8F);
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

                    if (world instanceof ServerLevel serverWorld) {
                        // The arguments after the position are count, x/y/z spread and speed. All
                        // five bursts sit half a block above the spawn point.
                        serverWorld.sendParticles(ParticleTypes.CAMPFIRE_SIGNAL_SMOKE, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 500, 1.0, 1.0, 1.0, 0.1);
                        serverWorld.sendParticles(ParticleTypes.SONIC_BOOM, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 300, 0.5, 0.5, 0.5, 0.05);
                        serverWorld.sendParticles(ParticleTypes.FLAME, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 100, 0.2, 0.2, 0.2, 0.05);
                        serverWorld.sendParticles(ParticleTypes.FLASH, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 1, 0.0, 0.0, 0.0, 0.0);
                        serverWorld.sendParticles(ParticleTypes.POOF, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 400, 1.5, 1.5, 1.5, 0.2);
                    }

                    MinecraftServer server = serverPlayer.getServer();
                    if (server != null) {
                        // Permission level 4 lets the spawn command run whatever the player's own
                        // permission level is.
                        CommandSourceStack spawnSource = serverPlayer.createCommandSourceStack().withPermission(4);

                        try {
                            // Math.floor recovers the anchor's block coordinates from the centered
                            // values. For example, anchor x = -3 gives spawnX = -2.5, which floors
                            // to -3, while a plain int cast would give -2. spawnY is already a
                            // whole number.
                            String finalSpawnCommand = String.format("pokespawnat %d %d %d %s",
                                    (int) Math.floor(spawnX),
                                    (int) spawnY,
                                    (int) Math.floor(spawnZ),
                                    pokespawnCommand);

                            // Parses and executes in one step. The returned result count is not
                            // checked, so the success message follows any run that throws no
                            // syntax exception.
                            server.getCommands().getDispatcher().execute(
                                    server.getCommands().getDispatcher().parse(finalSpawnCommand, spawnSource)
                            );
                            serverPlayer.displayClientMessage(Component.literal("§aA Legendary Pokémon has been summoned!"), false);
                        } catch (CommandSyntaxException e) {
                            serverPlayer.displayClientMessage(Component.literal("§cError executing command: " + e.getMessage()), false);
                            // Logs the spawn specification, not the full command string with
                            // coordinates.
                            LumyMon.LOGGER.error("Error executing pokespawn command: {}", pokespawnCommand, e);
                        }
                    }
                } else {
                    // A user who is not a ServerPlayer gets no effects and no spawn.
                    return ItemInteractionResult.FAIL;
                }
                // CONSUME reports the interaction as handled on the server.
                return ItemInteractionResult.CONSUME;
            } else {
                long currentTime = System.currentTimeMillis();
                UUID playerUuid = user.getUUID();

                // A player not yet in the map always gets the message. Otherwise it shows only
                // when more than 30 seconds have passed since their last failure message of either
                // kind.
                if (!LAST_ERROR_MESSAGE_TIME.containsKey(playerUuid) ||
                        (currentTime - LAST_ERROR_MESSAGE_TIME.get(playerUuid)) > MESSAGE_COOLDOWN_MS) {

                    user.displayClientMessage(Component.literal("§cSummon Anchor not found near the Altar"), false);
                    LAST_ERROR_MESSAGE_TIME.put(playerUuid, currentTime);
                }
                return ItemInteractionResult.FAIL;
            }

        } else {

            // Reached for any other held item, including an empty hand, since an empty stack's
            // item is never the relic.
            long currentTime = System.currentTimeMillis();
            UUID playerUuid = user.getUUID();

            if (!LAST_ERROR_MESSAGE_TIME.containsKey(playerUuid) ||
                    (currentTime - LAST_ERROR_MESSAGE_TIME.get(playerUuid)) > MESSAGE_COOLDOWN_MS) {

                user.displayClientMessage(Component.literal("§cThis altar requires a Metal Relic to activate"), false);
                LAST_ERROR_MESSAGE_TIME.put(playerUuid, currentTime);
            }
            return ItemInteractionResult.FAIL;
        }
    }
}
