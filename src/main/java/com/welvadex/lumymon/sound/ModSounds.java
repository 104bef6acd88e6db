/*
 * Registers the mod's sound events in the game's sound-event registry when the class initializes.
 */
package com.welvadex.lumymon.sound;

import com.welvadex.lumymon.LumyMon;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class ModSounds {
    /** Played by the Jirachi shrine while it summons. */
    public static final SoundEvent LULLABY = registerSoundEvent("lullaby");

    private static SoundEvent registerSoundEvent(String name) {
        ResourceLocation id = LumyMon.id(name);
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }

    /**
     * Empty: calling it initializes the class, which runs the static field initializer and so the
     * registration above.
     */
    public static void registerModSounds() {
    }
}
