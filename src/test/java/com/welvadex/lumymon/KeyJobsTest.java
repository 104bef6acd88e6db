/*
 * Drives the mod's two key bindings from a simulated key press to what the server does. Each test
 * joins a player through TestGame, fires a key with press and then inspects server state. The P
 * key must link the player's Cobblemon PC, play the PC sound and send an open-PC packet for box 0,
 * or refuse with a chat message. The V key must dismount a Cobblemon mount at once on ground or
 * water, ask for confirmation in the air, and leave other vehicles alone. The network log, config
 * and client player are shared, so tests note sizes first and restore flags in finally blocks.
 */
package com.welvadex.lumymon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.CobblemonNetwork;
import com.cobblemon.mod.common.CobblemonSounds;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.storage.pc.link.PCLinkManager;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.net.messages.client.storage.pc.OpenPCPacket;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.mojang.blaze3d.platform.InputConstants;
import com.welvadex.lumymon.config.LumyMonConfig;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The P and V keys, from the key press on the client to what the server does. */
class KeyJobsTest {
    /**
     * Clicks whichever mapping owns the GLFW key code, then runs one client tick so the click is
     * processed before this returns.
     */
    private static void press(int key) {
        KeyMapping.click(InputConstants.Type.KEYSYM.getOrCreate(key));
        Minecraft.getInstance().tick();
    }

    /**
     * Messages are compared by translation key rather than translated text; the cast means a
     * message that is not a MutableComponent throws instead of comparing.
     */
    private static List<String> keysOf(List<ServerPlayer.ReceivedMessage> messages) {
        return messages.stream().map(m -> ((MutableComponent) m.text()).getKey()).toList();
    }

    @Test
    void pressingPOpensThePlayersPc() {
        ServerPlayer player = TestGame.join("pc_user");
        // The network log is shared across tests, so the packet from this press is the one at this
        // index, not the log's first entry.
        int sentBefore = CobblemonNetwork.INSTANCE.sent.size();
        press(GLFW.GLFW_KEY_P);

        var pc = Cobblemon.INSTANCE.getStorage().getPC(player);
        // The link must point at the very same PC object the storage returns, not just an equal
        // one.
        assertSame(pc, PCLinkManager.INSTANCE.getLink(player.getUUID()).getPc());
        assertTrue(player.level().playedSounds.stream().anyMatch(s -> s.sound() == CobblemonSounds.PC_ON));
        var sent = CobblemonNetwork.INSTANCE.sent.get(sentBefore);
        assertEquals(player.getUUID(), sent.player());
        assertEquals(pc.getUuid(), ((OpenPCPacket) sent.packet()).getStoreID());
        // Box number 0 means the PC opens on its first box.
        assertEquals(0, ((OpenPCPacket) sent.packet()).getBoxNumber());
    }

    @Test
    void pcKeyIsRefusedWhenDisabledOrInBattleAndSendsNothingOutOfGame() {
        ServerPlayer player = TestGame.join("pc_refused");
        int sentBefore = CobblemonNetwork.INSTANCE.sent.size();
        // The config is a shared singleton; restoring it in finally keeps the PC enabled for later
        // tests even if the press throws.
        LumyMonConfig.INSTANCE.remotePcEnabled = false;
        try {
            press(GLFW.GLFW_KEY_P);
        } finally {
            LumyMonConfig.INSTANCE.remotePcEnabled = true;
        }
        // Second refusal: the player is in a battle, closed in finally so the registry holds no
        // leftover battle.
        var battle = BattleRegistry.INSTANCE.startBattle(player);
        try {
            press(GLFW.GLFW_KEY_P);
        } finally {
            BattleRegistry.INSTANCE.closeBattle(battle);
        }
        // Order matters: the disabled message comes from the first press and Cobblemon's in-battle
        // key from the second, and neither refusal may leave a PC link.
        assertEquals(List.of("lumymon.pc.remote_disabled", "cobblemon.pc.inbattle"), keysOf(player.receivedMessages));
        assertNull(PCLinkManager.INSTANCE.getLink(player.getUUID()));

        // With no client player, a press must send no packet at all, which the unchanged log size
        // shows.
        Minecraft.getInstance().player = null;
        press(GLFW.GLFW_KEY_P);
        assertEquals(sentBefore, CobblemonNetwork.INSTANCE.sent.size());
    }

    /**
     * Seats the player on a new Lugia at their own position; callers then set the mount's ground
     * state or position to pick the dismount case.
     */
    private static PokemonEntity rideable(ServerPlayer player) {
        PokemonEntity mount = new PokemonEntity(player.level(), new Pokemon(PokemonSpecies.INSTANCE.getByName("lugia")), CobblemonEntities.POKEMON);
        mount.setPos(player.position());
        player.level().addFreshEntity(mount);
        player.startRiding(mount);
        return mount;
    }

    @Test
    void pressingVDismountsAGroundedOrSwimmingCobblemonAtOnce() {
        ServerPlayer player = TestGame.join("rider_ground");
        PokemonEntity mount = rideable(player);
        mount.setOnGround(true);
        press(GLFW.GLFW_KEY_V);
        assertNull(player.getVehicle());

        // Water case: the mount is off the ground but inside water; the block goes back to air
        // right after the press so the shared level is left as it was.
        BlockPos water = new BlockPos(40, 60, 40);
        player.level().setBlockAndUpdate(water, Blocks.WATER.defaultBlockState());
        mount.setOnGround(false);
        mount.setPos(40.5, 60, 40.5);
        player.startRiding(mount);
        press(GLFW.GLFW_KEY_V);
        player.level().setBlockAndUpdate(water, Blocks.AIR.defaultBlockState());
        assertNull(player.getVehicle());
    }

    @Test
    void inTheAirVNeedsASecondPressAndOtherVehiclesAreLeftAlone() {
        ServerPlayer player = TestGame.join("rider_air");
        PokemonEntity mount = rideable(player);
        // At y 200 the mount is neither grounded nor in water, so the first press only warns and
        // the player stays seated.
        mount.setPos(0.5, 200, 0.5);
        press(GLFW.GLFW_KEY_V);
        assertSame(mount, player.getVehicle());
        List<Component> bar = Minecraft.getInstance().player.actionBarMessages;
        // The confirmation is read from the last action bar message on the client player.
        assertEquals("lumymon.dismount_confirm", ((MutableComponent) bar.get(bar.size() - 1)).getKey());
        press(GLFW.GLFW_KEY_V);
        assertNull(player.getVehicle());

        // A grounded boat must stay ridden after V; the type check confirms the vehicle is not a
        // Cobblemon one, so the refusal comes from the vehicle kind, not its state.
        Entity boat = new Entity(EntityType.BOAT, player.level());
        boat.setOnGround(true);
        player.startRiding(boat);
        press(GLFW.GLFW_KEY_V);
        assertSame(boat, player.getVehicle());
        assertFalse(boat.getType().toString().contains("cobblemon"));
    }
}
