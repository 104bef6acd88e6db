/*
 * Summons Pokémon by using an item on altar, shrine and statue blocks and checks what appears,
 * where, and what the player is told. The rows table drives one loop: each case gets a fresh
 * player and block 300 blocks apart on x, an anchor when needed, and checks the used item, an
 * applied effect, the message and a single wild Pokémon at its From base plus offset. Other tests
 * cover refusals (no anchor, a wild one nearby, wrong item), delayed summons counted in ticks and
 * the two-block Ilex shrine. clear removes entities, blocks and player after each case so later
 * counts in the shared level stay exact.
 */
package com.welvadex.lumymon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.welvadex.lumymon.block.ModBlocks;
import com.welvadex.lumymon.block.custom.CalyrexStatue;
import com.welvadex.lumymon.item.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Altars, shrines and the statue: the right item summons its Pokémon through Cobblemon's spawn commands. */
class SummonJobsTest {
    /**
     * Expected text without its leading two-character formatting code such as §a, which the loop
     * strips with substring(2).
     */
    private static final String LEGENDARY = "A Legendary Pokémon has been summoned!";
    private static final String MYTHICAL = "A Mythical Pokémon has been summoned!";

    /** Where the Pokémon should stand: relative to the player's start (facing west), the altar, or the anchor. */
    private enum From { PLAYER, ALTAR, ANCHOR }

    /**
     * One case: the block used, the item used on it, the species searched for, the base the
     * position is measured from, the offset from that base and the expected message.
     */
    private record Row(Block block, Item item, String species, From from, Vec3 offset, String message) {}

    /** From the bottom centre of the altar or anchor block. */
    private static final Vec3 ABOVE_ALTAR = new Vec3(0, 2, 0);
    private static final Vec3 ON_ANCHOR = new Vec3(0, 1, 0);

    private static List<Row> rows() {
        return List.of(
                // ^left ^up ^forwards after a lift: facing west, forwards is -x.
                new Row(ModBlocks.ARTICUNO_ALTAR, ModItems.GLACIER_FEATHER, "Articuno", From.PLAYER, new Vec3(-2, 48 + 3, 0), LEGENDARY),
                new Row(ModBlocks.ZAPDOS_ALTAR, ModItems.THUNDER_FEATHER, "Zapdos", From.PLAYER, new Vec3(-4, 48 + 2, 0), LEGENDARY),
                new Row(ModBlocks.MOLTRES_ALTAR, ModItems.EMBER_FEATHER, "Moltres", From.PLAYER, new Vec3(-4, 52 + 1, 0), LEGENDARY),
                new Row(ModBlocks.LUGIA_ALTAR, ModItems.SILVER_WING, "Lugia", From.PLAYER, new Vec3(-9, 4.5, 0), LEGENDARY),
                new Row(ModBlocks.SUMMONING_ALTAR, ModItems.GLACIER_FEATHER, "Articuno", From.PLAYER, new Vec3(-2, 48 + 3, 0), LEGENDARY),
                new Row(ModBlocks.SUMMONING_ALTAR, ModItems.THUNDER_FEATHER, "Zapdos", From.PLAYER, new Vec3(-4, 48 + 2, 0), LEGENDARY),
                new Row(ModBlocks.SUMMONING_ALTAR, ModItems.EMBER_FEATHER, "Moltres", From.PLAYER, new Vec3(-4, 52 + 1, 0), LEGENDARY),
                new Row(ModBlocks.HOOH_ALTAR, ModItems.RAINBOW_WING, "Ho-Oh", From.ALTAR, ABOVE_ALTAR, LEGENDARY),
                new Row(ModBlocks.MEW_SHRINE, ModItems.ORIGIN_FOSSIL, "Mew", From.ALTAR, ABOVE_ALTAR, MYTHICAL),
                new Row(ModBlocks.ILEX_SHRINE, ModItems.GS_BALL, "Celebi", From.ALTAR, ABOVE_ALTAR, MYTHICAL),
                // pokespawnat <the block above the anchor> as whole numbers, which the command centres on x and z.
                new Row(ModBlocks.KYOGRE_ALTAR, ModItems.OCEAN_CORE, "Kyogre", From.ANCHOR, ON_ANCHOR, LEGENDARY),
                new Row(ModBlocks.GROUDON_ALTAR, ModItems.EARTH_CORE, "Groudon", From.ANCHOR, ON_ANCHOR, LEGENDARY),
                new Row(ModBlocks.RAYQUAZA_ALTAR, ModItems.SKY_CORE, "Rayquaza", From.ANCHOR, ON_ANCHOR, "A Legendary Mega Pokémon has been summoned!"),
                new Row(ModBlocks.REGICE_ALTAR, ModItems.CRYO_RELIC, "Regice", From.ANCHOR, ON_ANCHOR, LEGENDARY),
                new Row(ModBlocks.REGIROCK_ALTAR, ModItems.PEBBLE_RELIC, "Regirock", From.ANCHOR, ON_ANCHOR, LEGENDARY),
                new Row(ModBlocks.REGISTEEL_ALTAR, ModItems.METAL_RELIC, "Registeel", From.ANCHOR, ON_ANCHOR, LEGENDARY),
                // As their code says: the Regidrago altar spawns registeel, the Regieleki altar regirock.
                new Row(ModBlocks.REGIDRAGO_ALTAR, ModItems.METAL_RELIC, "Registeel", From.ANCHOR, ON_ANCHOR, LEGENDARY),
                new Row(ModBlocks.REGIELEKI_ALTAR, ModItems.PEBBLE_RELIC, "Regirock", From.ANCHOR, ON_ANCHOR, LEGENDARY),
                new Row(ModBlocks.LATIAS_ALTAR, ModItems.RUBY_DEW, "Latias", From.ANCHOR, ON_ANCHOR, LEGENDARY),
                new Row(ModBlocks.LATIOS_ALTAR, ModItems.SAPPHIRE_DEW, "Latios", From.ANCHOR, ON_ANCHOR, LEGENDARY),
                new Row(ModBlocks.DEOXYS_SHRINE, ModItems.METEORITE_CRYSTAL, "Deoxys", From.ANCHOR, ON_ANCHOR, MYTHICAL));
    }

    /** A new player standing south-east of the altar, facing west, with one of the item in hand. */
    private static ServerPlayer playerAt(String name, BlockPos altar, Item item) {
        ServerPlayer player = TestGame.join(name);
        // Yaw 90 faces negative x; feet stand one block above the altar's level, centred on x and
        // 3.5 along z, and this position is the base for PLAYER rows.
        player.moveTo(altar.getX() + 0.5, altar.getY() + 1, altar.getZ() + 3.5, 90.0F, 0.0F);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item, 1));
        return player;
    }

    private static void use(ServerPlayer player, BlockPos pos) {
        // Uses the held item on the top face of the block, aimed at its centre, the same path a
        // right-click takes.
        player.gameMode.useItemOn(player, player.level(), player.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    /**
     * The 100-block box catches the highest offset (53 up) and the wild Ho-Oh placed 20 blocks
     * away.
     */
    private static List<PokemonEntity> pokemonNear(ServerLevel level, BlockPos pos, String species) {
        return level.getEntitiesOfClass(PokemonEntity.class, new AABB(pos).inflate(100),
                e -> e.getPokemon().getSpecies().getName().equals(species));
    }

    private static String lastMessage(ServerPlayer player) {
        // Kept with its formatting code, so callers compare the full string or strip it
        // themselves.
        return player.receivedMessages.get(player.receivedMessages.size() - 1).text().getString();
    }

    private static void assertAt(Vec3 expected, Vec3 actual) {
        // Positions must match within 1e-6 blocks, so floating-point rounding alone does not fail
        // the test.
        assertTrue(expected.distanceTo(actual) < 1e-6, "expected " + expected + " but was " + actual);
    }

    /** Removes the player, every other entity within 100 blocks of the first block, and the blocks. */
    private static void clear(ServerPlayer player, BlockPos... blocks) {
        ServerLevel level = player.serverLevel();
        // Everything but players within 100 blocks of the first block is discarded; the player
        // leaves through the player list below.
        level.getEntitiesOfClass(Entity.class, new AABB(blocks[0]).inflate(100), e -> !(e instanceof Player)).forEach(Entity::discard);
        for (BlockPos pos : blocks) level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
        TestGame.server().getPlayerList().remove(player);
    }

    @Test
    void eachAltarSummonsItsPokemonWithItsItem() {
        List<Row> rows = rows();
        for (int i = 0; i < rows.size(); i++) {
            Row row = rows.get(i);
            // 300 blocks apart is more than twice the 100-block search, so no case sees another's
            // Pokémon; the anchor sits 4 blocks away on both x and z.
            BlockPos altar = new BlockPos(2000 + 300 * i, 64, 2000), anchor = altar.offset(4, 0, 4);
            ServerPlayer player = playerAt("summoner" + i, altar, row.item());
            ServerLevel level = player.serverLevel();
            // Taken before the use, since PLAYER rows measure from where the player started.
            Vec3 start = player.position();
            level.setBlockAndUpdate(altar, row.block().defaultBlockState());
            // Only ANCHOR rows get a Summon Anchor; others run without one.
            if (row.from() == From.ANCHOR) level.setBlockAndUpdate(anchor, ModBlocks.SUMMON_ANCHOR.defaultBlockState());

            use(player, altar);

            String what = row.block() + " with " + row.item();
            assertTrue(player.getMainHandItem().isEmpty(), what);
            // A successful summon must leave at least one status effect on the player.
            assertFalse(player.getActiveEffects().isEmpty(), what);
            assertEquals(row.message(), lastMessage(player).substring(2), what);
            List<PokemonEntity> summoned = pokemonNear(level, altar, row.species());
            assertEquals(1, summoned.size(), what);
            // The summoned Pokémon must be wild, not owned by the player.
            assertFalse(summoned.get(0).getPokemon().isPlayerOwned(), what);
            Vec3 base = switch (row.from()) {
                case PLAYER -> start;
                case ALTAR -> Vec3.atBottomCenterOf(altar);
                case ANCHOR -> Vec3.atBottomCenterOf(anchor);
            };
            assertAt(base.add(row.offset()), summoned.get(0).position());

            // The anchor position is cleared for every row; where none was placed it is already
            // air.
            clear(player, altar, anchor);
        }
    }

    @Test
    void altarWithoutAnchorKeepsItem() {
        BlockPos altar = new BlockPos(-3000, 64, 2000);
        ServerPlayer player = playerAt("no_anchor", altar, ModItems.OCEAN_CORE);
        player.serverLevel().setBlockAndUpdate(altar, ModBlocks.KYOGRE_ALTAR.defaultBlockState());

        use(player, altar);

        // Without an anchor the item stays, at count 1.
        assertEquals(1, player.getMainHandItem().getCount());
        assertEquals("§cSummon Anchor not found near the Altar", lastMessage(player));
        assertTrue(pokemonNear(player.serverLevel(), altar, "Kyogre").isEmpty());
        clear(player, altar);
    }

    @Test
    void wildOneNearbyKeepsItemButOwnedOneDoesNot() {
        BlockPos altar = new BlockPos(-3000, 64, 3000);
        ServerPlayer player = playerAt("ho_oh_fan", altar, ModItems.RAINBOW_WING);
        ServerLevel level = player.serverLevel();
        level.setBlockAndUpdate(altar, ModBlocks.HOOH_ALTAR.defaultBlockState());
        PokemonEntity wild = PokemonProperties.parse("hooh level=50").createEntity(level);
        // 20 blocks east lies inside the 100-block check.
        wild.moveTo(altar.getX() + 20, altar.getY(), altar.getZ(), 0.0F, 0.0F);
        level.addFreshEntity(wild);

        use(player, altar);
        assertEquals(1, player.getMainHandItem().getCount());
        assertEquals("§cHo-Oh is already nearby! Catch it or defeat it first", lastMessage(player));
        // The refusal goes to the action bar, not chat.
        assertTrue(player.receivedMessages.get(player.receivedMessages.size() - 1).overlay());
        assertEquals(1, pokemonNear(level, altar, "Ho-Oh").size());

        // Once in the player's PC the Ho-Oh counts as owned, so the altar no longer refuses and a
        // second one appears.
        Cobblemon.INSTANCE.getStorage().getPC(player).add(wild.getPokemon());
        use(player, altar);
        assertTrue(player.getMainHandItem().isEmpty());
        assertEquals(2, pokemonNear(level, altar, "Ho-Oh").size());
        clear(player, altar);
    }

    @Test
    void wrongItemHintShowsOncePerPlayerWithinCooldown() {
        BlockPos altar = new BlockPos(-3000, 64, 4000);
        ServerPlayer first = playerAt("wrong_item_1", altar, ModItems.EMBER_FEATHER);
        ServerPlayer second = playerAt("wrong_item_2", altar, ModItems.EMBER_FEATHER);
        first.serverLevel().setBlockAndUpdate(altar, ModBlocks.ARTICUNO_ALTAR.defaultBlockState());

        use(first, altar);
        // The second use within the cooldown must stay silent for this player, while the other
        // player below still gets their own hint.
        use(first, altar);
        use(second, altar);

        for (ServerPlayer player : List.of(first, second)) {
            // One message each shows the hint is limited per player, not shared.
            assertEquals(1, player.receivedMessages.size());
            assertEquals("§cThis altar requires a Glacier Feather to activate", lastMessage(player));
            assertEquals(1, player.getMainHandItem().getCount());
        }
        assertTrue(pokemonNear(first.serverLevel(), altar, "Articuno").isEmpty());
        clear(first, altar);
        clear(second, altar);
    }

    @Test
    void calyrexStandsWhereTheStatueWas21TicksAfterTheCrown() {
        BlockPos statue = new BlockPos(-3000, 64, 5000);
        ServerPlayer player = playerAt("crowner", statue, ModItems.CALYREX_CROWN);
        ServerLevel level = player.serverLevel();
        level.setBlockAndUpdate(statue, ModBlocks.CALYREX_STATUE.defaultBlockState());

        use(player, statue);
        assertTrue(level.getBlockState(statue).getValue(CalyrexStatue.HAS_CROWN));
        assertTrue(player.getMainHandItem().isEmpty());
        // A second crown while the first one works is neither taken nor counted.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.CALYREX_CROWN, 1));
        // With HAS_CROWN already set, the second crown stays in hand.
        use(player, statue);
        assertEquals(1, player.getMainHandItem().getCount());

        // Timeline: at tick 19 the statue still stands, at 20 there is no Calyrex yet, and at 21
        // the block is air with Calyrex at its centre.
        TestGame.ticks(19);
        assertSame(ModBlocks.CALYREX_STATUE, level.getBlockState(statue).getBlock());
        TestGame.ticks(1);
        assertTrue(pokemonNear(level, statue, "Calyrex").isEmpty());
        TestGame.ticks(1);
        assertTrue(level.getBlockState(statue).isAir());
        List<PokemonEntity> calyrex = pokemonNear(level, statue, "Calyrex");
        assertEquals(1, calyrex.size());
        assertAt(Vec3.atCenterOf(statue), calyrex.get(0).position());
        assertFalse(calyrex.get(0).getPokemon().getShiny());
        // Thirty more ticks still find one Calyrex, so the summon fires once.
        TestGame.ticks(30);
        assertEquals(1, pokemonNear(level, statue, "Calyrex").size());
        calyrex.get(0).discard();

        // The shiny crown gives a shiny Calyrex after the same 21 ticks.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.CALYREX_CROWN_SHINY, 1));
        level.setBlockAndUpdate(statue, ModBlocks.CALYREX_STATUE.defaultBlockState());
        use(player, statue);
        TestGame.ticks(21);
        calyrex = pokemonNear(level, statue, "Calyrex");
        assertEquals(1, calyrex.size());
        assertTrue(calyrex.get(0).getPokemon().getShiny());
        clear(player, statue);
    }

    @Test
    void jirachiShrineClearsAndesiteAt210AndSummonsAt220() {
        BlockPos shrine = new BlockPos(-3000, 64, 6000), anchor = shrine.offset(3, 0, -2);
        // Andesite 6 out on x and z and 6 down must be cleared, while 7 out on x must survive.
        BlockPos inside = shrine.offset(6, -6, 6), outside = shrine.offset(7, 0, 0);
        ServerPlayer player = playerAt("singer", shrine, ModItems.MELODIC_TAPE_VOL_1);
        ServerLevel level = player.serverLevel();
        level.setBlockAndUpdate(shrine, ModBlocks.JIRACHI_SHRINE.defaultBlockState());
        level.setBlockAndUpdate(anchor, ModBlocks.SUMMON_ANCHOR.defaultBlockState());
        level.setBlockAndUpdate(inside, Blocks.ANDESITE.defaultBlockState());
        level.setBlockAndUpdate(outside, Blocks.ANDESITE.defaultBlockState());

        use(player, shrine);
        assertTrue(player.getMainHandItem().isEmpty());
        // Timeline: andesite remains at tick 209, is gone at 210, no Jirachi at 219, one Jirachi
        // at 220.
        TestGame.ticks(209);
        assertSame(Blocks.ANDESITE, level.getBlockState(inside).getBlock());
        TestGame.ticks(1);
        assertTrue(level.getBlockState(inside).isAir());
        assertSame(Blocks.ANDESITE, level.getBlockState(outside).getBlock());
        TestGame.ticks(9);
        assertTrue(pokemonNear(level, shrine, "Jirachi").isEmpty());
        TestGame.ticks(1);
        List<PokemonEntity> jirachi = pokemonNear(level, shrine, "Jirachi");
        assertEquals(1, jirachi.size());
        assertAt(Vec3.atBottomCenterOf(anchor).add(ON_ANCHOR), jirachi.get(0).position());
        // Here the whole string is compared, including the §a code.
        assertEquals("§a" + MYTHICAL, lastMessage(player));
        // The inside block is already air, so only the outside andesite needs removing.
        clear(player, shrine, anchor, outside);
    }

    @Test
    void ilexShrineHalvesArePlacedAndBrokenTogetherAndTheTopForwardsTheBall() {
        // Floor at y 63, so the shrine's bottom half is at 64 and its top at 65.
        BlockPos floor = new BlockPos(-3000, 63, 7000), bottom = floor.above(), top = bottom.above();
        ServerPlayer player = playerAt("ilex_keeper", floor, ModBlocks.ILEX_SHRINE.asItem());
        ServerLevel level = player.serverLevel();
        level.setBlockAndUpdate(floor, Blocks.STONE.defaultBlockState());

        // The shrine is unbreakable in survival.
        player.setGameMode(GameType.CREATIVE);
        // Each round places the shrine and breaks one half, first the bottom then the top; both
        // halves must vanish either way.
        for (BlockPos broken : List.of(bottom, top)) {
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModBlocks.ILEX_SHRINE.asItem(), 1));
            // Using the shrine item on the floor's top face places the bottom above the floor and
            // the top above that.
            use(player, floor);
            assertSame(ModBlocks.ILEX_SHRINE, level.getBlockState(bottom).getBlock());
            assertSame(ModBlocks.ILEX_SHRINE_TOP, level.getBlockState(top).getBlock());
            player.gameMode.destroyBlock(broken);
            assertTrue(level.getBlockState(bottom).isAir() && level.getBlockState(top).isAir(), "breaking " + broken);
        }

        player.setGameMode(GameType.SURVIVAL);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModBlocks.ILEX_SHRINE.asItem(), 1));
        use(player, floor);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GS_BALL, 1));
        // Using the GS Ball on the top half must summon just as on the bottom, with Celebi 2 above
        // the bottom half's base.
        use(player, top);
        assertTrue(player.getMainHandItem().isEmpty());
        List<PokemonEntity> celebi = pokemonNear(level, bottom, "Celebi");
        assertEquals(1, celebi.size());
        assertAt(Vec3.atBottomCenterOf(bottom).add(ABOVE_ALTAR), celebi.get(0).position());
        clear(player, floor, bottom, top);
    }
}
