// Stand-in for Minecraft's KeyMapping: a named key binding that counts the presses of its key.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;

public class KeyMapping implements Comparable<KeyMapping> {
    private static final Map<InputConstants.Key, KeyMapping> MAP = new HashMap<>();
    private final String name;
    private final InputConstants.Key defaultKey;
    private final String category;
    private InputConstants.Key key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.key = type.getOrCreate(keyCode);
        this.defaultKey = this.key;
        this.category = category;
        MAP.put(this.key, this);
    }

    /** A press of the key: the mapping bound to it counts one click. */
    public static void click(InputConstants.Key key) {
        KeyMapping mapping = MAP.get(key);
        if (mapping != null) ++mapping.clickCount;
    }

    public static void set(InputConstants.Key key, boolean held) {
        KeyMapping mapping = MAP.get(key);
        if (mapping != null) mapping.setDown(held);
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        --clickCount;
        return true;
    }

    public boolean isDown() { return isDown; }

    public void setDown(boolean down) { this.isDown = down; }

    public String getName() { return name; }

    public String getCategory() { return category; }

    public InputConstants.Key getDefaultKey() { return defaultKey; }

    public void setKey(InputConstants.Key key) {
        MAP.remove(this.key, this);
        this.key = key;
        MAP.put(key, this);
    }

    public Component getTranslatedKeyMessage() { return key.getDisplayName(); }

    @Override public int compareTo(KeyMapping other) {
        return category.equals(other.category) ? name.compareTo(other.name) : category.compareTo(other.category);
    }
}
