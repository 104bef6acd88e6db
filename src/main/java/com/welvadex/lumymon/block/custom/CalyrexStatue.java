/*
 * Defines a statue block with a facing that turns a Calyrex crown into a Calyrex spawn. On the
 * server, useItemOn sets HAS_CROWN at once, takes the crown unless the player is in creative, and
 * hands summonCalyrex or summonShinyCalyrex to SummonScheduler with a delay of 10. Each summon
 * then schedules its own steps with delays 0, 5, 10 and 11: two sounds; a bell, particles,
 * blindness and removal of the statue; then the pokespawn command at level 4 permission from the
 * statue's centre. Each scheduled step first stops if the player entity has been removed.
 */
package com.welvadex.lumymon.block.custom;

import com.welvadex.lumymon.item.ModItems;
import com.welvadex.lumymon.util.SummonScheduler;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.MapCodec;

import java.util.Random;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class CalyrexStatue extends HorizontalDirectionalBlock {

    /**
     * This is set to true as soon as a crown is accepted, so a second crown used while the summon
     * is pending fails the !HAS_CROWN check and is not consumed.
     */
    public static final BooleanProperty HAS_CROWN = BooleanProperty.create("has_crown");
    /**
     * This is the horizontal facing property; both it and HAS_CROWN must be added in
     * createBlockStateDefinition before setValue will accept them.
     */
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * The block is rebuilt from its properties alone, and codec() returns this instance.
     */
    public static final MapCodec<CalyrexStatue> CODEC = simpleCodec(CalyrexStatue::new);

    /**
     * The default state is uncrowned and facing north; getStateForPlacement replaces the facing.
     */
    public CalyrexStatue(BlockBehaviour.Properties properties) {
        super(properties);
        // Initialize the default state
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(HAS_CROWN, false)
                .setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(HAS_CROWN, FACING);
    }

    /**
     * ctx.getHorizontalDirection() is the direction the placing player faces, so the statue is
     * turned that way.
     */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Set the FACING property to the player's horizontal direction
        return this.defaultBlockState().setValue(FACING, ctx.getHorizontalDirection());
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        // A full cube for the outline whatever the facing, which the default collision shape also
        // follows.
        return Shapes.block();
    }

    @Override
    public ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level world, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!world.isClientSide() && !state.getValue(HAS_CROWN)) {
            // The crown check reads the item through player.getItemInHand(hand), while the
            // fallthrough at the end tests stack.
            ItemStack heldItem = player.getItemInHand(hand);
            if (heldItem.getItem() == ModItems.CALYREX_CROWN) {
                world.setBlockAndUpdate(pos, state.setValue(HAS_CROWN, true));
                // Creative players keep their crown.
                if (!player.isCreative()) {
                    heldItem.shrink(1);
                }

                // If the player is already removed here, the statue stays crowned and nothing is
                // scheduled, yet CONSUME is still returned.
                if (!player.isRemoved()) {// Check if the player is still present
                    // The lambda captures world, pos and player; SummonScheduler counts the delay
                    // of 10, after which summonCalyrex schedules its own further steps.
                    SummonScheduler.scheduleTask(() -> summonCalyrex(world, pos, player), 10);
                }
                return ItemInteractionResult.CONSUME;
            } else if (heldItem.getItem() == ModItems.CALYREX_CROWN_SHINY) {
                world.setBlockAndUpdate(pos, state.setValue(HAS_CROWN, true));
                if (!player.isCreative()) {
                    heldItem.shrink(1);
                }

                if (!player.isRemoved()) {// Check if the player is still present
                    SummonScheduler.scheduleTask(() -> summonShinyCalyrex(world, pos, player), 10);
                }
                return ItemInteractionResult.CONSUME;
            }
        }
        // A crown gets SUCCESS on the client and on an already crowned statue. Other items pass
        // on, so they can still be used or placed against the statue.
        boolean crown = stack.getItem() == ModItems.CALYREX_CROWN || stack.getItem() == ModItems.CALYREX_CROWN_SHINY;
        return crown ? ItemInteractionResult.SUCCESS : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    /**
     * Nothing happens unless the level and the player are both the server-side types; the server
     * is fetched now and captured by the later steps.
     */
    public static void summonCalyrex(Level world, BlockPos pos, Player player) {
        if (world instanceof ServerLevel serverWorld && player instanceof ServerPlayer serverPlayer) {
            MinecraftServer server = serverWorld.getServer();

            // Delays 0, 5, 10 and 11 set the order: charge sound, summon sound, bell with
            // particles and blindness as the statue turns to air, and the spawn one step later.
            SummonScheduler.scheduleTask(() -> {
                if (serverPlayer.isRemoved()) return; // Stop if the player has respawned
                serverWorld.playSound(null, pos, SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.BLOCKS, 6.0F, 0.8F);
            }, 0);

            SummonScheduler.scheduleTask(() -> {
                if (serverPlayer.isRemoved()) return; // Stop if the player has respawned
                serverWorld.playSound(null, pos, SoundEvents.EVOKER_PREPARE_SUMMON, SoundSource.PLAYERS, 10.0F, 1.0F);
            }, 5);

            SummonScheduler.scheduleTask(() -> {
                if (serverPlayer.isRemoved()) return; // Stop if the player has respawned
                serverWorld.playSound(null, pos, SoundEvents.BELL_BLOCK, SoundSource.MASTER, 7.0F, 1.0F);
                serverWorld.sendParticles(ParticleTypes.REVERSE_PORTAL, pos.getX() + 0.5, pos.getY() + 1.5, pos.getZ() + 0.5, 150, 0.5, 0.5, 0.5, 0.1);
                // Blindness lasts 60 ticks at amplifier 1, with ambient and visible both false.
                serverPlayer.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 60, 1, false, false));
                // Replacing the statue with air ends its use, so HAS_CROWN never has to be reset.
                serverWorld.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
            }, 10);

            SummonScheduler.scheduleTask(() -> {
                if (serverPlayer.isRemoved()) return; // Stop if the player has respawned

                // Level 4 permission lets the command run whatever the player's rights are, and
                // the source is moved to the statue's centre so any position the command uses
                // comes from the statue rather than the player.
                CommandSourceStack spawnSource = serverPlayer.createCommandSourceStack()
                        .withPermission(4)
                        .withPosition(Vec3.atCenterOf(pos));

                // Generate a random number between 1 and 99
                Random random = new Random();
                // nextInt(99) gives 0–98, so the roll is 1–99 and the bands hold 50, 20, 15, 10
                // and 4 values. A roll of 88 fails <=85 and takes the four-31-IV command, while 96
                // gets the all-31 one; every result is level 70 and none is shiny.
                int randomNumber = random.nextInt(99) + 1;  // 1-99

                // Default Calyrex with dynamic IV spawn logic
                String spawnCommand;

                if (randomNumber <= 50) {
                    spawnCommand = "pokespawn calyrex level=70"; // Base form
                } else if (randomNumber <= 70) {
                    spawnCommand = "pokespawn calyrex level=70 hp_iv=25 defence_iv=25 speed_iv=25"; // Three 25 IVs
                } else if (randomNumber <= 85) {
                    spawnCommand = "pokespawn calyrex level=70 hp_iv=31 attack_iv=31 defence_iv=31"; // Three 31 IVs
                } else if (randomNumber <= 95) {
                    spawnCommand = "pokespawn calyrex level=70 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31"; // Four 31 IVs
                } else {
                    spawnCommand = "pokespawn calyrex level=70 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31"; // Perfect Calyrex
                }

                try {
                    // A syntax error is only printed to standard error; by then the statue was
                    // removed at delay 10 and the crown is not returned.
                    server.getCommands().getDispatcher().execute(server.getCommands().getDispatcher().parse(spawnCommand, spawnSource));
                } catch (CommandSyntaxException e) {
                    System.err.println("Error executing pokespawn command: " + e.getMessage());
                }
            }, 11);
        }
    }

    /**
     * This uses the same schedule and removed-player guards as summonCalyrex, but the last step
     * always spawns one fixed shiny level 70 Calyrex with every IV at 31.
     */
    public static void summonShinyCalyrex(Level world, BlockPos pos, Player player) {
        if (world instanceof ServerLevel serverWorld && player instanceof ServerPlayer serverPlayer) {
            MinecraftServer server = serverWorld.getServer();

            SummonScheduler.scheduleTask(() -> {
                if (serverPlayer.isRemoved()) return; // Stop if the player has respawned
                serverWorld.playSound(null, pos, SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.BLOCKS, 5.0F, 0.8F);
            }, 0);

            SummonScheduler.scheduleTask(() -> {
                if (serverPlayer.isRemoved()) return; // Stop if the player has respawned
                serverWorld.playSound(null, pos, SoundEvents.EVOKER_PREPARE_SUMMON, SoundSource.PLAYERS, 10.0F, 1.0F);
            }, 5);

            SummonScheduler.scheduleTask(() -> {
                if (serverPlayer.isRemoved()) return; // Stop if the player has respawned
                serverWorld.playSound(null, pos, SoundEvents.BELL_BLOCK, SoundSource.MASTER, 7.0F, 1.0F);
                serverWorld.sendParticles(ParticleTypes.REVERSE_PORTAL, pos.getX() + 0.5, pos.getY() + 1.5, pos.getZ() + 0.5, 150, 0.5, 0.5, 0.5, 0.1);
                serverPlayer.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 60, 1, false, false));
                serverWorld.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
            }, 10);

            SummonScheduler.scheduleTask(() -> {
                if (serverPlayer.isRemoved()) return; // Stop if the player has respawned
                serverWorld.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());

                // The source is built as in summonCalyrex, with permission level 4 and the
                // position at the statue's centre.
                CommandSourceStack spawnSource = serverPlayer.createCommandSourceStack()
                        .withPermission(4)
                        .withPosition(Vec3.atCenterOf(pos));
                String spawnCommand = "pokespawn calyrex shiny level=70 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31";
                try {
                    server.getCommands().getDispatcher().execute(server.getCommands().getDispatcher().parse(spawnCommand, spawnSource));
                } catch (CommandSyntaxException e) {
                    System.err.println("Error executing pokespawn command: " + e.getMessage());
                }
            }, 11);
        }
    }
}
