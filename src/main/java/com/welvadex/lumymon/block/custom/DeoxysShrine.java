/*
 * A horizontally facing altar block that turns a right-click with a Meteorite Crystal into a
 * Deoxys summon near a Summon Anchor, with all decisions made on the server. useItemOn first scans
 * a box around the altar for the anchor. It then checks a 60-block box around that anchor for a
 * wild Deoxys, rolls 1 to 100 to pick a spawn specification, consumes one crystal, plays effects
 * and runs a spawn command through the server dispatcher. Messages for a missing anchor or a wrong
 * item are throttled per player through one shared static map, so both kinds share a single
 * 30-second window. Facing is chosen at placement and stored in the FACING state property.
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
 * Block placed facing its placer; all summoning logic runs in useItemOn.
 */
public class DeoxysShrine extends HorizontalDirectionalBlock {

    // Each player sees an error message at most once every 30 seconds
    private static final ConcurrentHashMap<UUID, Long> LAST_ERROR_MESSAGE_TIME = new ConcurrentHashMap<>();
    /**
     * Compared with strict greater-than: with a stored time of 0, a click at 30000 ms stays silent
     * and one at 30001 ms shows the message.
     */
    private static final long MESSAGE_COOLDOWN_MS = 30000; // 30 seconds
    /**
     * Half-width in blocks of the box searched for an existing wild Deoxys; the anchor's one-block
     * box grows by 60 on every side, making it 121 blocks across.
     */
    private static final double CHECK_RADIUS = 60.0;

    /**
     * Built by simpleCodec from the Properties-only constructor, so the codec carries no data
     * beyond the block properties.
     */
    public static final MapCodec<DeoxysShrine> CODEC = simpleCodec(DeoxysShrine::new);

    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    public DeoxysShrine(BlockBehaviour.Properties settings) {
        super(settings);
        // Only FACING is registered, so choosing north fully sets the default state; placed blocks
        // override it in getStateForPlacement.
        registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.NORTH)); // Default direction
    }

    /**
     * Returned to the block framework as this block's codec; it must match the constructor shape
     * used by simpleCodec.
     */
    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Without adding FACING here, setValue(FACING, ...) in the constructor and at placement
        // would fail because the state would have no such property.
        builder.add(FACING); // Register the FACING property
    }

    /**
     * Faces the block in the horizontal direction the placer is looking, e.g. a player looking
     * east places it with FACING east.
     */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        return this.defaultBlockState().setValue(FACING, ctx.getHorizontalDirection());
    }

    /**
     * Server side, returns FAIL for a wrong item, a missing anchor, a nearby wild Deoxys or a
     * non-server player, and CONSUME once a server player has spent a crystal.
     */
    @Override
    public ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level world, BlockPos pos, Player user,
                                           InteractionHand hand, BlockHitResult hit) {
        // The client cannot see the server's search results, so it only predicts: SUCCESS for an
        // empty hand or a crystal, FAIL for anything else; the server makes the real decision
        // below.
        if (world.isClientSide()) {
            if (stack.isEmpty() || stack.getItem() == ModItems.METEORITE_CRYSTAL) {
                return ItemInteractionResult.SUCCESS;
            }
            return ItemInteractionResult.FAIL;
        }

        Random random = new Random();
        // nextInt(100) gives 0 to 99, so the roll is 1 to 100; it is drawn even when the item is
        // not a crystal. The chain below splits it into eight 10% bands at levels 75 and 80 (1 to
        // 80), four 3% Heart Core bands (81 to 92), a 4% level 85 band (93 to 96) and four 1%
        // shiny results (97 to 100); a roll of 85, for example, gives Heart Core with attack
        // forme.
        int randomNumber = random.nextInt(100) + 1;

        // Check if the item used is a Meteorite Crystal
        if (stack.getItem() == ModItems.METEORITE_CRYSTAL) {

            // Define the 3D search area centered on the altar block (pos)
            BlockPos summonAnchorPos = null;
            // The scan covers 51 by 51 blocks horizontally and 26 levels, from 10 below to 15
            // above the altar, which is up to 67,626 block reads per click.
            final int searchRadiusXZ = 25; // Box dimension
            final int searchHeightUp = 15;
            final int searchHeightDown = 10;

            // Iterate through the bounding box to find the Summon Anchor
            for (int yOffset = -searchHeightDown; yOffset <= searchHeightUp; yOffset++) {
                // Layers are scanned bottom-up, then by x, then by z, so the first anchor met is
                // the lowest one, with ties going to smaller x and then smaller z.
                for (int xOffset = -searchRadiusXZ; xOffset <= searchRadiusXZ; xOffset++) {
                    for (int zOffset = -searchRadiusXZ; zOffset <= searchRadiusXZ; zOffset++) {
                        BlockPos currentCheckPos = pos.offset(xOffset, yOffset, zOffset);
                        BlockState targetState = world.getBlockState(currentCheckPos);

                        // Check if the block state matches your Summon Anchor's registered state
                        if (targetState.is(ModBlocks.SUMMON_ANCHOR)) {
                            summonAnchorPos = currentCheckPos;
                            // This break only leaves the z loop; the two null checks below carry
                            // the exit out of the x and y loops.
                            break;
                        }
                    }
                    if (summonAnchorPos != null) break;
                }
                if (summonAnchorPos != null) break;
            }

            // Error handling if Summon Anchor is not found
            if (summonAnchorPos == null) {
                long currentTime = System.currentTimeMillis();
                UUID playerUuid = user.getUUID();

                // A missing entry means this player has never been messaged; otherwise the message
                // shows only after more than MESSAGE_COOLDOWN_MS since the last one. FAIL is
                // returned either way.
                if (!LAST_ERROR_MESSAGE_TIME.containsKey(playerUuid) ||
                        (currentTime - LAST_ERROR_MESSAGE_TIME.get(playerUuid) > MESSAGE_COOLDOWN_MS)) {

                    // Passing false sends the text to chat rather than the action bar.
                    user.displayClientMessage(Component.literal("§cSummon Anchor not found near the Altar"), false);
                    LAST_ERROR_MESSAGE_TIME.put(playerUuid, currentTime);
                }
                return ItemInteractionResult.FAIL;
            }

            // Check if a Deoxys is already nearby before summoning
            AABB searchBox = new AABB(summonAnchorPos).inflate(CHECK_RADIUS);

            // Use the Cobblemon API to get entities of type PokemonEntity
            List<PokemonEntity> nearbyPokemon = world.getEntitiesOfClass(PokemonEntity.class, searchBox, entity -> {
                // Species names are lowercased before comparison, so any capitalization of the
                // name matches.
                String speciesName = entity.getPokemon().getSpecies().getName().toLowerCase();
                boolean isSpeciesMatch = speciesName.equals("deoxys");
                // Player-owned Deoxys inside the box do not block a new summon; only wild ones do.
                boolean isWild = !entity.getPokemon().isPlayerOwned();

                return isSpeciesMatch && isWild;
            });

            // If any matching Pokémon are found, send a message and do not summon.
            if (!nearbyPokemon.isEmpty()) {
                // Unlike the other failures, this one is not throttled and goes to the action bar
                // (true).
                user.displayClientMessage(Component.literal("§cDeoxys is already nearby! Catch it or defeat it first"), true);
                return ItemInteractionResult.FAIL;
            }

            // The spawn point is the centre of the block directly above the anchor: an anchor at
            // (-3, 64, 7) gives (-2.5, 65, 7.5).
            double spawnX = summonAnchorPos.getX() + 0.5;
            double spawnY = summonAnchorPos.getY() + 1;
            double spawnZ = summonAnchorPos.getZ() + 0.5;

            // Assigned on every path of the chain below, since the final else covers a roll of
            // 100.
            String spawnCommand;

            // Determine Deoxys type using a roll from 1 to 100
            if (randomNumber <= 10) {
                // Level 75 Base Forme
                spawnCommand = "deoxys level=75 hp_iv=25 defence_iv=25 speed_iv=25 aspect=mythical";
            } else if (randomNumber <= 20) {
                // Level 80 Base Forme
                spawnCommand = "deoxys level=80 hp_iv=31 defence_iv=31 speed_iv=31 aspect=mythical";
            } else if (randomNumber <= 30) {
                // Level 75 Attack Forme
                spawnCommand = "deoxys level=75 meteorite_forme=attack attack_iv=25 special_attack_iv=25 speed_iv=25 aspect=mythical";
            } else if (randomNumber <= 40) {
                // Level 80 Attack Forme
                spawnCommand = "deoxys level=80 meteorite_forme=attack attack_iv=31 special_attack_iv=31 speed_iv=31 aspect=mythical";
            } else if (randomNumber <= 50) {
                // Level 75 Defense Forme
                spawnCommand = "deoxys level=75 meteorite_forme=defense hp_iv=25 defence_iv=25 speed_iv=25 aspect=mythical";
            } else if (randomNumber <= 60) {
                // Level 80 Defense Forme
                spawnCommand = "deoxys level=80 meteorite_forme=defense hp_iv=31 defence_iv=31 speed_iv=31 aspect=mythical";
            } else if (randomNumber <= 70) {
                // Level 75 Speed Forme
                spawnCommand = "deoxys level=75 meteorite_forme=speed hp_iv=25 defence_iv=25 speed_iv=25 aspect=mythical";
            } else if (randomNumber <= 80) {
                // Level 80 Speed Forme
                spawnCommand = "deoxys level=80 meteorite_forme=speed hp_iv=31 defence_iv=31 speed_iv=31 aspect=mythical";
            } else if (randomNumber <= 83) {
                // Heart Core
                spawnCommand = "deoxys level=77 heart_core=green hp_iv=31 defence_iv=31 speed_iv=31 aspect=mythical";
            } else if (randomNumber <= 86) {
                // Heart Core + Attack Forme
                spawnCommand = "deoxys level=77 heart_core=green meteorite_forme=attack attack_iv=31 special_attack_iv=31 speed_iv=31 aspect=mythical";
            } else if (randomNumber <= 89) {
                // Heart Core + Defense Forme
                spawnCommand = "deoxys level=77 heart_core=green meteorite_forme=defense hp_iv=31 defence_iv=31 speed_iv=31 aspect=mythical";
            } else if (randomNumber <= 92) {
                // Heart Core + Speed Forme
                spawnCommand = "deoxys level=77 heart_core=green meteorite_forme=speed hp_iv=31 defence_iv=31 speed_iv=31 aspect=mythical";
            } else if (randomNumber <= 96) {
                // Level 85 Base Forme
                spawnCommand = "deoxys level=85 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 aspect=mythical";
            } else if (randomNumber == 97) {
                // Shiny Level 80 Base Forme
                spawnCommand = "deoxys shiny level=80 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31";
            } else if (randomNumber == 98) {
                // Shiny Level 80 Attack Forme
                spawnCommand = "deoxys shiny level=80 meteorite_forme=attack hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31";
            } else if (randomNumber == 99) {
                // Shiny Level 80 Defense Forme
                spawnCommand = "deoxys shiny level=80 meteorite_forme=defense hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31";
            } else {
                // Shiny Level 80 Speed Forme
                spawnCommand = "deoxys shiny level=80 meteorite_forme=speed hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31";
            }

            // All four sounds play together at the player's position, not at the spawn point.
            SoundEvent sound1 = SoundEvents.FIREWORK_ROCKET_BLAST; // Loud pop/blast
            SoundEvent sound2 = SoundEvents.BLAZE_SHOOT;          // Ominous fire/energy release
            SoundEvent sound3 = SoundEvents.RESPAWN_ANCHOR_DEPLETE.value(); // Powerful energy depletion
            SoundEvent sound4 = SoundEvents.IRON_GOLEM_REPAIR;    // A bright, synth/crystallic sound

            // Particles appear half a block above spawnY, 1.5 blocks above the anchor's base; the
            // z offset of 0 keeps them centred.
            double particleRelOffsetY = 0.5;
            double particleRelOffsetZ = 0.0;

            // The crystal is taken before the ServerPlayer check, so it is spent whenever both the
            // anchor check and the Deoxys check pass.
            stack.shrink(1);

            // Effects, sounds, particles and the spawn all need the server-side player type; any
            // other Player reaches the FAIL branch.
            if (user instanceof ServerPlayer serverPlayer) {
                // Apply Darkness (amplifier 3) and Slowness (amplifier 10) to the Server Player for 2 seconds (40 ticks)
                serverPlayer.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 40, 3, false, false, false));
                // 40 ticks is two seconds at 20 ticks per second; the three false flags make each
                // effect non-ambient, with no particles and no icon.
                serverPlayer.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 10, false, false, false));

                // 1. Play Sounds (Server-side)
                Vec3 playerNewPos = serverPlayer.position();
                // Play Options: (Player who hears the sound (null means all nearby), X, Y, Z, Sound Event, Category, Volume, Pitch)
                if (sound1 != null) world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound1, SoundSource.MASTER, 10.0F, 0.8F);
                if (sound2 != null) world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound2, SoundSource.MASTER, 10.0F, 1.2F);
                if (sound3 != null) world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound3, SoundSource.MASTER, 20.0F, 1.0F); // Louder, heavy sound
                if (sound4 != null) world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound4, SoundSource.MASTER, 20.0F, 1.0F); // Loudest, magical ring

                // 2. Send Particles (Server-side, sent to all nearby clients)
                if (world instanceof ServerLevel serverWorld) {
                    // Each call sends count particles spread by the given x, y and z deltas at the
                    // given speed; 500 portal and 400 crit particles make up most of the burst.
                    serverWorld.sendParticles(ParticleTypes.PORTAL, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 500, 1.0, 1.0, 1.0, 0.1);
                    serverWorld.sendParticles(ParticleTypes.REVERSE_PORTAL, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 300, 0.5, 0.5, 0.5, 0.05);
                    serverWorld.sendParticles(ParticleTypes.END_ROD, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 100, 0.2, 0.2, 0.2, 0.05);
                    // A single firework particle with no spread marks the exact centre.
                    serverWorld.sendParticles(ParticleTypes.FIREWORK, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 1, 0.0, 0.0, 0.0, 0.0);
                    serverWorld.sendParticles(ParticleTypes.CRIT, spawnX, spawnY + particleRelOffsetY, spawnZ + particleRelOffsetZ, 400, 1.5, 1.5, 1.5, 0.2);
                }

                // If the player has no server, the summon is skipped silently, yet CONSUME is
                // still returned and the crystal stays spent.
                MinecraftServer server = serverPlayer.getServer();
                if (server != null) {
                    // Create the CommandSourceStack bypassing player rules / permission
                    CommandSourceStack spawnSource = serverPlayer.createCommandSourceStack().withPermission(4);

                    try {
                        // Coordinates are floored back to block integers: the example (-2.5, 65,
                        // 7.5) becomes "-3 65 7", the block above the anchor. Math.floor matters
                        // for negative values, since (int) -2.5 would give -2, one block off.
                        String finalSpawnCommand = String.format("pokespawnat %d %d %d %s",
                                (int) Math.floor(spawnX), (int) spawnY, (int) Math.floor(spawnZ), spawnCommand);

                        // The command is parsed and executed against a copy of the player's source
                        // raised to permission level 4, so the player's own level does not limit
                        // it; a syntax error from parsing or execution lands in the catch.
                        server.getCommands().getDispatcher().execute(server.getCommands().getDispatcher().parse(finalSpawnCommand, spawnSource));
                        // Sent whenever execute returns without throwing; its integer result is
                        // not inspected.
                        serverPlayer.displayClientMessage(Component.literal("§aA Mythical Pokémon has been summoned!"), false);
                    } catch (CommandSyntaxException e) {
                        // The player sees the exception text, and the log keeps the spawn
                        // specification along with the stack trace.
                        serverPlayer.displayClientMessage(Component.literal("§cError executing command: " + e.getMessage()), false);
                        LumyMon.LOGGER.error("Error executing pokespawn command: {}", spawnCommand, e);
                    }
                }

            // CONSUME marks the interaction as having used the item, so the game does not try
            // further handling of this click.
            return ItemInteractionResult.CONSUME;
            } else {
                // The user is not a server player, so nothing is summoned
                return ItemInteractionResult.FAIL;
            }
        } else {
            // Reached for any non-crystal item and for an empty hand, which the client predicted
            // as SUCCESS.
            long currentTime = System.currentTimeMillis();
            UUID playerUuid = user.getUUID();

            // This uses the same shared map as the anchor message, so a recent anchor message also
            // hides this one until the window passes.
            if (!LAST_ERROR_MESSAGE_TIME.containsKey(playerUuid) ||
                    (currentTime - LAST_ERROR_MESSAGE_TIME.get(playerUuid) > MESSAGE_COOLDOWN_MS)) {

                user.displayClientMessage(Component.literal("§cThis altar requires a Meteorite Crystal to activate"), false);
                LAST_ERROR_MESSAGE_TIME.put(playerUuid, currentTime);
            }

            return ItemInteractionResult.FAIL;

        }

    }

}
