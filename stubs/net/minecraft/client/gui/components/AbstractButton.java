// Stand-in for Minecraft's AbstractButton: a widget that acts when clicked and draws its message centred.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public abstract class AbstractButton extends AbstractWidget {
    private static final ResourceLocation BUTTON = ResourceLocation.withDefaultNamespace("widget/button");

    public AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public abstract void onPress();

    @Override
    public void onClick(double mouseX, double mouseY) {
        onPress();
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Always draws the plain button sprite, unlike the game, which picks the disabled or
        // highlighted sprite when inactive or hovered.
        guiGraphics.blitSprite(BUTTON, getX(), getY(), getWidth(), getHeight());
        guiGraphics.drawCenteredString(Minecraft.getInstance().font, getMessage(), getX() + getWidth() / 2,
                getY() + (getHeight() - 8) / 2, active ? 0xFFFFFF : 0xA0A0A0);
    }
}
