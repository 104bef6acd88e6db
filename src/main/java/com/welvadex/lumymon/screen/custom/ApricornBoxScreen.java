package com.welvadex.lumymon.screen.custom;

import com.welvadex.lumymon.LumyMon;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * Draws the box's two rows of slots and the player's inventory over the box texture, which has the
 * default 176x166 container size.
 */
public class ApricornBoxScreen extends AbstractContainerScreen<ApricornBoxScreenHandler> {
    private static final ResourceLocation TEXTURE = LumyMon.id("textures/gui/apricorn_box.png");

    public ApricornBoxScreen(ApricornBoxScreenHandler handler, Inventory inventory, Component title) {
        super(handler, inventory, title);
    }

    @Override
    protected void renderBg(GuiGraphics context, float delta, int mouseX, int mouseY) {
        context.blit(TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight);
    }

    @Override
    public void render(GuiGraphics context, int mouseX, int mouseY, float delta) {
        super.render(context, mouseX, mouseY, delta);
        // Drawn last so the hovered item's name sits above everything else.
        renderTooltip(context, mouseX, mouseY);
    }
}
