/*
 * Shows an error screen with the required and allocated memory figures, a quit button and a
 * continue button. Continuing sets a static acknowledgment flag on LumyMon and opens a new title
 * screen. The allocated figure is fixed at construction, while the required one is read from
 * LumyMon on every render.
 */
package com.welvadex.lumymon.screen.client;

import com.welvadex.lumymon.LumyMon;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;

/**
 * Tells the player how much memory is allocated versus LumyMon.REQUIRED_MEMORY_MB, then lets them
 * quit or go on to the title screen.
 */
public class InsufficientRamScreen extends Screen {
    /**
     * Megabyte figure shown in the second message line; it is set once in the constructor and
     * never changed.
     */
    private final long allocatedMemoryMB;

    public InsufficientRamScreen(long allocatedMemoryMB) {
        super(Component.translatable("lumymon.error.title")); 
        this.allocatedMemoryMB = allocatedMemoryMB;
    }

    @Override
    protected void init() {
        // Only checked when assertions are enabled; both button actions below dereference
        // minecraft when they are clicked.
        assert this.minecraft != null;

        int buttonHeight = 20;
        int x_center = this.width / 2;
        // The buttons sit 140 pixels below the title row, so on a 480-pixel-high screen they are
        // at y 260.
        int y_start = this.height / 4 + 140;
        // The quit button is 150 wide and ends 5 pixels left of center, and the continue button
        // starts 5 pixels right of center, leaving a 10-pixel gap between them.
        this.addRenderableWidget(Button.builder(Component.translatable("menu.quit").withStyle(ChatFormatting.BOLD),
                        button -> this.minecraft.stop())
                .bounds(x_center - 155, y_start, 150, buttonHeight)
                .build()
        );
        Component continueText = Component.translatable("selectWorld.backupJoinSkipButton");
        this.addRenderableWidget(Button.builder(continueText, button -> {
                    LumyMon.hasAcknowledgedRamError = true;
                    this.minecraft.setScreen(new TitleScreen());
                })
                .bounds(x_center + 5, y_start, 150, buttonHeight)
                .build()
        );
    }

    @Override
    public void render(GuiGraphics context, int mouseX, int mouseY, float delta) {
        // The background and the buttons first, so the text is drawn over them.
        super.render(context, mouseX, mouseY, delta);

        context.drawCenteredString(this.font, this.title, this.width / 2, this.height / 4, 0xFF0000);

        // Each memory figure is passed as a bold literal argument, so only the number is bold, not
        // the translated text around it.
        Component message1 = Component.translatable("lumymon.error.message1", Component.literal(String.valueOf(LumyMon.REQUIRED_MEMORY_MB)).withStyle(ChatFormatting.BOLD));

        Component message2 = Component.translatable("lumymon.error.message2", Component.literal(String.valueOf(allocatedMemoryMB)).withStyle(ChatFormatting.BOLD));

        Component warningText = Component.translatable("lumymon.error.message3").withStyle(ChatFormatting.RED, ChatFormatting.ITALIC);

        // Rows step down from the title by 40, 20 and 30 pixels. With a height of 480 they land at
        // y 120, 160, 180 and 210, above the buttons at 260.
        int currentY = this.height / 4;

        context.drawCenteredString(this.font, this.title, this.width / 2, currentY, 0xFF0000);
        currentY += 40;
        context.drawCenteredString(this.font, message1, this.width / 2, currentY, 0xFFFFFF);
        currentY += 20;
        context.drawCenteredString(this.font, message2, this.width / 2, currentY, 0xFFEA00);
        currentY += 30;
        context.drawCenteredString(this.font, warningText, this.width / 2, currentY, 0xAAAAAA);
    }
}
