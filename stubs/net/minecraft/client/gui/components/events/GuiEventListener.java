// Stand-in for Minecraft's GuiEventListener: a GUI element that takes mouse clicks and key presses.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    default boolean mouseClicked(double mouseX, double mouseY, int button) { return false; }

    default boolean isMouseOver(double mouseX, double mouseY) { return false; }

    void setFocused(boolean focused);

    boolean isFocused();
}
