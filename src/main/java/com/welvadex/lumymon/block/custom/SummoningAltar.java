package com.welvadex.lumymon.block.custom;

import com.welvadex.lumymon.LumyMon;
import com.welvadex.lumymon.item.ModItems;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Random;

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
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Block that, when used with one of three feathers, consumes one, lifts the user, plays sounds and
 * particles, and summons a Pokémon by running a pokespawnat command as that player.
 */
public class SummoningAltar extends Block {

    public SummoningAltar(BlockBehaviour.Properties settings) {
        super(settings);
    }

    /**
     * The client only decides whether to claim the click. The roll, item use, teleport and summon
     * all happen on the server, so they run once per use.
     */
    @Override
    public ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level world, BlockPos pos, Player user, InteractionHand hand, BlockHitResult hit) {
        // Declara as variáveis no início do escopo do método
        double pokemonSpawnRelOffsetY; // Altura relativa do ponto dos efeitos
        // These offsets only place the particle centre. The spawn point comes from the caret
        // coordinates inside each command string (^3 ^2 for Glacier), so changing these does not
        // move the Pokémon.
        double pokemonSpawnRelOffsetZ; // Distância para frente do ponto dos efeitos
        double teleportYOffset;        // Altura que o jogador sobe no teleporte

        // Sons do evento
        SoundEvent sound1;
        SoundEvent sound2;
        SoundEvent sound3;
        SoundEvent sound4;
        // Partículas do evento
        ParticleOptions particleType1;
        ParticleOptions particleType2;
        ParticleOptions particleType3;

        // Each feather branch must assign every one of these locals or return. Otherwise Java
        // rejects the later reads as not definitely assigned, so a new feather needs the full set.
        String pokespawnCommand; // Variável para armazenar o comando de spawn

        // --- LÓGICA DE EXECUÇÃO (SOMENTE NO LADO DO SERVIDOR PARA EVITAR DUPLICAÇÃO) ---
        if (world.isClientSide()) {
            // Anything but a feather, an empty hand too, is passed on, so the other hand gets its
            // turn. Feathers are reported as handled here, and the server makes the real decision.
            if (stack.getItem() != ModItems.GLACIER_FEATHER &&
                    stack.getItem() != ModItems.THUNDER_FEATHER &&
                    stack.getItem() != ModItems.EMBER_FEATHER){
                // PASS lets the default block interaction run for other items, matching the
                // server's answer.
                return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
            }
            return ItemInteractionResult.SUCCESS; // Consome o evento no cliente
        }

        // A fresh Random per use makes each roll independent of earlier uses.
        Random random = new Random();
        // The roll is 1 to 100 inclusive, so each tier's chance equals its width. 1–20 is 20%,
        // each later step of ten is 10%, 91–95 is 5%, 96–98 is 3%, and 99 and 100 are 1% each,
        // summing to 100.
        int randomNumber = random.nextInt(100) + 1;

        // --- DEFINIÇÃO DO TIPO DE ITEM EM USO E COMANDO POKÉMON ---
        if (stack.getItem()== ModItems.GLACIER_FEATHER) {
            // --- LÓGICA DO COMANDO POKESPAWN COM CHANCES ---
            if (randomNumber <= 20) { // 20% de chance
                // Level 50 sem IVs definidos
                pokespawnCommand = "pokespawnat ^ ^3 ^2 articuno level=50 aspect=legendary";
            } else if (randomNumber <= 30) { // 10% de chance
                // Level 50: três IVs em 25
                pokespawnCommand = "pokespawnat ^ ^3 ^2 articuno level=50 hp_iv=25 defence_iv=25 special_defence_iv=25 aspect=legendary";
            } else if (randomNumber <= 40) { // 10% de chance
                // Level 50: três IVs em 25
                pokespawnCommand = "pokespawnat ^ ^3 ^2 articuno level=50 special_attack_iv=25 special_defence_iv=25 speed_iv=25 aspect=legendary";
            } else if (randomNumber <= 50) { // 10% de chance
                // Level 50: três IVs em 25
                pokespawnCommand = "pokespawnat ^ ^3 ^2 articuno level=50 defence_iv=25 special_attack_iv=25 speed_iv=25 aspect=legendary";
            } else if (randomNumber <= 60) { // 10% de chance
                // Level 55: três IVs em 31
                pokespawnCommand = "pokespawnat ^ ^3 ^2 articuno level=55 special_attack_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 70) { // 10% de chance
                // Level 55: três IVs em 31
                pokespawnCommand = "pokespawnat ^ ^3 ^2 articuno level=55 defence_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 80) { // 10% de chance
                // Level 55: três IVs em 31
                pokespawnCommand = "pokespawnat ^ ^3 ^2 articuno level=55 hp_iv=31 special_attack_iv=31 special_defence_iv=31 aspect=legendary";
            } else if (randomNumber <= 90) { // 10% de chance
                // Level 55: três IVs em 31
                pokespawnCommand = "pokespawnat ^ ^3 ^2 articuno level=55 hp_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 95) { // 5% de chance
                // Level 55: quatro IVs em 31
                pokespawnCommand = "pokespawnat ^ ^3 ^2 articuno level=55 hp_iv=31 defence_iv=31 special_attack_iv=31 speed_iv=31 aspect=legendary";
            }else if (randomNumber <= 98) { // 3% de chance
                // Level 60: High IV with Nature Timid
                pokespawnCommand = "pokespawnat ^ ^3 ^2 articuno level=60 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=timid aspect=legendary";
            } else if (randomNumber == 99) { // 1% de chance
                // Level 60: Perfect High IV with Nature Timid
                pokespawnCommand = "pokespawnat ^ ^3 ^2 articuno shiny level=60 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=timid";
            }else { // Caso randomNumber seja 100
                // Shiny, Level 50, quatro IVs em 31
                pokespawnCommand = "pokespawnat ^ ^3 ^2 articuno shiny level=50 hp_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31";
            }

            // Define the height and sound
            particleType1 = ParticleTypes.SOUL_FIRE_FLAME;
            particleType2 = ParticleTypes.CLOUD;
            particleType3 = ParticleTypes.GLOW;
            sound1 = SoundEvents.GLASS_BREAK;
            sound2 = SoundEvents.ILLUSIONER_CAST_SPELL;
            sound3 = SoundEvents.ENDER_DRAGON_FLAP;
            sound4 = SoundEvents.ENDER_DRAGON_GROWL;
            pokemonSpawnRelOffsetY = 1.0D;
            pokemonSpawnRelOffsetZ = 3.0D;
            teleportYOffset = 48.0D;
        } else if (stack.getItem()== ModItems.THUNDER_FEATHER) {
            // Mesma lógica com chances
            if (randomNumber <= 20) {
                // Caret coordinates are local to the command source: 2 up and 4 forward along the
                // player's view, turned by both yaw and pitch. They therefore need not match the
                // particle centre.
                pokespawnCommand = "pokespawnat ^ ^2 ^4 zapdos level=50 aspect=legendary";
            } else if (randomNumber <= 30) {
                pokespawnCommand = "pokespawnat ^ ^2 ^4 zapdos level=50 hp_iv=25 defence_iv=25 speed_iv=25 aspect=legendary";
            } else if (randomNumber <= 40) {
                pokespawnCommand = "pokespawnat ^ ^2 ^4 zapdos level=50 special_attack_iv=25 special_defence_iv=25 speed_iv=25 aspect=legendary";
            } else if (randomNumber <= 50) {
                pokespawnCommand = "pokespawnat ^ ^2 ^4 zapdos level=50 hp_iv=25 special_attack_iv=25 speed_iv=25 aspect=legendary";
            } else if (randomNumber <= 60) {
                // Level 55: três IVs em 31
                pokespawnCommand = "pokespawnat ^ ^2 ^4 zapdos level=55 special_attack_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 70) {
                // Level 55: três IVs em 31
                pokespawnCommand = "pokespawnat ^ ^2 ^4 zapdos level=55 defence_iv=31 special_attack_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 80) {
                // Level 55: três IVs em 31
                pokespawnCommand = "pokespawnat ^ ^2 ^4 zapdos level=55 hp_iv=31 defence_iv=31 special_defence_iv=31 aspect=legendary";
            } else if (randomNumber <= 90) {
                // Level 55: três IVs em 31
                pokespawnCommand = "pokespawnat ^ ^2 ^4 zapdos level=55 hp_iv=31 special_attack_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 95) {
                // Level 55: quatro IVs em 31
                pokespawnCommand = "pokespawnat ^ ^2 ^4 zapdos level=55 hp_iv=31 special_attack_iv=31 defence_iv=31 speed_iv=31 aspect=legendary";
            }else if (randomNumber <= 98) {
                // Level 60: High IV with Nature Timid
                pokespawnCommand = "pokespawnat ^ ^2 ^4 zapdos level=60 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=timid aspect=legendary";
            } else if (randomNumber == 99) {
                // Level 60: Perfect High IV with Nature Timid
                pokespawnCommand = "pokespawnat ^ ^2 ^4 zapdos shiny level=60 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=timid";
            } else {
                // Tiers 99 and 100 add shiny and drop aspect=legendary. Tier 100 is level 50 with
                // four IVs at 31, below the level 60 tier at 99.
                pokespawnCommand = "pokespawnat ^ ^2 ^4 zapdos shiny level=50 hp_iv=31 special_attack_iv=31 defence_iv=31 speed_iv=31";
            }

            // Define the height and sound
            particleType1 = ParticleTypes.ELECTRIC_SPARK;
            particleType2 = ParticleTypes.CLOUD;
            particleType3 = ParticleTypes.GLOW;
            sound1 = SoundEvents.LIGHTNING_BOLT_IMPACT;
            sound2 = SoundEvents.LIGHTNING_BOLT_THUNDER;
            sound3 = SoundEvents.ENDER_DRAGON_FLAP;
            sound4 = SoundEvents.ENDER_DRAGON_GROWL;
            pokemonSpawnRelOffsetY = 1.0D;
            pokemonSpawnRelOffsetZ = 3.0D;
            teleportYOffset = 48.0D;
        } else if (stack.getItem()== ModItems.EMBER_FEATHER) {

            // Mesma lógica com chances
            // --- LÓGICA DO COMANDO POKESPAWN COM CHANCES ---
            if (randomNumber <= 20) { // 20% de chance
                // Level 50 sem IVs definidos
                pokespawnCommand = "pokespawnat ^ ^1 ^4 moltres level=50 aspect=legendary";
            } else if (randomNumber <= 30) { // 10% de chance
                // Level 50: três IVs em 25
                pokespawnCommand = "pokespawnat ^ ^1 ^4 moltres level=50 hp_iv=25 defence_iv=25 special_defence_iv=25 aspect=legendary";
            } else if (randomNumber <= 40) { // 10% de chance
                // Level 50: três IVs em 25
                pokespawnCommand = "pokespawnat ^ ^1 ^4 moltres level=50 special_attack_iv=25 special_defence_iv=25 speed_iv=25 aspect=legendary";
            } else if (randomNumber <= 50) { // 10% de chance
                // Level 50: três IVs em 25
                pokespawnCommand = "pokespawnat ^ ^1 ^4 moltres level=50 hp_iv=25 special_attack_iv=25 speed_iv=25 aspect=legendary";
            } else if (randomNumber <= 60) {
                // Level 55: três IVs em 31
                pokespawnCommand = "pokespawnat ^ ^1 ^4 moltres level=55 special_attack_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 70) {
                // Level 55: três IVs em 31
                pokespawnCommand = "pokespawnat ^ ^1 ^4 moltres level=55 defence_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 80) {
                // Level 55: três IVs em 31
                pokespawnCommand = "pokespawnat ^ ^1 ^4 moltres level=55 hp_iv=31 special_attack_iv=31 special_defence_iv=31 aspect=legendary";
            } else if (randomNumber <= 90) {
                // Level 55: três IVs em 31
                pokespawnCommand = "pokespawnat ^ ^1 ^4 moltres level=55 hp_iv=31 special_attack_iv=31 speed_iv=31 aspect=legendary";
            }else if (randomNumber <= 95) { // 5% de chance
                // Level 55: quatro IVs em 31
                pokespawnCommand = "pokespawnat ^ ^1 ^4 moltres level=55 hp_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
            } else if (randomNumber <= 98) { // 3% de chance
                // Level 60: High IV with Nature Timid
                pokespawnCommand = "pokespawnat ^ ^1 ^4 moltres level=60 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=timid aspect=legendary";
            } else if (randomNumber == 99) { // 1% de chance
                // Level 60: Perfect High IV with Nature Timid
                pokespawnCommand = "pokespawnat ^ ^1 ^4 moltres shiny level=60 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=timid";
            } else { // Caso randomNumber seja 100
                // Shiny, Level 50, quatro IVs em 31
                pokespawnCommand = "pokespawnat ^ ^1 ^4 moltres shiny level=50 hp_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31";
            }


            // Define the height and sound
            particleType1 = ParticleTypes.FLAME;
            particleType2 = ParticleTypes.CLOUD;
            particleType3 = ParticleTypes.GLOW;
            sound1 = SoundEvents.BLAZE_SHOOT;
            sound2 = SoundEvents.DRAGON_FIREBALL_EXPLODE;
            sound3 = SoundEvents.ENDER_DRAGON_FLAP;
            sound4 = SoundEvents.ENDER_DRAGON_GROWL;
            pokemonSpawnRelOffsetY = 1.0D;
            pokemonSpawnRelOffsetZ = 3.0D;
            // Ember lifts the player 52 blocks instead of 48.
            teleportYOffset = 52.0D;
        } else {
            // Se não for a Glacier Feather, Thunder Feather ou Ember Feather, apenas avisa o jogador.
            user.displayClientMessage(Component.literal("§cThis altar requires a Legendary item to activate."), false);
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }

        // Consome um item apenas após as condições acima serem satisfeitas
        stack.shrink(1);

        // Teleporte o jogador
        if (user instanceof ServerPlayer serverPlayer) {
            // Teleporta o jogador para a nova altura (sem mudar X e Z)
            // Usando a 'world' do servidor para o teleporte, pois o jogador está no servidor.
            serverPlayer.teleportTo((ServerLevel) world, serverPlayer.getX(), serverPlayer.getY() + teleportYOffset, serverPlayer.getZ(), serverPlayer.getYRot(), serverPlayer.getXRot());

            // Adiciona Escuridão (80 ticks) e Lentidão (60 ticks)
            serverPlayer.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 80, 2, false, false, false));
            // Amplifiers are zero-based, so Darkness is level 3 and Slowness level 11. At 20 ticks
            // per second these last 4 s and 3 s. The false flags make each effect non-ambient,
            // with no particles and no icon.
            serverPlayer.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 10, false, false, false));

            // Calcula o ponto dos efeitos em relação ao jogador em sua nova posição
            // Agora, o jogador já está na posição mapeada, então o spawn do Pokémon será relativo a essa nova posição
            Vec3 playerNewPos = serverPlayer.position();
            // Both values are read after teleportTo, so sounds, particles and the command source
            // all use the raised position rather than the altar's.
            Vec3 playerLookVec = serverPlayer.getLookAngle();

            // The look vector has unit length and only its horizontal part is used. Looking level
            // puts the centre 3 blocks ahead, while a pitch of 60° keeps cos 60° = 0.5 of it,
            // giving 1.5 blocks. The Y offset ignores pitch.
            double spawnX = playerNewPos.x + (playerLookVec.x * pokemonSpawnRelOffsetZ);
            double spawnY = playerNewPos.y + pokemonSpawnRelOffsetY;
            double spawnZ = playerNewPos.z + (playerLookVec.z * pokemonSpawnRelOffsetZ);

            // Toca os sons do evento
            if (sound1 != null) {
                // Usa a nova posição do jogador para o efeito sonoro
                world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z,
                        sound1, SoundSource.MASTER, 10.0f, 0.8F); // Usar SoundSource.MASTER
            }
            // As with the first sound, the null player means every player in range hears it, the
            // user included. Volume 10 stretches the hearing range to 16 × 10 = 160 blocks.
            if (sound2 != null) {
                // Usa a nova posição do jogador para o efeito sonoro
                world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z,
                        sound2, SoundSource.MASTER, 10.0f, 0.8F); // Usar SoundSource.MASTER
            }
            if (sound3 != null) {
                // Usa a nova posição do jogador para o efeito sonoro
                world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z,
                        sound3, SoundSource.MASTER, 10.0f, 0.8F); // Usar SoundSource.MASTER
            }
            if (sound4 != null) {
                // Usa a nova posição do jogador para o efeito sonoro
                world.playSound(null, playerNewPos.x, playerNewPos.y, playerNewPos.z,
                        sound4, SoundSource.MASTER, 10.0f, 0.8F); // Usar SoundSource.MASTER
            }

            // --- PARTÍCULA (ServerLevel.sendParticles) ---
            if (world instanceof ServerLevel serverWorld) {
                if (particleType1 != null) {
                    // Each type sends 5000 particles, 15,000 across all three, spread by 5 blocks
                    // on each axis. The centre is one block above spawnY, which is two blocks
                    // above the teleported player's feet.
                    serverWorld.sendParticles(
                            particleType1,             // ParticleType
                            spawnX, spawnY + 1, spawnZ,// Position where the effect occurs (center of the effect)
                            5000,                       // Count (number of particles)
                            5.0, 5.0, 5.0,             // Spread (Dx, Dy, Dz - random area from which particles spawn)
                            0.10                       // Speed (Velocity - overall speed of particles)
                    );
                }
                if (particleType2 != null) {
                    serverWorld.sendParticles(
                            particleType2,             // ParticleType
                            spawnX, spawnY + 1, spawnZ, // Position where the effect occurs (center of the effect)
                            5000,                       // Count (number of particles)
                            5.0, 5.0, 5.0,             // Spread (Dx, Dy, Dz - random area from which particles spawn)
                            0.05                       // Speed
                    );
                }
                if (particleType3 != null) {
                    serverWorld.sendParticles(
                            particleType3,             // ParticleType
                            spawnX, spawnY + 1, spawnZ, // Position where the effect occurs (center of the effect)
                            5000,                       // Count (number of particles)
                            5.0, 5.0, 5.0,             // Spread (Dx, Dy, Dz - random area from which particles spawn)
                            0.02                       // Speed
                    );
                }
            }

            // --- EXECUTA O COMANDO À DISTÂNCIA (USANDO createCommandSourceStack) ---
            MinecraftServer server = serverPlayer.getServer();
            // With a null server the summon is skipped without a message, yet the method still
            // returns CONSUME with the item already taken.
            if (server != null) {
                // Obtém o CommandSourceStack do próprio jogador.
                // Usamos `withPosition` e `withRotation` para garantir que ele execute a partir da nova posição do jogador.
                CommandSourceStack pokespawnSource = serverPlayer.createCommandSourceStack()
                        .withPermission(4) // As at the other altars, the spawn runs whatever the player's op level
                        .withPosition(playerNewPos) // Define a posição da fonte do comando no local do teleporte
                        .withRotation(serverPlayer.getRotationVector()) // Mantém a rotação do jogador
                        .withEntity(serverPlayer); // Garante que o comando saiba que o jogador o executou

                // When parsing failed, Brigadier's execute throws CommandSyntaxException, so
                // syntax errors land in the catch. Any command that parses and runs without
                // throwing is followed by the success message.
                try {
                    // Executa o comando usando o dispatcher
                    server.getCommands().getDispatcher().execute(server.getCommands().getDispatcher().parse(pokespawnCommand, pokespawnSource));
                    serverPlayer.displayClientMessage(Component.literal("§aA Legendary Pokémon has been summoned!"), false);
                } catch (CommandSyntaxException e) {
                    serverPlayer.displayClientMessage(Component.literal("§cError executing command: " + e.getMessage()), false);
                    // The full command text is logged with the exception so a malformed string can
                    // be traced.
                    LumyMon.LOGGER.error("Error executing pokespawn command: {}", pokespawnCommand, e);
                }
            }
            // CONSUME is returned whether or not the command ran.
            return ItemInteractionResult.CONSUME;
        } else {
            // This is reached only for users that are not a ServerPlayer, after shrink has already
            // removed one item.
            return ItemInteractionResult.FAIL;
        }
    }
}
