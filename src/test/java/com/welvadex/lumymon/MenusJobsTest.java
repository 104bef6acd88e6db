/*
 * Uses the apricorn box and the Kanto cartography table as a player would. use right-clicks a
 * block through the server game mode, opening the menu and its client screen; click, shiftClick
 * and press then act through the real screen, menu and buttons. The box tests cover storing,
 * quick-moving back, re-opening, rendering, saving and dropping the 14-slot inventory. The trader
 * test pages to an offer, buys a map marked at the nearest matching structure, and checks both
 * refusal paths through told.
 */
package com.welvadex.lumymon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvadex.lumymon.block.ModBlocks;
import com.welvadex.lumymon.block.entity.custom.ApricornBoxEntity;
import com.welvadex.lumymon.screen.custom.ApricornBoxScreen;
import com.welvadex.lumymon.screen.custom.MapTraderScreen;
import com.welvadex.lumymon.screen.custom.MapTraderScreenHandler;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.item.component.MapDecorations;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The apricorn box and the cartography tables' map trader, used through their blocks, menus and screens. */
class MenusJobsTest {
    /**
     * Uses the held item on the top face of the block, aimed at its centre, so the block's use
     * handler and menu opening run as on a right-click.
     */
    private static void use(ServerPlayer player, BlockPos pos) {
        player.gameMode.useItemOn(player, player.serverLevel(), player.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    /** A left click in the middle of a slot of a default-sized container screen. */
    private static void click(AbstractContainerScreen<?> screen, int slot) {
        // Screen coordinates: the 176 by 166 background is centred, so its left edge is (width -
        // 176) / 2, and 8 reaches the middle of a 16-pixel slot; on a 320-wide screen a slot at x
        // 8 gives 72 + 8 + 8 = 88.
        Slot s = screen.getMenu().getSlot(slot);
        screen.mouseClicked((screen.width - 176) / 2 + s.x + 8, (screen.height - 166) / 2 + s.y + 8, 0);
    }

    /** A shift-click, sent through the game mode as the screen sends it. */
    private static void shiftClick(AbstractContainerScreen<?> screen, int slot) {
        Minecraft client = Minecraft.getInstance();
        // Button 0 with QUICK_MOVE is a shift left-click, sent through the client game mode so the
        // menu's quick-move logic runs.
        client.gameMode.handleInventoryMouseClick(screen.getMenu().containerId, slot, 0, ClickType.QUICK_MOVE, client.player);
    }

    /**
     * Presses the first button whose visible label matches; orElseThrow fails the test if no
     * button carries that label.
     */
    private static void press(MapTraderScreen screen, String label) {
        screen.children().stream().filter(w -> w instanceof Button b && b.getMessage().getString().equals(label))
                .map(Button.class::cast).findFirst().orElseThrow().onPress();
    }

    /**
     * Plain text of every chat message the player received, in order; callers read the last entry.
     */
    private static List<String> told(ServerPlayer player) {
        return player.receivedMessages.stream().map(m -> m.text().getString()).toList();
    }

    @Test
    void storeItemsInApricornBoxAndTakeThemBack() {
        ServerPlayer player = TestGame.join("box_user");
        ServerLevel level = player.serverLevel();
        Minecraft client = Minecraft.getInstance();
        BlockPos pos = player.blockPosition().offset(2, 0, -4);
        level.setBlockAndUpdate(pos, ModBlocks.APRICORN_BOX.defaultBlockState());
        player.getInventory().items.set(0, new ItemStack(Items.EMERALD, 20));
        player.getInventory().items.set(1, new ItemStack(Items.PAPER, 5));

        use(player, pos);
        ApricornBoxScreen screen = assertInstanceOf(ApricornBoxScreen.class, client.screen);
        // 14 box slots come first (0 to 13), then the player's 27 main slots (14 to 40) and 9
        // hotbar slots (41 to 49).
        assertEquals(14 + 36, screen.getMenu().slots.size());
        // Hotbar slot 0 is menu slot 41: pick the emeralds up and put them in the box's first slot; shift-click the paper.
        click(screen, 41);
        // The second click drops the carried 20 emeralds into box slot 0.
        click(screen, 0);
        // Quick-move chooses the target slot, so only the paper count in the box is checked, not
        // its slot.
        shiftClick(screen, 42);
        ApricornBoxEntity box = assertInstanceOf(ApricornBoxEntity.class, level.getBlockEntity(pos));
        assertEquals(20, box.getInventory().getItem(0).getCount());
        assertEquals(5, box.getInventory().countItem(Items.PAPER));
        // A sum of zero shows neither stack stayed in or was copied back to the player's
        // inventory.
        assertEquals(0, player.getInventory().countItem(Items.EMERALD) + player.getInventory().countItem(Items.PAPER));
        screen.onClose();
        // Closing must clear both the client screen and the server-side menu.
        assertNull(client.screen);
        assertNull(player.containerMenu);

        use(player, pos);
        ApricornBoxScreen again = assertInstanceOf(ApricornBoxScreen.class, client.screen);
        // Re-opening syncs the box contents to the client copy of the menu.
        assertTrue(again.getMenu().getSlot(0).getItem().is(Items.EMERALD), "the client copy shows what the box holds");
        GuiGraphics graphics = new GuiGraphics(client);
        again.render(graphics, 0, 0, 0.0F);
        // The render must draw the box's background texture and each stored item, as recorded by
        // GuiGraphics.
        assertTrue(graphics.blits.stream().anyMatch(b -> b.texture().equals(LumyMon.id("textures/gui/apricorn_box.png"))));
        assertTrue(graphics.items.stream().anyMatch(i -> i.stack().is(Items.PAPER)));
        // The box ending empty after quick-moving slots 0 and 1 shows the paper had landed in slot
        // 1.
        shiftClick(again, 0);
        shiftClick(again, 1);
        assertTrue(box.getInventory().isEmpty());
        assertEquals(20, player.getInventory().countItem(Items.EMERALD));
        assertEquals(5, player.getInventory().countItem(Items.PAPER));
        again.onClose();

        // The contents survive saving and loading the block entity.
        box.getInventory().setItem(3, new ItemStack(Items.PAPER, 7));
        // Round trip: the inventory is written into a tag and read back by a fresh entity at the
        // same position and state.
        CompoundTag saved = box.saveWithoutMetadata(null);
        ApricornBoxEntity loaded = new ApricornBoxEntity(pos, box.getBlockState());
        loaded.loadWithComponents(saved, null);
        assertTrue(loaded.getInventory().getItem(3).is(Items.PAPER));
        assertEquals(7, loaded.getInventory().getItem(3).getCount());
    }

    @Test
    void brokenApricornBoxDropsItsContents() {
        ServerPlayer player = TestGame.join("box_breaker");
        ServerLevel level = player.serverLevel();
        BlockPos pos = player.blockPosition().offset(-4, 0, 4);
        level.setBlockAndUpdate(pos, ModBlocks.APRICORN_BOX.defaultBlockState());
        ApricornBoxEntity box = (ApricornBoxEntity) level.getBlockEntity(pos);
        box.getInventory().setItem(0, new ItemStack(Items.PAPER, 3));
        // Slots 0 and 13 are the first and last of the 14, so both ends of the inventory must
        // drop.
        box.getInventory().setItem(13, new ItemStack(Items.EMERALD, 4));

        // Breaking through the game mode runs the block's removal path, which must spill the
        // contents as item entities.
        player.gameMode.destroyBlock(pos);
        assertTrue(level.getBlockState(pos).isAir());
        // Only item entities inside the broken block's space are counted, so items elsewhere in
        // the shared level are not mixed in.
        List<ItemEntity> drops = level.getAllEntities().stream().filter(e -> e instanceof ItemEntity && e.blockPosition().equals(pos))
                .map(ItemEntity.class::cast).toList();
        assertEquals(3, dropped(drops, Items.PAPER));
        assertEquals(4, dropped(drops, Items.EMERALD));
    }

    /**
     * Sums counts over all matching entities, since one stored stack may be dropped as several
     * entities.
     */
    private static int dropped(List<ItemEntity> drops, Item item) {
        return drops.stream().filter(e -> e.getItem().is(item)).mapToInt(e -> e.getItem().getCount()).sum();
    }

    @Test
    void buyExplorerMapAtCartographyTable() {
        ServerPlayer player = TestGame.join("map_buyer");
        ServerLevel level = player.serverLevel();
        Minecraft client = Minecraft.getInstance();
        BlockPos table = player.blockPosition().offset(-3, 0, -3);
        level.setBlockAndUpdate(table, ModBlocks.KANTO_CARTOGRAPHY_TABLE.defaultBlockState());
        // Two bug gyms in reach (100 chunks), the nearer one wins; the only team rocket tower is out of reach.
        BlockPos gym = new BlockPos(700, 70, -900);
        // At 1500 and 1200 blocks this gym is 93.75 and 75 chunks out on each axis, within the
        // 100-chunk reach, yet farther than the gym at 700, -900.
        level.placeStructure(ResourceKey.create(Registries.STRUCTURE, LumyMon.id("bug_gym")), new BlockPos(-1500, 70, 1200));
        level.placeStructure(ResourceKey.create(Registries.STRUCTURE, LumyMon.id("bug_gym")), gym);
        // At x 1700 the tower is 106.25 chunks out, past the reach.
        level.placeStructure(ResourceKey.create(Registries.STRUCTURE, LumyMon.id("team_rocket_tower")), new BlockPos(1700, 70, 0));
        player.getInventory().items.set(0, new ItemStack(Items.EMERALD, 10));

        use(player, table);
        MapTraderScreen screen = assertInstanceOf(MapTraderScreen.class, client.screen);
        // Offers are map decoration holders; unwrapping each to its registry key lets an offer be
        // found by id.
        List<ResourceKey<?>> offers = screen.getMenu().getOffers().stream().<ResourceKey<?>>map(h -> h.unwrapKey().orElseThrow()).toList();
        // One offer per mod map decoration type, the same count of 45 the registration test
        // expects.
        assertEquals(45, offers.size());
        int bugGym = offers.indexOf(ResourceKey.create(BuiltInRegistries.MAP_DECORATION_TYPE.key(), LumyMon.id("bug_gym")));
        // Offers page one at a time from the first, so pressing ">" bugGym times shows the bug
        // gym.
        for (int i = 0; i < bugGym; i++) press(screen, ">");
        GuiGraphics graphics = new GuiGraphics(client);
        screen.render(graphics, 0, 0, 0.0F);
        // Rendering after paging must show the current offer's name.
        assertTrue(graphics.texts.stream().anyMatch(t -> t.text().equals("Bug Gym")));

        press(screen, "Buy Map");
        ItemStack map = player.getInventory().items.stream().filter(s -> s.is(Items.FILLED_MAP)).findFirst().orElseThrow();
        MapItemSavedData data = MapItem.getSavedData(map, level);
        // A map's centre is snapped rather than placed on the target, so the check only requires
        // the gym within 256 blocks of the centre on each axis.
        assertTrue(Math.abs(gym.getX() - data.centerX) <= 256 && Math.abs(gym.getZ() - data.centerZ) <= 256, "the map shows the gym");
        // The gym marker is stored under key "+" in the map decorations component and carries the
        // gym's exact x and z.
        MapDecorations.Entry mark = map.get(DataComponents.MAP_DECORATIONS).decorations().get("+");
        assertEquals(MapDecorationRegistration.BUG_GYM, mark.type().value());
        assertEquals(gym.getX(), mark.x());
        assertEquals(gym.getZ(), mark.z());
        // Starting from 10, the later check of 2 left shows MAP_PRICE is 8, too much for a second
        // map.
        assertEquals(10 - MapTraderScreenHandler.MAP_PRICE, player.getInventory().countItem(Items.EMERALD));

        // Too few emeralds left: told, nothing taken, no second map.
        press(screen, "Buy Map");
        assertEquals(Component.translatable("lumymon.map_trader.not_enough_emeralds", MapTraderScreenHandler.MAP_PRICE).getString(),
                told(player).get(told(player).size() - 1));
        assertEquals(2, player.getInventory().countItem(Items.EMERALD));
        assertEquals(1, player.getInventory().countItem(Items.FILLED_MAP));

        // No team rocket tower within reach: told, emeralds kept.
        player.getInventory().items.set(5, new ItemStack(Items.EMERALD, 20));
        press(screen, "<");
        // The tower offer sits just before the bug gym, so one "<" press reaches it.
        assertEquals(LumyMon.id("team_rocket_tower"), offers.get(bugGym - 1).location());
        press(screen, "Buy Map");
        assertEquals(Component.translatable("lumymon.map_trader.no_structure").getString(), told(player).get(told(player).size() - 1));
        // Still 22: a failed search must not charge.
        assertEquals(22, player.getInventory().countItem(Items.EMERALD));
        assertEquals(1, player.getInventory().countItem(Items.FILLED_MAP));
    }
}
