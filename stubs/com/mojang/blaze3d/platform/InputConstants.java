// Stand-in for Blaze3D's InputConstants: key types and keys, named as Minecraft names them.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.network.chat.Component;

public class InputConstants {
    public enum Type {
        KEYSYM("key.keyboard"),
        SCANCODE("scancode"),
        MOUSE("key.mouse");

        private final String defaultPrefix;
        private final Map<Integer, Key> map = new HashMap<>();

        Type(String defaultPrefix) {
            this.defaultPrefix = defaultPrefix;
        }

        public Key getOrCreate(int keyCode) {
            return map.computeIfAbsent(keyCode, code -> new Key(nameOf(code), this, code));
        }

        // Letters and digits are named by their character (GLFW codes equal their ASCII codes).
        private String nameOf(int code) {
            if (this == KEYSYM && ((code >= 'A' && code <= 'Z') || (code >= '0' && code <= '9'))) {
                return defaultPrefix + "." + Character.toString(code).toLowerCase(Locale.ROOT);
            }
            return defaultPrefix + "." + code;
        }
    }

    public static final class Key {
        private final String name;
        private final Type type;
        private final int value;

        Key(String name, Type type, int value) {
            this.name = name;
            this.type = type;
            this.value = value;
        }

        public Type getType() { return type; }

        public int getValue() { return value; }

        public String getName() { return name; }

        /** A printable key shows its character, as the keyboard layout gives it; others their translated name. */
        public Component getDisplayName() {
            if (type == Type.KEYSYM && name.length() == "key.keyboard.".length() + 1) {
                return Component.literal(name.substring(name.length() - 1).toUpperCase(Locale.ROOT));
            }
            return Component.translatable(name);
        }

        @Override public String toString() { return name; }
    }
}
