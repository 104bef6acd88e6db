// Stand-in for Cobblemon's OpenPCPacket: tells a client to open a PC store at a box.
package com.cobblemon.mod.common.net.messages.client.storage.pc;

import com.cobblemon.mod.common.api.net.NetworkPacket;

import java.util.UUID;

public class OpenPCPacket implements NetworkPacket<OpenPCPacket> {
    private final UUID storeID;
    private final int boxNumber;

    public OpenPCPacket(UUID storeID, int boxNumber) {
        this.storeID = storeID;
        this.boxNumber = boxNumber;
    }

    public UUID getStoreID() {
        return storeID;
    }

    public int getBoxNumber() {
        return boxNumber;
    }
}
