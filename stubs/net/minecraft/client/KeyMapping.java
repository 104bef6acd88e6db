// Stand-in for Minecraft's KeyMapping: a named key binding that counts the presses of its key.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;

public class KeyMapping {
    private static final Map<InputConstants.Key, KeyMapping> MAP = new HashMap<>();
    private final String name;
    private final String category;
    private final InputConstants.Key key;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.key = type.getOrCreate(keyCode);
        this.category = category;
        MAP.put(this.key, this);
    }

    /** A press of the key: the mapping bound to it counts one click. */
    public static void click(InputConstants.Key key) {
        KeyMapping mapping = MAP.get(key);
        if (mapping != null) ++mapping.clickCount;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        --clickCount;
        return true;
    }

    public String getName() { return name; }

    public String getCategory() { return category; }

    /** The stand-in has no controls screen, so a mapping keeps its default key. */
    public InputConstants.Key getDefaultKey() { return key; }

    public Component getTranslatedKeyMessage() { return key.getDisplayName(); }
}
