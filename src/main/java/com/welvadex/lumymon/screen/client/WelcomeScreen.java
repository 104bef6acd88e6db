/*
 * Shows a welcome warning made of centered lines, three of which contain a clickable link,
 * together with start and quit buttons and a do-not-show-again checkbox. Each render draws the
 * lines and records the screen rectangle of each link. mouseClicked and the hover tooltips test
 * the mouse against those stored rectangles, so they use the positions from the most recent
 * render. Both buttons first call updateAndSaveConfigVersion, which writes the current warning
 * version to the config only when the checkbox is ticked.
 */
package com.welvadex.lumymon.screen.client;

import com.welvadex.lumymon.LumyMonClient;
import com.welvadex.lumymon.config.LumyMonConfig;

import java.net.URI;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;

public class WelcomeScreen extends Screen {
    /**
     * Vertical step between ordinary text lines; LARGE_SPACING leaves extra room before the last
     * link line.
     */
    private static final int NORMAL_LINE_HEIGHT = 18;
    private static final int LARGE_SPACING = 28;

    private static final String DISCORD_URL = "https://discord.modpack.example";
    private static final String WIKI_URL = "https://wiki.modpack.example";
    private static final String CAMERA_ROLL_GUIDE_URL = "https://www.modpack.example/how-to-enable-camera-roll/";

    /**
     * Created in init. updateAndSaveConfigVersion reads it, so that method must not run before
     * init has.
     */
    private Checkbox doNotShowAgainCheckbox;

    /**
     * Top edge, width and left edge of each link's clickable area, rewritten on every render; each
     * hit box is 10 pixels tall from its top edge.
     */
    private int wikiLinkY = 0;
    private int discordLinkY = 0;
    private int guideLinkY = 0;

    private int wikiLinkWidth = 0;
    private int discordLinkWidth = 0;
    private int guideLinkWidth = 0;

    private int wikiLinkLeft = 0;
    private int discordLinkLeft = 0;
    private int guideLinkLeft = 0;

    public WelcomeScreen() {
        super(Component.translatable("lumymon.warning.title"));
    }

    /**
     * An unticked checkbox writes nothing, so a version saved earlier is left as it is.
     */
    private void updateAndSaveConfigVersion() {
        if (this.doNotShowAgainCheckbox.selected()) {
            LumyMonConfig.INSTANCE.initialScreenVersion = LumyMonClient.CURRENT_WARNING_VERSION;
            LumyMonConfig.save();
        }
    }

    @Override
    protected void init() {
        super.init();

        int buttonWidth = 200;
        int buttonHeight = 20;
        int x_center = this.width / 2;

        // The buttons go 160 pixels below the title row, and the checkbox goes 35 below the
        // buttons' top, which is 15 pixels under their bottom edge.
        int y_start_buttons = this.height / 4 + 160;
        int buttonSpacing = 10;

        int y_start_checkbox = y_start_buttons + buttonHeight + 15;

        Component checkboxText = Component.translatable("lumymon.warning.do_not_show_again");

        // The square, padding and label width together give the checkbox's full width so it can be
        // centered. For example, a 100-pixel label makes 124, and with x_center 320 the checkbox
        // starts at x 258.
        int textWidth = this.font.width(checkboxText);
        int CHECKBOX_SQUARE_WIDTH = 20;
        int CHECKBOX_PADDING = 4;
        int totalCheckboxWidth = CHECKBOX_SQUARE_WIDTH + CHECKBOX_PADDING + textWidth;

        int x_start_checkbox_centered = x_center - (totalCheckboxWidth / 2);

        // Starts ticked if the saved value is already the current warning version or more.
        this.doNotShowAgainCheckbox = Checkbox.builder(checkboxText, this.font)
                .selected(LumyMonConfig.INSTANCE.initialScreenVersion >= LumyMonClient.CURRENT_WARNING_VERSION)
                .pos(x_start_checkbox_centered, y_start_checkbox)
                .build();
        this.addRenderableWidget(this.doNotShowAgainCheckbox);

        // Start spans from 205 pixels left of center to 5 left of it, and quit spans from 5 to 205
        // right of it. On a 640-wide screen they cover x 115 to 315 and 325 to 525.
        this.addRenderableWidget(Button.builder(Component.translatable("lumymon.warning.start_game").withStyle(ChatFormatting.BOLD),
                        button -> {
                            this.updateAndSaveConfigVersion();
                            assert this.minecraft != null;
                            this.minecraft.setScreen(new TitleScreen(true));
                        })
                .bounds(x_center - buttonWidth - buttonSpacing / 2, y_start_buttons, buttonWidth, buttonHeight)
                .build());

        this.addRenderableWidget(Button.builder(Component.translatable("menu.quit").withStyle(ChatFormatting.BOLD),
                        button -> {
                            this.updateAndSaveConfigVersion();
                            assert this.minecraft != null;
                            this.minecraft.stop();
                        })
                .bounds(x_center + buttonSpacing / 2, y_start_buttons, buttonWidth, buttonHeight)
                .build());
    }

    /**
     * Builds the second text line: a white translated prefix followed by the underlined guide link
     * text, which also carries a hover event.
     */
    private MutableComponent getGuideLine() {
        Component guideLinkText = Component.translatable("lumymon.link.guide")
                .withStyle(ChatFormatting.AQUA, ChatFormatting.UNDERLINE)
                .withStyle(style -> style.withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, Component.literal("Click to open the Camera Roll Guide"))));
        return Component.translatable("lumymon.warning.line2")
                .copy()
                .withStyle(ChatFormatting.WHITE)
                .append(guideLinkText);
    }

    /**
     * Third line: a white prefix, the underlined changelog link, then a white closing part. render
     * measures the link's left edge from the prefix alone.
     */
    private MutableComponent createWikiLine() {
        Component wikiLinkText = Component.translatable("lumymon.link.changelog")
                .withStyle(ChatFormatting.AQUA, ChatFormatting.UNDERLINE)
                .withStyle(style -> style.withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, Component.literal("Click to review the COBBLEVERSE Changelog"))));
        return Component.translatable("lumymon.warning.line3")
                .copy()
                .withStyle(ChatFormatting.WHITE)
                .append(wikiLinkText)
                .append(Component.translatable("lumymon.warning.line3_end")
                        .withStyle(ChatFormatting.WHITE));
    }

    /**
     * The link text is the argument of the line4 translation, so its position in the line depends
     * on where that translation places its placeholder.
     */
    private Component getDiscordLinkText() {
        Component urlText = Component.literal("Discord")
                .withStyle(ChatFormatting.AQUA, ChatFormatting.UNDERLINE)
                .withStyle(style -> style.withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, Component.literal("Click to open Discord"))));
        return Component.translatable("lumymon.warning.line4", urlText).withStyle(ChatFormatting.YELLOW);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only button 0 opens links. Other buttons, and button-0 clicks outside all three areas,
        // fall through to the default handling, so widgets still receive them.
        if (button == 0) {
            // Areas are checked in the order guide, changelog, third link, with bounds inclusive
            // at both ends. The first match opens its address through the platform and consumes
            // the click.
            if (mouseX >= this.guideLinkLeft && mouseX <= this.guideLinkLeft + this.guideLinkWidth &&
                    mouseY >= this.guideLinkY && mouseY <= this.guideLinkY + 10) {
                Util.getPlatform().openUri(URI.create(CAMERA_ROLL_GUIDE_URL));
                return true;
            }
            if (mouseX >= this.wikiLinkLeft && mouseX <= this.wikiLinkLeft + this.wikiLinkWidth &&
                    mouseY >= this.wikiLinkY && mouseY <= this.wikiLinkY + 10) {
                Util.getPlatform().openUri(URI.create(WIKI_URL));
                return true;
            }
            if (mouseX >= this.discordLinkLeft && mouseX <= this.discordLinkLeft + this.discordLinkWidth &&
                    mouseY >= this.discordLinkY && mouseY <= this.discordLinkY + 10) {
                Util.getPlatform().openUri(URI.create(DISCORD_URL));
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public void render(GuiGraphics context, int mouseX, int mouseY, float delta) {
        // The background and the buttons first, so the text and tooltips are drawn over them.
        super.render(context, mouseX, mouseY, delta);

        int textX = this.width / 2;
        // Rows step down 36 pixels, then 18 three times, then 28. With a height of 480, the title,
        // header and lines land at y 120, 156, 174, 192, 210 and 238, above the buttons at 280.
        int currentY = this.height / 4;

        context.drawCenteredString(this.font, this.title.copy().withStyle(ChatFormatting.BOLD), textX, currentY, 0xFFA500);
        currentY += 36;

        Component header = Component.translatable("lumymon.warning.header").withStyle(ChatFormatting.RED, ChatFormatting.BOLD);
        context.drawCenteredString(this.font, header, textX, currentY, 0xFFFFFF);
        currentY += NORMAL_LINE_HEIGHT;

        Component line1 = Component.translatable("lumymon.warning.line1")
                .withStyle(ChatFormatting.WHITE);
        context.drawCenteredString(this.font, line1, textX, currentY, 0xFFFFFF);
        currentY += NORMAL_LINE_HEIGHT;

        MutableComponent line2 = getGuideLine();
        context.drawCenteredString(this.font, line2, textX, currentY, 0xFFFFFF);

        // Clickable area of the link inside the centered line
        Component textBeforeGuideLink = Component.translatable("lumymon.warning.line2");
        // The link starts where the translated prefix ends inside the centered line. For example,
        // a 300-pixel line centered at 320 starts at 170, and a 120-pixel prefix puts the link's
        // left edge at 290.
        int widthBeforeGuideLink = this.font.width(textBeforeGuideLink);

        Component guideLinkOnly = Component.translatable("lumymon.link.guide");
        // Measured on the bare translation, which is the text the underlined link part draws.
        this.guideLinkWidth = this.font.width(guideLinkOnly);

        int totalWidth2 = this.font.width(line2);
        int startX2 = textX - totalWidth2 / 2;

        this.guideLinkLeft = startX2 + widthBeforeGuideLink;
        // Stored as the line's draw y; the hit test covers this row and the 10 pixels below it.
        this.guideLinkY = currentY;

        currentY += NORMAL_LINE_HEIGHT;
        MutableComponent line3 = createWikiLine();
        context.drawCenteredString(this.font, line3, textX, currentY, 0xFFFFFF);

        Component textBeforeWikiLink = Component.translatable("lumymon.warning.line3");
        // Same measurement as the guide line. The closing part after the link changes only the
        // total width, and so the centered start, not the link width.
        int widthBeforeLink = this.font.width(textBeforeWikiLink);

        Component wikiLinkOnly = Component.translatable("lumymon.link.changelog");
        this.wikiLinkWidth = this.font.width(wikiLinkOnly);

        int totalWidth3 = this.font.width(line3);
        int startX3 = textX - totalWidth3 / 2;

        this.wikiLinkLeft = startX3 + widthBeforeLink;
        this.wikiLinkY = currentY;

        currentY += LARGE_SPACING;

        Component discordLinkText = getDiscordLinkText();
        context.drawCenteredString(this.font, discordLinkText, textX, currentY, 0xFFFFFF);

        // The prefix width comes from the line4 translation formatted with an empty argument,
        // trimmed of surrounding whitespace and measured as plain text.
        String beforeUrl = Component.translatable("lumymon.warning.line4", "").getString().trim();
        int widthBeforeUrl = this.font.width(Component.literal(beforeUrl));

        Component discordLinkOnly = Component.literal("Discord");
        this.discordLinkWidth = this.font.width(discordLinkOnly);

        int totalWidth4 = this.font.width(discordLinkText);
        int startX4 = textX - totalWidth4 / 2;

        this.discordLinkLeft = startX4 + widthBeforeUrl;
        this.discordLinkY = currentY;

        // Tooltips are drawn last, after every link position has been updated for this frame,
        // using the same inclusive 10-pixel-tall test as mouseClicked.
        if (mouseX >= this.guideLinkLeft && mouseX <= this.guideLinkLeft + this.guideLinkWidth &&
                mouseY >= this.guideLinkY && mouseY <= this.guideLinkY + 10) {
            context.renderTooltip(this.font, Component.literal("Click to open the Camera Roll Guide"), mouseX, mouseY);
        }

        if (mouseX >= this.wikiLinkLeft && mouseX <= this.wikiLinkLeft + this.wikiLinkWidth &&
                mouseY >= this.wikiLinkY && mouseY <= this.wikiLinkY + 10) {
            context.renderTooltip(this.font, Component.literal("Click to review the COBBLEVERSE Changelog"), mouseX, mouseY);
        }

        if (mouseX >= this.discordLinkLeft && mouseX <= this.discordLinkLeft + this.discordLinkWidth &&
                mouseY >= this.discordLinkY && mouseY <= this.discordLinkY + 10) {
            context.renderTooltip(this.font, Component.literal("Click to open Discord"), mouseX, mouseY);
        }
    }
}
