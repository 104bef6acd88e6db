/*
 * Turns a block into a summoning altar: using a Thunder Feather on it on the server consumes one
 * feather, launches the player upward with blinding effects, sounds and particles, then runs a
 * pokespawnat command that summons Zapdos in front of them. The command is picked by a weighted
 * random roll over stat presets. The summon is refused while a wild Zapdos is already within
 * range. Players without the feather get a warning, rate-limited per player through a static map
 * shared by every altar instance.
 */
package com.welvadex.lumymon.block.custom;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.welvadex.lumymon.LumyMon;
import com.welvadex.lumymon.item.ModItems;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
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
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class ZapdosAltar extends Block {
    /**
     * Last time, in epoch milliseconds, each player was shown the missing-feather warning, keyed
     * by UUID; being static, the limit spans all altars, and the concurrent map tolerates access
     * from different threads.
     */
    private static final ConcurrentHashMap<UUID, Long> LAST_ERROR_MESSAGE_TIME = new ConcurrentHashMap<>();
    /**
     * The warning repeats only once more than 30,000 ms have passed: a warning at t=0 suppresses a
     * retry at t=30,000 and allows one at t=30,001.
     */
    private static final long MESSAGE_COOLDOWN_MS = 30000; // e.g., 30 seconds cooldown
    /**
     * Blocks added on every side of the altar's own block when searching, so the box spans 121
     * blocks along each axis.
     */
    private static final double CHECK_RADIUS = 60.0; // Radius to check for existing Zapdos



    public ZapdosAltar(BlockBehaviour.Properties settings) {
        super(settings);
    }

    /**
     * Both the feather check and the nearby-Zapdos check run before the stack is shrunk, so a
     * refused use costs no feather.
     */
    @Override
    public ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level world, BlockPos pos,
                                              Player user, InteractionHand hand, BlockHitResult hit) {

        // Client side only predicts the result
        if (world.isClientSide()) {
            // An empty hand is predicted as success here, but the server rejects it in the feather
            // check below, since an empty stack's item is not the feather.
            return (stack.isEmpty() || stack.getItem() == ModItems.THUNDER_FEATHER)
                    ? ItemInteractionResult.SUCCESS
                    : ItemInteractionResult.FAIL;
        }

        // Check for Thunder Feather
        if (stack.getItem() != ModItems.THUNDER_FEATHER) {
            long currentTime = System.currentTimeMillis();
            UUID playerUuid = user.getUUID();
            Long lastMessageTime = LAST_ERROR_MESSAGE_TIME.get(playerUuid);

            // Send message only if no message was ever sent or if cooldown has expired
            if (lastMessageTime == null || (currentTime - lastMessageTime > MESSAGE_COOLDOWN_MS)) {
                // Goes to chat (false), unlike the nearby-Zapdos notice, which uses the action
                // bar.
                user.displayClientMessage(Component.literal("§cThis altar requires a Thunder Feather to activate"), false);
                LAST_ERROR_MESSAGE_TIME.put(playerUuid, currentTime);
            }

            return ItemInteractionResult.FAIL;
        }

        // --- Check for nearby existing Zapdos ---
        AABB searchBox = new AABB(pos).inflate(CHECK_RADIUS);
        // Keeps Pokémon whose species name is zapdos in any letter case and that no player owns,
        // so a player's own Zapdos does not block the altar.
        List<PokemonEntity> nearbyPokemon = world.getEntitiesOfClass(
                PokemonEntity.class,
                searchBox,
                entity -> {
                    boolean isSpeciesMatch = entity.getPokemon().getSpecies().getName().equalsIgnoreCase("zapdos");
                    boolean isWild = !entity.getPokemon().isPlayerOwned(); // Check if it's NOT player-owned
                    return isSpeciesMatch
                            && isWild;
                }
        );

        // A single match is enough to refuse the summon.
        if (!nearbyPokemon.isEmpty()) {
            user.displayClientMessage(Component.literal("§cZapdos is already nearby! Catch it or defeat it first"), true);
            return ItemInteractionResult.FAIL;
        }
        // --- End of nearby check ---

        // --- Generate Random Zapdos Command ---
        Random random = new Random();
        // nextInt(100) yields 0–99, so the roll is 1–100 and each branch tests a cumulative upper
        // bound: 1–20 is 20%, each band from 21–30 to 81–90 is 10%, 91–95 is 5%, 96–98 is 3%, and
        // 99 and 100 are 1% each.
        int randomNumber = random.nextInt(100) + 1; // Generate a number between 1 (inclusive) and 101 (exclusive)

        String zapdosSpawnCommand;

        if (randomNumber <= 20) { // 1-20 (20% chance)
            zapdosSpawnCommand = "pokespawnat ^ ^2 ^4 zapdos level=50 aspect=legendary";

        } else if (randomNumber <= 30) {//30
            zapdosSpawnCommand = "pokespawnat ^ ^2 ^4 zapdos level=50 hp_iv=25 defence_iv=25 speed_iv=25 aspect=legendary";

        } else if (randomNumber <= 40) {//40
            zapdosSpawnCommand = "pokespawnat ^ ^2 ^4 zapdos level=50 special_attack_iv=25 special_defence_iv=25 speed_iv=25 aspect=legendary";

        } else if (randomNumber <= 50) {//50
            zapdosSpawnCommand = "pokespawnat ^ ^2 ^4 zapdos level=50 hp_iv=25 special_attack_iv=25 speed_iv=25 aspect=legendary";

        } else if (randomNumber <= 60) {//60
            zapdosSpawnCommand = "pokespawnat ^ ^2 ^4 zapdos level=55 special_attack_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";

        } else if (randomNumber <= 70) {//70
            zapdosSpawnCommand = "pokespawnat ^ ^2 ^4 zapdos level=55 defence_iv=31 special_attack_iv=31 speed_iv=31 aspect=legendary";

        } else if (randomNumber <= 80) {//80
            zapdosSpawnCommand = "pokespawnat ^ ^2 ^4 zapdos level=55 hp_iv=31 defence_iv=31 special_defence_iv=31 aspect=legendary";

        } else if (randomNumber <= 90) {//90
            zapdosSpawnCommand = "pokespawnat ^ ^2 ^4 zapdos level=55 hp_iv=31 special_attack_iv=31 speed_iv=31 aspect=legendary";
   
        } else if (randomNumber <= 95) {//95
            zapdosSpawnCommand = "pokespawnat ^ ^2 ^4 zapdos level=55 hp_iv=31 special_attack_iv=31 defence_iv=31 speed_iv=31 aspect=legendary";
   
        } else if (randomNumber <= 98) {//98
            // Rolls 96–98 give all six IVs at 31 and a timid nature at level 60.
            zapdosSpawnCommand = "pokespawnat ^ ^2 ^4 zapdos level=60 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=timid aspect=legendary";
  
        } else if (randomNumber == 99) {//99
            // Only the last two bands add shiny and omit aspect=legendary; ^ ^2 ^4 are local
            // coordinates, so the spawn lands 2 blocks up and 4 blocks along the player's facing,
            // resolved after the teleport because the command runs from the player's source.
            zapdosSpawnCommand = "pokespawnat ^ ^2 ^4 zapdos shiny level=60 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=timid";
   
        } else {// (aka randomNumber == 100)
            zapdosSpawnCommand = "pokespawnat ^ ^2 ^4 zapdos shiny level=50 hp_iv=31 special_attack_iv=31 defence_iv=31 speed_iv=31";
   
        }

        // --- Server-side logic: Effects and Spawning ---

        final double teleportYOffset = 48.0; // How high player gets launched
        final SoundEvent sound1 = SoundEvents.LIGHTNING_BOLT_IMPACT;
        final SoundEvent sound2 = SoundEvents.LIGHTNING_BOLT_THUNDER;
        final SoundEvent sound3 = SoundEvents.ENDER_DRAGON_FLAP;
        final SoundEvent sound4 = SoundEvents.ENDER_DRAGON_GROWL;
        final ParticleOptions particleType1 = ParticleTypes.ELECTRIC_SPARK;
        final ParticleOptions particleType2 = ParticleTypes.CLOUD;
        final ParticleOptions particleType3 = ParticleTypes.GLOW;
        // Used only to place particles; the Pokémon's position comes from the command's own
        // coordinates.
        final double pokemonSpawnRelOffsetY = 1.0; // Effect position 1 block above the player
        // Scales both the X and Z of the look vector, placing the particle point 3 blocks ahead
        // horizontally.
        final double pokemonSpawnRelOffsetZ = 3.0; // Effect position 3 blocks in front (LookAngle)

        // Consume item
        stack.shrink(1);

        // --- Execute actions on the server-side player ---
        if (user instanceof ServerPlayer serverPlayer) {

            // Teleport player with relative offset
            serverPlayer.teleportTo((ServerLevel) world, serverPlayer.getX(), serverPlayer.getY() + teleportYOffset, serverPlayer.getZ(), serverPlayer.getYRot(), serverPlayer.getXRot());

            // Apply effects
            serverPlayer.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 80, 2, false, false, false));
            // Durations are in ticks: darkness for 80 (4 s at 20 ticks per second) at amplifier 2,
            // slowness for 60 at amplifier 10; the three false flags turn off ambient styling,
            // particles and the effect icon.
            serverPlayer.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 10, false, false, false));

            // --- Calculate effect position relative to PLAYER's new position ---
            Vec3 playerNewPos = serverPlayer.position();
            // Read after the teleport, so sounds and particles happen 48 blocks above where the
            // altar was used, at the player's unchanged X and Z.
            Vec3 playerLookVec = serverPlayer.getLookAngle(); // Get player's look direction

            // Example: at (0, 100, 0) looking level along +Z, the look vector is (0, 0, 1), giving
            // (0, 101, 3); looking down shrinks the X and Z parts and pulls the point closer.
            double spawnX = playerNewPos.x + playerLookVec.x * pokemonSpawnRelOffsetZ;
            double spawnY = playerNewPos.y + pokemonSpawnRelOffsetY; // Use player's Y + offset
            double spawnZ = playerNewPos.z + playerLookVec.z * pokemonSpawnRelOffsetZ;

            // --- Play sounds and spawn particles relative to PLAYER's new position ---
            if (sound1 != null) world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound1, SoundSource.MASTER, 10.0f, 0.8f);
            // A null player argument sends each sound to every nearby client, the user included;
            // volume 10 widens the audible range and pitch 0.8 lowers the tone.
            if (sound2 != null) world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound2, SoundSource.MASTER, 10.0f, 0.8f);
            if (sound3 != null) world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound3, SoundSource.MASTER, 10.0f, 0.8f);
            if (sound4 != null) world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z, sound4, SoundSource.MASTER, 10.0f, 0.8f);

            if (world instanceof ServerLevel serverWorld) {
                // Each call sends 5000 particles, spread up to 5 blocks per axis around a point 2
                // blocks above the player's Y (spawnY plus 1), with the last argument as particle
                // speed.
                if (particleType1 != null) serverWorld.sendParticles(particleType1, spawnX, spawnY + 1.0, spawnZ, 5000, 5, 5, 5, 0.1);
                if (particleType2 != null) serverWorld.sendParticles(particleType2, spawnX, spawnY + 1.0, spawnZ, 5000, 5, 5, 5, 0.05);
                if (particleType3 != null) serverWorld.sendParticles(particleType3, spawnX, spawnY + 1.0, spawnZ, 5000, 5, 5, 5, 0.02);
            }

            // --- Execute the pokespawn command as the player ---
            MinecraftServer server = serverPlayer.getServer();
            if (server != null) {
                // The player's source carries the position and rotation the local coordinates
                // need, and permission level 4 lets the command run even for players who could not
                // run it themselves.
                CommandSourceStack pokespawnSource = serverPlayer.createCommandSourceStack().withPermission(4); // Ensure permission level

                try {
                    // Parsing and executing can both throw CommandSyntaxException; the success
                    // message is sent whenever execute returns without throwing.
                    server.getCommands().getDispatcher().execute(
                            server.getCommands().getDispatcher().parse(zapdosSpawnCommand, pokespawnSource)
                    );
                    serverPlayer.displayClientMessage(Component.literal("§aA Legendary Pokémon has been summoned!"), false);
                } catch (CommandSyntaxException e) {
                    // The feather is already spent here; the error reaches the player and is
                    // logged together with the full command.
                    serverPlayer.displayClientMessage(Component.literal("§cError executing command: " + e.getMessage()), false);
                    LumyMon.LOGGER.error("Error executing pokespawn command: {}", zapdosSpawnCommand, e);
                }
            }

            return ItemInteractionResult.CONSUME;

        } else {
            // Reached when the user is not a ServerPlayer; the shrink above has already run.
            return ItemInteractionResult.FAIL;
        }
    }
}
