/*
 * Runs /lumyreward through the TestGame server's command dispatcher, then checks the target's
 * papers and last chat message. One operator player, made once and reused, sends the commands,
 * while each test joins its own differently named target so inventories don't mix. The reload test
 * writes a temporary data pack over the reward table, reloads with it, and afterwards deletes it
 * and reloads again.
 */
package com.welvadex.lumymon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** /lumyreward as players type it, with the reward table from the data packs. */
class ChampionRewardTest {
    private static ServerPlayer op;

    private static ServerPlayer operator() {
        // Joins and ops the player on first use only; later calls return the same player.
        if (op == null) {
            op = TestGame.join("reward_op");
            TestGame.server().op(op.getGameProfile());
        }
        return op;
    }

    private static void run(ServerPlayer source, String command) throws CommandSyntaxException {
        // Throws CommandSyntaxException when the source can't parse or run the command, which the
        // non-operator test relies on.
        TestGame.server().getCommands().getDispatcher().execute(command, source.createCommandSourceStack());
    }

    private static List<ItemStack> papers(ServerPlayer player) {
        return player.getInventory().items.stream().filter(s -> s.is(Items.PAPER)).toList();
    }

    private static void assertTrophy(ServerPlayer player, String name, int modelData) {
        List<ItemStack> papers = papers(player);
        // Exactly one paper must be in the main inventory, so a duplicate reward or a stray paper
        // fails the check.
        assertEquals(1, papers.size());
        assertEquals(name, papers.get(0).getHoverName().getString());
        assertEquals(modelData, papers.get(0).get(DataComponents.CUSTOM_MODEL_DATA).value());
    }

    @Test
    void operatorGivesTheTrophy() throws CommandSyntaxException {
        ServerPlayer op = operator();
        ServerPlayer target = TestGame.join("reward_target");
        run(op, "lumyreward reward_target lance");
        // 1001 is the number the bundled table gives lance, and the trophy name is capitalised
        // from the lower-case argument.
        assertTrophy(target, "Lance Trophy", 1001);
        assertEquals("You received the Lance Trophy!", target.receivedMessages.get(target.receivedMessages.size() - 1).text().getString());
    }

    @Test
    void nonOperatorCannotRunIt() {
        ServerPlayer player = TestGame.join("reward_plain");
        CommandSyntaxException e = assertThrows(CommandSyntaxException.class, () -> run(player, "lumyreward reward_plain lance"));
        // Brigadier reports a command whose permission check fails as unknown, not as denied, so
        // only the message's start is checked.
        assertTrue(e.getMessage().startsWith("Unknown or incomplete command"), e.getMessage());
        assertEquals(List.of(), papers(player));
    }

    @Test
    void unknownChampionIsToldInRed() throws CommandSyntaxException {
        ServerPlayer target = TestGame.join("reward_unknown");
        run(operator(), "lumyreward reward_unknown nobody");
        assertEquals(List.of(), papers(target));
        Component message = target.receivedMessages.get(target.receivedMessages.size() - 1).text();
        assertEquals("Unknown champion: nobody", message.getString());
        assertEquals(ChatFormatting.RED.getColor(), message.getStyle().getColor());
    }

    @Test
    void reloadWithChangedTableGivesTheNewNumber() throws IOException, CommandSyntaxException {
        Path pack = TestGame.server().getServerDirectory().resolve("datapacks").resolve("override");
        Path folder = Files.createDirectories(pack.resolve("data/lumymon/custom_model_data"));
        Files.writeString(pack.resolve("pack.mcmeta"), "{\"pack\":{\"pack_format\":48,\"description\":\"\"}}");
        Files.writeString(folder.resolve("champions.json"), "{\"Lance\": 2001}");
        // A file that can't be parsed is skipped without losing the others.
        Files.writeString(folder.resolve("broken.json"), "{\"red\": ");
        try {
            // The loader lowers the override's "Lance" key to "lance", and the test expects its
            // 2001 to be the number used.
            TestGame.server().reloadResources(List.of("file/override"));
            ServerPlayer target = TestGame.join("reward_reload");
            // LANCE in capitals still finds the entry, since lookups lower the name first.
            run(operator(), "lumyreward reward_reload LANCE");
            assertTrophy(target, "Lance Trophy", 2001);
        } finally {
            try (Stream<Path> files = Files.walk(pack)) {
                // Deepest paths come first, since a directory must be empty before its delete
                // succeeds.
                files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
            // Reloading with no extra packs drops the override, so other tests see the bundled
            // table again.
            TestGame.server().reloadResources(List.of());
        }
    }
}
