/*
 * Client view of the map trader: it reads the offer list from its menu, keeps the chosen offer as
 * a local index, and sends only that index to the server, where clickMenuButton checks the
 * emeralds and makes the map.
 */
package com.welvadex.lumymon.screen.custom;

import com.welvadex.lumymon.LumyMon;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * Shows one map offer at a time, with its price. The arrows step through the offers and wrap
 * around; buy asks the server for the shown offer through the menu button of the same index.
 */
public class MapTraderScreen extends AbstractContainerScreen<MapTraderScreenHandler> {
    private static final ResourceLocation TEXTURE = LumyMon.id("textures/gui/map_trader.png");
    /**
     * Only this screen knows the selection; it reaches the server only as a button id.
     */
    private int offerIndex = 0;

    public MapTraderScreen(MapTraderScreenHandler handler, Inventory inventory, Component title) {
        super(handler, inventory, title);
        // A small panel: title, offer name, price and a row of buttons; no inventory is shown.
        this.imageHeight = 80;
    }

    @Override
    protected void init() {
        super.init();
        // Counted once; the menu builds its offer list in its constructor and never changes it, so
        // the button lambdas can keep this count.
        int offers = menu.getOffers().size();
        int y = topPos + 52;
        // Adding offers before subtracting keeps the value non-negative: with 3 offers, index 0
        // goes to (0+3-1)%3 = 2.
        this.addRenderableWidget(Button.builder(Component.literal("<"),
                        button -> offerIndex = offers == 0 ? 0 : (offerIndex + offers - 1) % offers)
                .bounds(leftPos + 8, y, 20, 20)
                .build());
        this.addRenderableWidget(Button.builder(Component.translatable("lumymon.map_trader.buy"),
                        button -> {
                            // With no offers, nothing is sent.
                            if (offers > 0) this.minecraft.gameMode.handleInventoryButtonClick(menu.containerId, offerIndex);
                        })
                .bounds(leftPos + 38, y, 100, 20)
                .build());
        // With 3 offers, index 2 wraps to (2+1)%3 = 0.
        this.addRenderableWidget(Button.builder(Component.literal(">"),
                        button -> offerIndex = offers == 0 ? 0 : (offerIndex + 1) % offers)
                .bounds(leftPos + 148, y, 20, 20)
                .build());
    }

    @Override
    protected void renderBg(GuiGraphics context, float delta, int mouseX, int mouseY) {
        context.blit(TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight);
    }

    @Override
    protected void renderLabels(GuiGraphics context, int mouseX, int mouseY) {
        context.drawString(this.font, this.title, titleLabelX, titleLabelY, 0x404040, false);
        // Returning here keeps get(offerIndex) from running on an empty list.
        if (menu.getOffers().isEmpty()) {
            return;
        }
        // The holders come from wrapAsHolder on the registry, so each one carries its registry
        // key.
        ResourceLocation id = menu.getOffers().get(offerIndex).unwrapKey().orElseThrow().location();
        context.drawString(this.font, Component.translatable(MapTraderScreenHandler.offerKey(id)), 8, 20, 0x404040, false);
        // The arguments are the price and a 1-based position: the second of five offers gives 2
        // and 5.
        context.drawString(this.font, Component.translatable("lumymon.map_trader.price", MapTraderScreenHandler.MAP_PRICE,
                offerIndex + 1, menu.getOffers().size()), 8, 34, 0x404040, false);
    }
}
