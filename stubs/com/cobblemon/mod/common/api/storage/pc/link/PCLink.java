// Stand-in for Cobblemon's PCLink: permission for a player to use a PC from afar.
package com.cobblemon.mod.common.api.storage.pc.link;

import com.cobblemon.mod.common.api.storage.pc.PCStore;

import java.util.UUID;

public class PCLink {
    private final PCStore pc;
    private final UUID playerID;

    public PCLink(PCStore pc, UUID playerID) {
        this.pc = pc;
        this.playerID = playerID;
    }

    public PCStore getPc() {
        return pc;
    }

    public UUID getPlayerID() {
        return playerID;
    }
}
