// Stand-in for Cobblemon's player extension functions (compiled from Kotlin as static methods).
package com.cobblemon.mod.common.util;

import com.cobblemon.mod.common.battles.BattleRegistry;

import net.minecraft.server.level.ServerPlayer;

public final class PlayerExtensionsKt {
    private PlayerExtensionsKt() {
    }

    public static boolean isInBattle(ServerPlayer player) {
        return BattleRegistry.INSTANCE.getBattleByParticipatingPlayer(player) != null;
    }
}
