/*
 * Covers the client's first start in two ways: launching the game with a given heap in a temporary
 * directory and reading its printed output, or booting the in-process client and driving screens
 * with simulated clicks. The launched game prints the detected heap, the opened screen and that
 * screen's text lines, which are matched against translated strings. A default config is saved
 * after each test, undoing what the welcome test writes. The servers.dat cases combine an own file
 * and a default copy and check which bytes end up in place.
 */
package com.welvadex.lumymon;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.welvadex.lumymon.block.ModBlocks;
import com.welvadex.lumymon.config.LumyMonConfig;
import com.welvadex.lumymon.item.ModItems;
import com.welvadex.lumymon.screen.client.InsufficientRamScreen;
import com.welvadex.lumymon.screen.client.WelcomeScreen;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** The first title screen (RAM warning, welcome), servers.dat seeding and item tooltips. */
class ClientStartTest {
    /**
     * A new directory for each test, used as the launched game's run directory.
     */
    @TempDir
    Path dir;

    @AfterEach
    void restoreDefaults() {
        // Boots before saving so the config is written through a started game, whatever state the
        // test left.
        TestGame.boot();
        LumyMonConfig.INSTANCE = new LumyMonConfig();
        LumyMonConfig.save();
    }

    private static String text(String key, Object... args) {
        return Component.translatable(key, args).getString();
    }

    private static Minecraft show(Screen screen) {
        TestGame.boot();
        Minecraft client = Minecraft.getInstance();
        client.setScreen(screen);
        return client;
    }

    /** Clicks the middle of the screen's widget showing that text. */
    private static void clickWidget(Minecraft client, String label) {
        // The label must equal the widget's whole message; if no widget has it, orElseThrow fails
        // the test.
        AbstractWidget widget = client.screen.children().stream().map(AbstractWidget.class::cast)
                .filter(w -> w.getMessage().getString().equals(label)).findFirst().orElseThrow();
        client.screen.mouseClicked(widget.getX() + widget.getWidth() / 2.0, widget.getY() + widget.getHeight() / 2.0, 0);
    }

    /** Clicks the middle of a word where the last frame drew it. */
    private static void clickWord(Minecraft client, GuiGraphics frame, String word) {
        GuiGraphics.DrawnText line = frame.texts.stream().filter(t -> t.text().contains(word)).findFirst().orElseThrow();
        // x is the line's left edge plus the width of the text before the word's last occurrence
        // plus half the word's width, e.g. a line at 100 with 60 pixels before a 30-pixel word is
        // clicked at 175.
        int x = line.x() + client.font.width(line.text().substring(0, line.text().lastIndexOf(word))) + client.font.width(word) / 2;
        client.screen.mouseClicked(x, line.y() + 4, 0);
    }

    private static int savedScreenVersion(Path config) throws IOException {
        // Reads initialScreenVersion straight from the JSON file, bypassing LumyMonConfig, so only
        // what was really saved counts.
        return JsonParser.parseString(Files.readString(config)).getAsJsonObject().get("initialScreenVersion").getAsInt();
    }

    @Test
    void smallHeapWithBetterF1ShowsTheRamScreen() throws IOException {
        TestGame.writeModJar(dir, "betterf1");
        String out = TestGame.launch(dir, "1g");
        // The launched game prints the detected heap in MB; with a 1g heap it must be at most
        // 1024.
        Matcher detected = Pattern.compile("DETECTED RAM: (\\d+) MB").matcher(out);
        assertTrue(detected.find(), out);
        assertTrue(Long.parseLong(detected.group(1)) <= 1024, out);
        assertTrue(out.contains("Screen: InsufficientRamScreen"), out);
        // Each screen text line is printed indented by two spaces and ends in a newline, so
        // matching the whole line keeps a partial match from passing.
        assertTrue(out.contains("  " + text("lumymon.error.message1", "4000") + "\n"), out);
        assertTrue(out.contains("  " + text("lumymon.error.message2", detected.group(1)) + "\n"), out);
    }

    @Test
    void withoutBetterF1TheTitleScreenStays() {
        // No extra mod jar is written here, so the small heap alone leaves the title screen in
        // place.
        assertTrue(TestGame.launch(dir, "1g").contains("Screen: TitleScreen"));
    }

    @Test
    void ramScreenContinueShowsTheTitleScreenAndQuitStopsTheGame() {
        Minecraft client = show(new InsufficientRamScreen(1000));
        // The continue button is found by a vanilla translation key, the skip label of the
        // world-backup join screen.
        clickWidget(client, text("selectWorld.backupJoinSkipButton"));
        assertTrue(LumyMon.hasAcknowledgedRamError);
        assertInstanceOf(TitleScreen.class, client.screen);

        // A second RAM screen on the same client; quitting must stop the client rather than change
        // screens.
        show(new InsufficientRamScreen(1000));
        assertTrue(client.isRunning());
        clickWidget(client, text("menu.quit"));
        assertFalse(client.isRunning());
    }

    @Test
    void enoughHeapWithBetterF1ShowsTheWelcomeScreen() throws IOException {
        TestGame.writeModJar(dir, "betterf1");
        String out = TestGame.launch(dir, "4500m");
        assertTrue(out.contains("Screen: WelcomeScreen"), out);
        for (String key : List.of("lumymon.warning.title", "lumymon.warning.header", "lumymon.warning.line1")) {
            assertTrue(out.contains("  " + text(key) + "\n"), out);
        }
        // The fourth line takes the service name as its argument, so the expected text is built
        // the same way.
        assertTrue(out.contains("  " + text("lumymon.warning.line4", "Discord") + "\n"), out);
    }

    @Test
    void welcomeLinksOpenTheirAddresses() {
        Minecraft client = show(new WelcomeScreen());
        GuiGraphics frame = new GuiGraphics(client);
        // One render fills frame.texts with where each string was drawn, which clickWord needs to
        // find the link words.
        client.screen.render(frame, 0, 0, 0);
        // Only the addresses opened by these three clicks are compared, in click order.
        int before = Util.OPENED_URIS.size();
        clickWord(client, frame, text("lumymon.link.guide"));
        clickWord(client, frame, text("lumymon.link.changelog"));
        clickWord(client, frame, "Discord");
        assertEquals(List.of(URI.create("https://www.modpack.example/how-to-enable-camera-roll/"),
                        URI.create("https://wiki.modpack.example"), URI.create("https://discord.modpack.example")),
                Util.OPENED_URIS.subList(before, Util.OPENED_URIS.size()));
    }

    @Test
    void startGameSavesTheChoiceOnlyWhenTickedAndTheNextStartSkipsTheWelcome() throws IOException {
        Path config = TestGame.boot().resolve("config").resolve("lumymon.json");
        // Written by hand, so that any save would show as a change.
        String saved = "{ \"initialScreenVersion\" : 0 }";
        Files.writeString(config, saved);
        Minecraft client = show(new WelcomeScreen());
        // Starting without ticking the box must leave the hand-written file byte for byte
        // unchanged.
        clickWidget(client, text("lumymon.warning.start_game"));
        assertInstanceOf(TitleScreen.class, client.screen);
        assertEquals(saved, Files.readString(config));

        show(new WelcomeScreen());
        // With the box ticked, starting saves the config, which must then read back as version 1.
        clickWidget(client, text("lumymon.warning.do_not_show_again"));
        clickWidget(client, text("lumymon.warning.start_game"));
        assertInstanceOf(TitleScreen.class, client.screen);
        assertEquals(1, savedScreenVersion(config));

        TestGame.writeModJar(dir, "betterf1");
        // The saved config goes into the launched game's run directory, so that launch must skip
        // the welcome screen despite the extra mod and the large heap.
        Files.copy(config, Files.createDirectories(dir.resolve("config")).resolve("lumymon.json"));
        assertTrue(TestGame.launch(dir, "4500m").contains("Screen: TitleScreen"));
    }

    /**
     * Each row is the own file's size (-1 for none), whether a default copy exists, and whether
     * the default should replace it: 10 bytes with a default is replaced, 11 bytes is kept, and
     * with neither no file appears.
     */
    @ParameterizedTest
    @CsvSource({"-1, true, true", "10, true, true", "11, true, false", "-1, false, false"})
    void serversDatIsSeededOnlyWhenMissingOrEmpty(int ownSize, boolean hasDefault, boolean replaced) throws IOException {
        Path servers = dir.resolve("servers.dat");
        // Math.max keeps the array size from going negative on the no-file row, which never writes
        // it.
        byte[] own = new byte[Math.max(ownSize, 0)];
        Arrays.fill(own, (byte) 7);
        if (ownSize >= 0) Files.write(servers, own);
        byte[] seed = "default server list".getBytes(StandardCharsets.UTF_8);
        // The default copy sits in config/defaultoptions under the run directory.
        if (hasDefault) Files.write(Files.createDirectories(dir.resolve("config").resolve("defaultoptions")).resolve("servers.dat"), seed);

        TestGame.launch(dir, "4500m");
        // Three outcomes: the default's bytes replace the file, the own bytes stay untouched, or
        // no file exists at all.
        if (replaced) assertArrayEquals(seed, Files.readAllBytes(servers));
        else if (ownSize >= 0) assertArrayEquals(own, Files.readAllBytes(servers));
        else assertFalse(Files.exists(servers));
    }

    @Test
    void itemTooltipsShowTheirLineOnce() {
        TestGame.boot();
        List<String> feather = new ItemStack(ModItems.GLACIER_FEATHER).getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL)
                .stream().map(Component::getString).toList();
        // The tooltip must be exactly the name followed by one tooltip line, so a duplicated line
        // fails.
        assertEquals(List.of(text("item.lumymon.glacier_feather"), text("tooltip.lumymon.glacier_feather")), feather);
        // A block item with its own tooltip key is not given the line a second time.
        List<String> heatstone = new ItemStack(ModBlocks.HEATSTONE).getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL)
                .stream().map(Component::getString).toList();
        // Counts the line rather than checking positions, since only a second copy of it is at
        // stake.
        assertEquals(1, heatstone.stream().filter(text("tooltip.lumymon.heatstone")::equals).count());
    }
}
