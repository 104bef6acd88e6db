// Stand-in for Minecraft's CommandSource: whatever a command's feedback is sent to (a player, the server).
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

public interface CommandSource {
    /** Swallows all feedback. */
    CommandSource NULL = component -> {
    };

    void sendSystemMessage(Component component);

    default boolean acceptsSuccess() {
        return true;
    }

    default boolean acceptsFailure() {
        return true;
    }

    default boolean shouldInformAdmins() {
        return false;
    }
}
