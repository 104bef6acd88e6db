/*
 * Checks the mod's startup two ways: launching a full game on an empty directory and reading its
 * output and written config, and booting in-process to inspect registries. The registry test walks
 * every public field of ModBlocks by reflection, so any added block is checked for an id and,
 * unless excluded, a matching item, alongside block entities, menus, map decorations, network
 * payloads, key mappings, screens and render layers.
 */
package com.welvadex.lumymon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvadex.lumymon.block.ModBlocks;
import com.welvadex.lumymon.block.entity.ModBlockEntities;
import com.welvadex.lumymon.screen.ModScreenHandlers;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

/** The mod's start, as the launcher runs it. */
class ModStartTest {
    @Test
    void startingOnAnEmptyGameDirectoryWritesTheConfigLogsTheVersionAndShowsTheTitleScreen(@TempDir Path dir) throws Exception {
        String output = TestGame.launch(dir, "4500m");
        assertTrue(output.contains("LumyMon v1.0.0 - Made by WELVADEX"), output);
        assertTrue(output.contains("Screen: TitleScreen"), output);
        // The first start must write the config with remote PC on and initial screen version 0.
        String config = Files.readString(dir.resolve("config/lumymon.json"));
        assertTrue(config.contains("\"remotePcEnabled\": true") && config.contains("\"initialScreenVersion\": 0"), config);
    }

    @Test
    void everythingIsRegistered() throws Exception {
        TestGame.boot();
        // These three blocks must have no item; the equality below fails both when one of them
        // gains an item and when any other block lacks one.
        Set<String> withoutItem = Set.of("ilex_shrine_top", "iceroot_carrot_crop", "shaderoot_carrot_crop");
        // getFields returns public fields only; each is read as a static Block, so a public field
        // of another type would fail the cast.
        for (Field field : ModBlocks.class.getFields()) {
            ResourceLocation id = BuiltInRegistries.BLOCK.getKey((Block) field.get(null));
            assertNotNull(id, field.getName());
            assertEquals(!withoutItem.contains(id.getPath()), BuiltInRegistries.ITEM.containsKey(id), id.toString());
        }
        assertEquals(LumyMon.id("apricorn_box_entity"), BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(ModBlockEntities.APRICORN_BOX_ENTITY));
        assertEquals(LumyMon.id("map_trader_entity"), BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(ModBlockEntities.MAP_TRADER_ENTITY));
        assertNotNull(BuiltInRegistries.MENU.getKey(ModScreenHandlers.APRICORN_BOX_SCREEN_HANDLER));
        assertNotNull(BuiltInRegistries.MENU.getKey(ModScreenHandlers.MAP_TRADER_SCREEN_HANDLER));
        // Exactly 45 map decorations in the mod's namespace, one per map trader offer.
        assertEquals(45, BuiltInRegistries.MAP_DECORATION_TYPE.keySet().stream().filter(id -> id.getNamespace().equals(LumyMon.MOD_ID)).count());
        assertNotNull(PayloadTypeRegistry.playC2S().get(LumyMon.id("open_pc")));
        assertNotNull(PayloadTypeRegistry.playC2S().get(LumyMon.id("dismount_player")));

        // Compared as a list, so the mod's mappings must be registered with P before V.
        assertEquals(List.of(GLFW.GLFW_KEY_P, GLFW.GLFW_KEY_V), KeyBindingHelper.registered().stream()
                .filter(k -> k.getName().startsWith("key.lumymon.")).map(k -> k.getDefaultKey().getValue()).toList());
        assertNotNull(MenuScreens.getConstructor(ModScreenHandlers.APRICORN_BOX_SCREEN_HANDLER));
        assertNotNull(MenuScreens.getConstructor(ModScreenHandlers.MAP_TRADER_SCREEN_HANDLER));
        // Each of these six blocks must be on the cutout render layer.
        for (Block block : List.of(ModBlocks.ICEROOT_CARROT_CROP, ModBlocks.SHADEROOT_CARROT_CROP, ModBlocks.CALYREX_STATUE,
                ModBlocks.ILEX_SHRINE, ModBlocks.ILEX_SHRINE_TOP, ModBlocks.APRICORN_BOX)) {
            assertEquals(RenderType.cutout(), ItemBlockRenderTypes.TYPE_BY_BLOCK.get(block));
        }
    }
}
