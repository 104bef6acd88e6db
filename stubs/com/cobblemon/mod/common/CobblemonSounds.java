// Stand-in for Cobblemon's CobblemonSounds: the sound events the mod plays.
package com.cobblemon.mod.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public final class CobblemonSounds {
    public static final SoundEvent PC_ON = SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("cobblemon", "pc.on"));

    private CobblemonSounds() {
    }
}
