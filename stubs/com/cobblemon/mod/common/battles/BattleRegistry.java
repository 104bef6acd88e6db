// Stand-in for Cobblemon's BattleRegistry: the battles in progress, looked up by a taking-part player.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import net.minecraft.server.level.ServerPlayer;
import org.jetbrains.annotations.Nullable;

public final class BattleRegistry {
    public static final BattleRegistry INSTANCE = new BattleRegistry();

    private final Map<UUID, PokemonBattle> battles = new ConcurrentHashMap<>();

    private BattleRegistry() {
    }

    /** Starts a battle between the given players (the real one takes battle sides and a format). */
    public PokemonBattle startBattle(ServerPlayer... players) {
        Set<UUID> ids = Arrays.stream(players).map(ServerPlayer::getUUID).collect(Collectors.toSet());
        PokemonBattle battle = new PokemonBattle(ids);
        battles.put(battle.getBattleId(), battle);
        return battle;
    }

    public void closeBattle(PokemonBattle battle) {
        battles.remove(battle.getBattleId());
    }

    @Nullable
    public PokemonBattle getBattleByParticipatingPlayer(ServerPlayer player) {
        for (PokemonBattle battle : battles.values()) {
            for (UUID id : battle.getPlayerUUIDs()) {
                if (id.equals(player.getUUID())) return battle;
            }
        }
        return null;
    }
}
