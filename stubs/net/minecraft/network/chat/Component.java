// Stand-in for Minecraft's Component: chat text, literal or translated through the lang files.
package net.minecraft.network.chat;

import java.util.List;

public interface Component extends com.mojang.brigadier.Message, FormattedText {
    /** The text as the player reads it, translations resolved. */
    String getString();

    Style getStyle();

    List<Component> getSiblings();

    MutableComponent copy();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
