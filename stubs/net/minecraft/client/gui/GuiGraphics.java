// Stand-in for Minecraft's GuiGraphics: records the text, tooltips, textures and fills drawn on it.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    /** A piece of text drawn with its left edge at x, top at y. */
    public record DrawnText(String text, int x, int y, int color) {}

    public record Blit(ResourceLocation texture, int x, int y, int width, int height) {}

    public record Fill(int minX, int minY, int maxX, int maxY, int color) {}

    public record DrawnItem(ItemStack stack, int x, int y) {}

    public final List<DrawnText> texts = new ArrayList<>();
    public final List<DrawnText> tooltips = new ArrayList<>();
    public final List<Blit> blits = new ArrayList<>();
    public final List<Fill> fills = new ArrayList<>();
    public final List<DrawnItem> items = new ArrayList<>();
    private final Minecraft minecraft;

    public GuiGraphics(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public int guiWidth() { return minecraft.getWindow().getGuiScaledWidth(); }

    public int guiHeight() { return minecraft.getWindow().getGuiScaledHeight(); }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    /** Returns the x just past the text, as Minecraft does. */
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        if (text == null) return 0;
        texts.add(new DrawnText(text, x, y, color));
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text.getString(), x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }

    /**
     * Records the tooltip at the mouse offset by 12 px without keeping it inside the window,
     * unlike the game, which moves a tooltip back on screen.
     */
    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        tooltips.add(new DrawnText(text.getString(), mouseX + 12, mouseY - 12, 0xFFFFFF));
    }

    /** An opaque fill paints over the text drawn before it inside its box. */
    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        if (color >>> 24 == 0xFF) texts.removeIf(t -> t.x() >= minX && t.x() < maxX && t.y() >= minY && t.y() < maxY);
        fills.add(new Fill(minX, minY, maxX, maxY, color));
    }

    /**
     * Ignores uOffset and vOffset, so every blit records only where it lands, unlike the game,
     * which samples the texture from that offset.
     */
    public void blit(ResourceLocation atlasLocation, int x, int y, int uOffset, int vOffset, int uWidth, int vHeight) {
        blits.add(new Blit(atlasLocation, x, y, uWidth, vHeight));
    }

    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {
        blits.add(new Blit(sprite, x, y, width, height));
    }

    public void renderItem(ItemStack stack, int x, int y) {
        items.add(new DrawnItem(stack.copy(), x, y));
    }
}
