/*
 * Turns the block into a shrine that, on the server, takes one Origin Fossil from the player's
 * hand and summons a mythical Pokémon by running a `pokespawnat` command. A roll from 1 to 100
 * picks one of six command strings. It then blinds and slows the player, plays four sounds, and
 * bursts particles at the point where the command places the spawn. Any other item, or an empty
 * hand, gets a chat reminder instead. A per-player timestamp map rate-limits that reminder across
 * all shrines.
 */
package com.welvadex.lumymon.block.custom;

import com.welvadex.lumymon.LumyMon;
import com.welvadex.lumymon.item.ModItems;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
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
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class MewShrine extends Block {
    /**
     * Maps each player UUID to the epoch-millisecond time their missing-fossil message was last
     * shown. The map is static, so one shrine's timer also silences every other shrine. It is
     * written only in the else branch of useItemOn and entries are never removed.
     */
    private static final ConcurrentHashMap<UUID, Long> LAST_ERROR_MESSAGE_TIME = new ConcurrentHashMap<>();
    /**
     * The reminder cooldown is 30000 ms, or 30 seconds. With a message at t=0, a click at t=20000
     * stays silent and a click at t=30001 shows it again.
     */
    private static final long MESSAGE_COOLDOWN_MS = 30000;

    public MewShrine(BlockBehaviour.Properties settings) {
        super(settings);
    }

    @Override
    public ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level world, BlockPos pos, Player user, InteractionHand hand, BlockHitResult hit) {
        // On the client, a non-empty stack that is not the fossil returns FAIL at once. An empty
        // hand or the fossil returns SUCCESS, and the server call below does the real work.
        if (world.isClientSide()) {
            if (!stack.isEmpty() && stack.getItem() != ModItems.ORIGIN_FOSSIL) {
                return ItemInteractionResult.FAIL;
            }
            return ItemInteractionResult.SUCCESS;
        }

        Random random = new Random();
        // nextInt(100) yields 0 to 99, so adding 1 gives 1 to 100. Each threshold below is
        // therefore a percentage.
        int randomNumber = random.nextInt(100) + 1;


        if (stack.getItem() == ModItems.ORIGIN_FOSSIL) {
            String pokespawnCommand;

            double particleSpawnX;
            double particleSpawnY;
            double particleSpawnZ;

            SoundEvent sound1 = SoundEvents.ENDER_PEARL_THROW;
            SoundEvent sound2 = SoundEvents.RESPAWN_ANCHOR_CHARGE;
            SoundEvent sound3 = SoundEvents.ALLAY_AMBIENT_WITH_ITEM;
            SoundEvent sound4 = SoundEvents.AMETHYST_BLOCK_CHIME;

            // Combined with Vec3.atCenterOf (+0.5), the spawn point ends up 2.0 blocks above the
            // block's base. That is the same height as the particle centre set in each branch.
            double mewSpawnOffsetY = 1.5;
            double mewRelativeX = 0.0;
            double mewRelativeZ = 0.0;


            // The roll picks the spawn preset. 1 to 50 is 50%, 51 to 70 is 20%, 71 to 90 is 20%,
            // 91 to 95 is 5%, 96 to 99 is 4%, and only 100 (1%) reaches the final else. Every
            // branch sets the particle centre to the block's horizontal centre, 2 blocks up.
            if (randomNumber <= 50) {
                pokespawnCommand = "pokespawnat ~ ~ ~ mew level=75 hp_iv=25 defence_iv=25 speed_iv=25 aspect=mythical";

                double particleRelOffsetY = 2.0;
                particleSpawnX = pos.getX() + 0.5;
                particleSpawnY = pos.getY() + particleRelOffsetY;
                particleSpawnZ = pos.getZ() + 0.5;
            } else if (randomNumber <= 70) {
                pokespawnCommand = "pokespawnat ~ ~ ~ mew level=75 hp_iv=31 defence_iv=31 speed_iv=31 aspect=mythical";

                double particleRelOffsetY = 2.0;
                particleSpawnX = pos.getX() + 0.5;
                particleSpawnY = pos.getY() + particleRelOffsetY;
                particleSpawnZ = pos.getZ() + 0.5;
            } else if (randomNumber <= 90) {
                pokespawnCommand = "pokespawnat ~ ~ ~ mew level=75 hp_iv=31 defence_iv=31 special_defence_iv=31 speed_iv=31 aspect=mythical";

                double particleRelOffsetY = 2.0;
                particleSpawnX = pos.getX() + 0.5;
                particleSpawnY = pos.getY() + particleRelOffsetY;
                particleSpawnZ = pos.getZ() + 0.5;
            } else if (randomNumber <= 95) {
                pokespawnCommand = "pokespawnat ~ ~ ~ mew level=80 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=jolly aspect=mythical";

                double particleRelOffsetY = 2.0;
                particleSpawnX = pos.getX() + 0.5;
                particleSpawnY = pos.getY() + particleRelOffsetY;
                particleSpawnZ = pos.getZ() + 0.5;
            } else if (randomNumber <= 99) {
                pokespawnCommand = "pokespawnat ~ ~ ~ mew shiny level=75";

                double particleRelOffsetY = 2.0;
                particleSpawnX = pos.getX() + 0.5;
                particleSpawnY = pos.getY() + particleRelOffsetY;
                particleSpawnZ = pos.getZ() + 0.5;
            } else {
                pokespawnCommand = "pokespawnat ~ ~ ~ mew shiny level=90 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=jolly";

                double particleRelOffsetY = 2.0;
                particleSpawnX = pos.getX() + 0.5;
                particleSpawnY = pos.getY() + particleRelOffsetY;
                particleSpawnZ = pos.getZ() + 0.5;
            }

            // One fossil is removed before the player type check and before the command runs. A
            // later CommandSyntaxException does not give it back.
            stack.shrink(1);

            if (user instanceof ServerPlayer serverPlayer) {
                // Darkness lasts 80 ticks (4 s) at amplifier 2. Slowness lasts 60 ticks (3 s) at
                // amplifier 10. Both have ambient, visible and showIcon set to false, so no
                // particles or HUD icon appear.
                serverPlayer.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 80, 2, false, false, false));
                serverPlayer.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 10, false, false, false));

                // The sounds come from the block's horizontal centre, one block above its base.
                double soundX = pos.getX() + 0.5;
                double soundY = pos.getY() + 1.0;
                double soundZ = pos.getZ() + 0.5;

                if (sound1 != null) {
                    // A null player argument sends each sound to all nearby players, including the
                    // user. The four calls use different volumes (5 to 10) and pitches (1.0 to
                    // 1.8) and all play at once.
                    world.playSound(null, soundX, soundY, soundZ, sound1, SoundSource.MASTER, 5.0F, 1.5F);
                }
                if (sound2 != null) {
                    world.playSound(null, soundX, soundY, soundZ, sound2, SoundSource.MASTER, 10.0F, 1.0F);
                }
                if (sound3 != null) {
                    world.playSound(null, soundX, soundY, soundZ, sound3, SoundSource.MASTER, 8.0F, 1.2F);
                }
                if (sound4 != null) {
                    world.playSound(null, soundX, soundY, soundZ, sound4, SoundSource.MASTER, 7.0F, 1.8F);
                }

                if (world instanceof ServerLevel serverWorld) {

                    // The arguments after the position are count, x/y/z spread and speed. Here 150
                    // end-rod particles scatter within 0.5 blocks of the spawn point.
                    serverWorld.sendParticles(ParticleTypes.END_ROD,
                            particleSpawnX,
                            particleSpawnY,
                            particleSpawnZ,
                            150, 0.5, 0.5, 0.5, 0.05);

                    serverWorld.sendParticles(ParticleTypes.PORTAL,
                            particleSpawnX,
                            particleSpawnY,
                            particleSpawnZ,
                            400,
                            0.8, 0.8, 0.8,
                            0.01);

                    serverWorld.sendParticles(ParticleTypes.ENCHANT,
                            particleSpawnX,
                            particleSpawnY,
                            particleSpawnZ,
                            400,
                            0.6, 0.6, 0.6,
                            0.1);

                    serverWorld.sendParticles(ParticleTypes.SPORE_BLOSSOM_AIR,
                            particleSpawnX,
                            particleSpawnY,
                            particleSpawnZ,
                            50,
                            0.3, 0.3, 0.3,
                            0.2);

                    // A single flash at zero spread and zero speed marks the exact spawn point.
                    serverWorld.sendParticles(ParticleTypes.FLASH,
                            particleSpawnX,
                            particleSpawnY,
                            particleSpawnZ,
                            1, 0.0, 0.0, 0.0, 0.0);

                    serverWorld.sendParticles(ParticleTypes.CRIT,
                            particleSpawnX, particleSpawnY, particleSpawnZ,
                            200, 0.5, 0.5, 0.5, 0.05);

                    MinecraftServer server = serverPlayer.getServer();
                    if (server != null) {
                        // For a block at (10, 64, -3), the centre (10.5, 64.5, -2.5) plus (0, 1.5,
                        // 0) gives (10.5, 66.0, -2.5). The "~ ~ ~" in the command resolves to this
                        // point.
                        Vec3 mewSpawnExactLocation = Vec3.atCenterOf(pos).add(mewRelativeX, mewSpawnOffsetY, mewRelativeZ);

                        // The source uses the player as entity and as the output target, with the
                        // player's rotation and level. Permission level 4 lets the command run
                        // whatever the player's own level is. withSuppressedOutput keeps the
                        // command's own feedback out of the player's chat.
                        CommandSourceStack pokespawnSource = new CommandSourceStack(
                                serverPlayer,
                                mewSpawnExactLocation,
                                serverPlayer.getRotationVector(),
                                serverWorld,
                                4,
                                serverPlayer.getName().getString(),
                                serverPlayer.getDisplayName(),
                                server,
                                serverPlayer
                        ).withSuppressedOutput();

                        try {
                            // The string is parsed against the custom source first, then executed.
                            // Only CommandSyntaxException is caught, and in that case the player
                            // sees the error text and the log gets the full command.
                            server.getCommands().getDispatcher().execute(
                                    server.getCommands().getDispatcher().parse(pokespawnCommand, pokespawnSource));
                            serverPlayer.displayClientMessage(Component.literal("§bA Mythical Pokémon has been summoned!"), false);

                        } catch (CommandSyntaxException e) {
                            serverPlayer.displayClientMessage(Component.literal("§cError executing command: " + e.getMessage()), false);
                            LumyMon.LOGGER.error("Error executing pokespawn command: {}", pokespawnCommand, e);
                        }
                    }
                }
                // CONSUME is returned whether or not the command succeeded, because the fossil was
                // already spent.
                return ItemInteractionResult.CONSUME;
            }
            return ItemInteractionResult.FAIL;
        } else {
            // This branch covers any other item and an empty hand.
            long currentTime = System.currentTimeMillis();
            UUID playerUuid = user.getUUID();

            // A player with no entry, or whose last message is more than 30000 ms old (strictly
            // greater), gets the reminder. Their timestamp is then reset. Otherwise the click
            // fails silently.
            if (!LAST_ERROR_MESSAGE_TIME.containsKey(playerUuid) ||
                    (currentTime - LAST_ERROR_MESSAGE_TIME.get(playerUuid) > MESSAGE_COOLDOWN_MS)) {

                user.displayClientMessage(Component.literal("§cThis altar requires a Origin Fossil to activate."), false);
                LAST_ERROR_MESSAGE_TIME.put(playerUuid, currentTime);
            }

            return ItemInteractionResult.FAIL;
        }
    }
}
