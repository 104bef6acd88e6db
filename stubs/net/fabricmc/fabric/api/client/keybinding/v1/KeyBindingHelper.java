// Stand-in for Fabric API's KeyBindingHelper: adds mod key mappings to the game's controls.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.KeyMapping;

public final class KeyBindingHelper {
    private static final List<KeyMapping> MOD_KEY_MAPPINGS = new ArrayList<>();

    private KeyBindingHelper() {
    }

    /** Two mappings under one name are refused, as Fabric does. */
    public static KeyMapping registerKeyBinding(KeyMapping keyBinding) {
        for (KeyMapping existing : MOD_KEY_MAPPINGS) {
            if (existing == keyBinding || existing.getName().equals(keyBinding.getName())) {
                throw new IllegalArgumentException("Attempted to register two key bindings with equal ID: " + keyBinding.getName() + "!");
            }
        }
        MOD_KEY_MAPPINGS.add(keyBinding);
        return keyBinding;
    }

    /** Stand-in only: the registered mappings, as the controls screen would list them. */
    public static List<KeyMapping> registered() {
        return Collections.unmodifiableList(MOD_KEY_MAPPINGS);
    }
}
