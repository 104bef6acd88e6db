/*
 * Lower half of a two-block shrine that faces away from the player placing it. On placement it
 * sets a matching upper block above, or breaks itself with drops if that space can't be replaced,
 * and it removes that upper block when it goes away. On the server, using a GS Ball takes one ball
 * and gives the player darkness and slowness. It then plays sounds and particles and runs one of
 * six randomly chosen spawn commands from a point above the block. Any other use sends a hint,
 * throttled per player through a static map of last-sent times.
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
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class IlexShrine extends HorizontalDirectionalBlock {
    /**
     * This is the same property object as IlexShrineTop.FACING, so the value read from this state
     * can be set directly on the top block's state in setPlacedBy.
     */
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    private static final MapCodec<IlexShrine> CODEC = simpleCodec(IlexShrine::new);
    /**
     * Maps player UUID to the System.currentTimeMillis() of the last hint sent to that player;
     * being static, it is shared by every shrine in every level.
     */
    private static final ConcurrentHashMap<UUID, Long> LAST_ERROR_MESSAGE_TIME = new ConcurrentHashMap<>();
    /**
     * Thirty seconds; a hint repeats only when strictly more than this has passed since the last
     * one.
     */
    private static final long MESSAGE_COOLDOWN_MS = 30000;

    public IlexShrine(BlockBehaviour.Properties settings) {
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
        // Opposite of the placer's horizontal look, so the front faces the player: looking north
        // places it facing south.
        return this.defaultBlockState().setValue(FACING, ctx.getHorizontalDirection().getOpposite());
    }

    /**
     * Pixel units (0–16): x and z 2.5–13.5, y 7.9–16, the upper part of the cell; symmetric in x
     * and z, so one shape serves every facing.
     */
    private static final VoxelShape BOTTOM_SHAPE = Shapes.or(
            Block.box(2.5, 7.9, 2.5, 13.5, 16.0, 13.5)
    );

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        return BOTTOM_SHAPE;
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        return BOTTOM_SHAPE;
    }

    @Override
    public void onRemove(BlockState state, Level world, BlockPos pos, BlockState newState, boolean moved) {
        // The block check skips changes that keep this block (such as only FACING changing), so
        // the top goes only when the shrine itself is replaced.
        if (!world.isClientSide() && !state.is(newState.getBlock())) {
            BlockPos topPos = pos.above();
            BlockState topState = world.getBlockState(topPos);

            if (topState.is(ModBlocks.ILEX_SHRINE_TOP)) {
                // False means the top drops nothing; the item comes from this block alone.
                world.destroyBlock(topPos, false);
            }
        }

        super.onRemove(state, world, pos, newState, moved);
    }

    @Override
    public void setPlacedBy(Level world, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack itemStack) {
        if (!world.isClientSide()) {
            BlockPos topPos = pos.above();
            Direction facing = state.getValue(FACING);

            // If the space above holds a non-replaceable block or the top block is not set, the
            // shrine breaks itself with drops (true), returning the item instead of leaving half a
            // shrine.
            if (world.getBlockState(topPos).canBeReplaced() && ModBlocks.ILEX_SHRINE_TOP != null) {
                BlockState topState = ModBlocks.ILEX_SHRINE_TOP.defaultBlockState().setValue(FACING, facing);
                // UPDATE_CLIENTS sends the change to clients without the neighbour-update flag.
                world.setBlock(topPos, topState, Block.UPDATE_CLIENTS);
            } else {
                world.destroyBlock(pos, true);
            }
        }
        super.setPlacedBy(world, pos, state, placer, itemStack);
    }

    @Override
    public ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level world, BlockPos pos, Player user, InteractionHand hand, BlockHitResult hit) {

        // Client-side prediction only: an empty hand or a GS Ball reports SUCCESS, anything else
        // FAIL; the real handling runs on the server.
        if (world.isClientSide()) {
            if (!stack.isEmpty() && stack.getItem() != ModItems.GS_BALL) {
                return ItemInteractionResult.FAIL;
            }
            return ItemInteractionResult.SUCCESS;
        }

        // Roll 1-100 to pick which Celebi variant gets spawned
        Random random = new Random();
        // nextInt(100) gives 0–99, so the roll is 1–100. The bands are 1–50 (50%), 51–70, 71–90
        // (20% each), 91–95 (5%), 96–99 (4%) and 100 (1%). For example, a roll of 93 fails <=90,
        // passes <=95 and gets the level-80 timid spawn.
        int randomNumber = random.nextInt(100) + 1;

        if (stack.getItem() == ModItems.GS_BALL) {
            String pokespawnCommand;
            // Added to the block centre (y + 0.5), giving y + 2.0, the same height as the particle
            // origin below.
            double finalCelebiSpawnOffsetY = 1.5;

            if (randomNumber <= 50) {
                pokespawnCommand = "pokespawnat ~ ~ ~ celebi level=75 special_attack_iv=25 special_defence_iv=25 speed_iv=25 aspect=mythical";
            } else if (randomNumber <= 70) {
                pokespawnCommand = "pokespawnat ~ ~ ~ celebi level=75 special_attack_iv=31 special_defence_iv=31 speed_iv=31 aspect=mythical";
            } else if (randomNumber <= 90) {
                pokespawnCommand = "pokespawnat ~ ~ ~ celebi level=75 hp_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 aspect=mythical";
            } else if (randomNumber <= 95) {
                pokespawnCommand = "pokespawnat ~ ~ ~ celebi level=80 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=timid aspect=mythical";
            } else if (randomNumber <= 99) {
                pokespawnCommand = "pokespawnat ~ ~ ~ celebi shiny level=75";
            } else {
                pokespawnCommand = "pokespawnat ~ ~ ~ celebi shiny level=90 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=timid";
            }

            SoundEvent sound1 = SoundEvents.ENDER_PEARL_THROW;
            SoundEvent sound2 = SoundEvents.RESPAWN_ANCHOR_CHARGE;
            SoundEvent sound3 = SoundEvents.ALLAY_AMBIENT_WITH_ITEM;
            SoundEvent sound4 = SoundEvents.AMETHYST_BLOCK_CHIME;

            double particleRelOffsetY = 2;
            double particleSpawnX = pos.getX() + 0.5;
            double particleSpawnY = pos.getY() + particleRelOffsetY;
            double particleSpawnZ = pos.getZ() + 0.5;

            // Taken before the ServerPlayer check, so the count drops whichever branch follows.
            stack.shrink(1);

            if (user instanceof ServerPlayer serverPlayer) {
                // Darkness lasts 80 ticks (4 s) at amplifier 2 and slowness 60 ticks (3 s) at
                // amplifier 10; the three false flags mark each effect not ambient, without
                // particles and without an icon.
                serverPlayer.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 80, 2, false, false, false));
                serverPlayer.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 10, false, false, false));

                double soundX = pos.getX() + 0.5;
                double soundY = pos.getY() + 1.0;
                double soundZ = pos.getZ() + 0.5;

                // A null player sends each sound to everyone in range, the user included; volumes
                // above 1 widen that range.
                if (sound1 != null) {
                    world.playSound(null, soundX, soundY, soundZ, sound1, SoundSource.MASTER, 5.0f, 1.5f);
                }
                if (sound2 != null) {
                    world.playSound(null, soundX, soundY, soundZ, sound2, SoundSource.MASTER, 10.0f, 1.0f);
                }
                if (sound3 != null) {
                    world.playSound(null, soundX, soundY, soundZ, sound3, SoundSource.MASTER, 8.0f, 1.2f);
                }
                if (sound4 != null) {
                    world.playSound(null, soundX, soundY, soundZ, sound4, SoundSource.MASTER, 7.0f, 1.8f);
                }

                if (world instanceof ServerLevel serverWorld) {
                    // Each call's arguments are count, x/y/z spread and speed, all centred two
                    // blocks above the shrine's base; FLASH is a single particle with no spread.
                    serverWorld.sendParticles(
                            ParticleTypes.END_ROD,
                            particleSpawnX, particleSpawnY, particleSpawnZ,
                            150, 0.5, 0.5, 0.5, 0.05
                    );
                    serverWorld.sendParticles(
                            ParticleTypes.PORTAL,
                            particleSpawnX, particleSpawnY, particleSpawnZ,
                            400, 0.8, 0.8, 0.8, 0.01
                    );

                    serverWorld.sendParticles(
                            ParticleTypes.ENCHANT,
                            particleSpawnX, particleSpawnY, particleSpawnZ,
                            400, 0.6, 0.6, 0.6, 0.1
                    );
                    serverWorld.sendParticles(
                            ParticleTypes.SPORE_BLOSSOM_AIR,
                            particleSpawnX, particleSpawnY, particleSpawnZ,
                            50, 0.3, 0.3, 0.3, 0.2
                    );
                    serverWorld.sendParticles(
                            ParticleTypes.FLASH,
                            particleSpawnX, particleSpawnY, particleSpawnZ,
                            1, 0.0, 0.0, 0.0, 0.0
                    );
                    serverWorld.sendParticles(
                            ParticleTypes.CRIT,
                            particleSpawnX, particleSpawnY, particleSpawnZ,
                            200, 0.5, 0.5, 0.5, 0.05
                    );

                    MinecraftServer server = serverPlayer.getServer();
                    if (server != null) {
                        Vec3 celebiSpawnExactLocation = Vec3.atCenterOf(pos).add(0, finalCelebiSpawnOffsetY, 0);

                        // Permission level 4 lets the command run whatever the player's own level
                        // is, and the source position makes "~ ~ ~" resolve to the spawn point.
                        // Output is suppressed, so only the messages below reach the player.
                        CommandSourceStack pokespawnSource = new CommandSourceStack(
                                serverPlayer,
                                celebiSpawnExactLocation,
                                serverPlayer.getRotationVector(),
                                serverWorld,
                                4,
                                serverPlayer.getName().getString(),
                                serverPlayer.getDisplayName(),
                                server,
                                serverPlayer
                        ).withSuppressedOutput();

                        try {
                            // Brigadier's parse collects errors without throwing; execute then
                            // raises them, along with command failures, as CommandSyntaxException.
                            server.getCommands().getDispatcher().execute(server.getCommands().getDispatcher().parse(pokespawnCommand, pokespawnSource));
                            serverPlayer.displayClientMessage(Component.literal("§bA Mythical Pokémon has been summoned!"), false);
                        } catch (CommandSyntaxException e) {
                            serverPlayer.displayClientMessage(Component.literal("§cError executing command: " + e.getMessage()), false);
                            LumyMon.LOGGER.error("Error executing pokespawn command: {}", pokespawnCommand, e);
                        }
                    }
                }

                return ItemInteractionResult.CONSUME;
            }
            return ItemInteractionResult.FAIL;
        }

        long currentTime = System.currentTimeMillis();
        UUID playerUuid = user.getUUID();

        // For example, with a last hint at 10000 ms, a use at 40000 gives a difference of 30000,
        // which is not greater than the cooldown, so nothing is sent; at 40001 the hint is sent
        // and the time reset.
        if (!LAST_ERROR_MESSAGE_TIME.containsKey(playerUuid) || currentTime - LAST_ERROR_MESSAGE_TIME.get(playerUuid) > MESSAGE_COOLDOWN_MS) {
            user.displayClientMessage(Component.literal("§cThis altar requires a GS Ball to activate."), false);
            LAST_ERROR_MESSAGE_TIME.put(playerUuid, currentTime);
        }

        return ItemInteractionResult.FAIL;
    }
}
