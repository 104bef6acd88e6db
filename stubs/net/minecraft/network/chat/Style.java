// Stand-in for Minecraft's Style: colour, formats and hover text of a component.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

/**
 * Colour is a plain Integer here, not a TextColor; click events, insertion and font are absent.
 */
public final class Style {
    public static final Style EMPTY = new Style(null, EnumSet.noneOf(ChatFormatting.class), null);
    private final Integer color;
    private final Set<ChatFormatting> formats;
    private final HoverEvent hoverEvent;

    private Style(Integer color, Set<ChatFormatting> formats, HoverEvent hoverEvent) {
        this.color = color;
        this.formats = formats;
        this.hoverEvent = hoverEvent;
    }

    public Integer getColor() { return color; }

    public boolean isBold() { return formats.contains(ChatFormatting.BOLD); }

    public boolean isItalic() { return formats.contains(ChatFormatting.ITALIC); }

    public boolean isUnderlined() { return formats.contains(ChatFormatting.UNDERLINE); }

    public HoverEvent getHoverEvent() { return hoverEvent; }

    public Style withColor(ChatFormatting format) {
        return new Style(format.getColor(), formats, hoverEvent);
    }

    public Style withColor(int rgb) {
        return new Style(rgb, formats, hoverEvent);
    }

    public Style withHoverEvent(HoverEvent event) {
        return new Style(color, formats, event);
    }

    public Style applyFormat(ChatFormatting format) {
        if (format == ChatFormatting.RESET) return EMPTY;
        if (format.isColor()) return withColor(format);
        Set<ChatFormatting> f = EnumSet.noneOf(ChatFormatting.class);
        f.addAll(formats);
        f.add(format);
        return new Style(color, f, hoverEvent);
    }

    /** This style laid over a parent: what this one leaves unset comes from the parent. */
    public Style applyTo(Style parent) {
        // Formats only accumulate here; the game's unset-or-false flags let a child turn off a
        // parent's bold.
        Set<ChatFormatting> f = EnumSet.noneOf(ChatFormatting.class);
        f.addAll(parent.formats);
        f.addAll(formats);
        return new Style(color != null ? color : parent.color, f, hoverEvent != null ? hoverEvent : parent.hoverEvent);
    }

    @Override public String toString() { return "Style{color=" + color + ", formats=" + formats + "}"; }
}
