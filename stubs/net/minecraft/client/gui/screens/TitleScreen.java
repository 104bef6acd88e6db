// Stand-in for Minecraft's TitleScreen: the main menu with its buttons and the version line.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    private final boolean fading;

    public TitleScreen() {
        this(false);
    }

    /**
     * The flag is stored but never read here, unlike the game, which fades the menu in when it is
     * set.
     */
    public TitleScreen(boolean fading) {
        super(Component.translatable("narrator.screen.title"));
        this.fading = fading;
    }

    @Override
    protected void init() {
        int top = height / 4 + 48;
        // Singleplayer, multiplayer and options open screens that are not stood in.
        addRenderableWidget(Button.builder(Component.translatable("menu.singleplayer"), button -> {})
                .bounds(width / 2 - 100, top, 200, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("menu.multiplayer"), button -> {})
                .bounds(width / 2 - 100, top + 24, 200, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("menu.options"), button -> {})
                .bounds(width / 2 - 100, top + 72 + 12, 98, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("menu.quit"), button -> minecraft.stop())
                .bounds(width / 2 + 2, top + 72 + 12, 98, 20).build());
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        // This is a fixed string, where the game builds the line from its own version.
        guiGraphics.drawString(font, "Minecraft 1.21.1", 2, height - 10, 0xFFFFFF);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
