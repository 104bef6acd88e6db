/*
 * Exercises the mod's items and blocks in the test server and after a plain boot. Joined players
 * plant, grow and harvest a crop and mine heatstone with and without a pickaxe; dropped items and
 * experience orbs are then found by the exact block they sit in. Boot-only checks read the
 * creative tab, tooltip lines and the features handed to world generation. Each world test uses
 * its own player and block positions, so entities from one test don't count in another.
 */
package com.welvadex.lumymon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvadex.lumymon.block.ModBlocks;
import com.welvadex.lumymon.item.ModItems;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectionContext;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Items and blocks: creative tab, crops, heatstone experience, block-item tooltips, ores in world generation. */
class ContentJobsTest {
    /**
     * Filters every entity in the level by class and exact block position; anything outside that
     * block is not counted.
     */
    private static <T extends Entity> List<T> near(ServerLevel level, Class<T> type, BlockPos pos) {
        return level.getAllEntities().stream().filter(type::isInstance).map(type::cast)
                .filter(e -> e.blockPosition().equals(pos)).toList();
    }

    private static int dropped(ServerLevel level, BlockPos pos, Item item) {
        // Sums stack counts, so one item entity holding two carrots counts as 2.
        return near(level, ItemEntity.class, pos).stream().filter(e -> e.getItem().is(item)).mapToInt(e -> e.getItem().getCount()).sum();
    }

    @Test
    void creativeTabListsEveryModItem() {
        TestGame.boot();
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(LumyMon.id("lumymon"));
        assertEquals("LumyMon", tab.getDisplayName().getString());
        List<Item> shown = tab.getDisplayItems().stream().map(ItemStack::getItem).toList();
        // The expected list is the registry's mod-namespace items in the order its key set yields
        // them, and the tab must match it exactly, no more and no fewer.
        List<Item> modItems = BuiltInRegistries.ITEM.keySet().stream().filter(id -> id.getNamespace().equals("lumymon"))
                .map(BuiltInRegistries.ITEM::get).toList();
        assertEquals(modItems, shown);
        assertTrue(shown.containsAll(List.of(ModItems.GLACIER_FEATHER, ModItems.ICEROOT_CARROT, ModItems.APRICORN_BOX,
                ModBlocks.HEATSTONE.asItem(), ModBlocks.SUMMONING_ALTAR.asItem())));
    }

    @Test
    void carrotPlantedOnFarmlandGrowsAndDropsCarrots() {
        ServerPlayer player = TestGame.join("farmer");
        ServerLevel level = player.serverLevel();
        BlockPos soil = new BlockPos(40, 64, 40), crop = soil.above();
        level.setBlockAndUpdate(soil, Blocks.FARMLAND.defaultBlockState());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SHADEROOT_CARROT, 2));
        // Uses the item on the farmland's top face, as a right click on it would.
        player.gameMode.useItemOn(player, level, player.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(soil), Direction.UP, soil, false));
        assertSame(ModBlocks.SHADEROOT_CARROT_CROP.defaultBlockState(), level.getBlockState(crop));
        // Planting takes one carrot from the stack of 2.
        assertEquals(1, player.getMainHandItem().getCount());

        // Random ticks are applied directly, at most 5000, until the crop stops ticking randomly,
        // which a crop does once it reaches its maximum age of 7.
        for (int i = 0; i < 5000 && level.getBlockState(crop).isRandomlyTicking(); i++) {
            level.getBlockState(crop).randomTick(level, crop, level.random);
        }
        assertEquals(7, level.getBlockState(crop).getValue(CropBlock.AGE));
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player.gameMode.destroyBlock(crop);
        // At least 2 carrots; the check allows more, since the count is not fixed.
        assertTrue(dropped(level, crop, ModItems.SHADEROOT_CARROT) >= 2);
    }

    @Test
    void carrotDoesNotPlantOnPlainDirt() {
        ServerPlayer player = TestGame.join("dirt_farmer");
        BlockPos dirt = new BlockPos(44, 64, 40);
        player.serverLevel().setBlockAndUpdate(dirt, Blocks.DIRT.defaultBlockState());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.ICEROOT_CARROT));
        player.gameMode.useItemOn(player, player.serverLevel(), player.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(dirt), Direction.UP, dirt, false));
        assertTrue(player.serverLevel().getBlockState(dirt.above()).isAir());
        assertEquals(1, player.getMainHandItem().getCount());
    }

    @Test
    void heatstoneMinedWithAPickaxeDropsItselfAnd8To12Experience() {
        ServerPlayer player = TestGame.join("miner");
        ServerLevel level = player.serverLevel();
        // Two heatstone blocks side by side: pos is mined with a pickaxe and bare by hand.
        BlockPos pos = new BlockPos(48, 30, 40), bare = pos.east();
        level.setBlockAndUpdate(pos, ModBlocks.HEATSTONE.defaultBlockState());
        level.setBlockAndUpdate(bare, ModBlocks.HEATSTONE.defaultBlockState());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_PICKAXE));
        player.gameMode.destroyBlock(pos);
        // Experience is summed over every orb in the block, since it may be split across several
        // orbs.
        int xp = near(level, ExperienceOrb.class, pos).stream().mapToInt(ExperienceOrb::getValue).sum();
        assertTrue(xp >= 8 && xp <= 12, "experience " + xp);
        assertEquals(1, dropped(level, pos, ModBlocks.HEATSTONE.asItem()));

        // By hand it is still broken, but gives neither itself nor experience.
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player.gameMode.destroyBlock(bare);
        assertTrue(level.getBlockState(bare).isAir());
        // No entity of any kind is left in the block: no item and no experience orb.
        assertEquals(List.of(), near(level, Entity.class, bare));
    }

    @Test
    void tooltipBlockItemShowsItsGreyLine() {
        TestGame.boot();
        List<Component> lines = new ItemStack(ModBlocks.ICE_ORE).getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL);
        assertEquals("Ice Ore", lines.get(0).getString());
        assertEquals("Cold to the touch; found underground", lines.get(1).getString());
        // 0xAAAAAA is the colour of ChatFormatting.GRAY.
        assertEquals(0xAAAAAA, lines.get(1).getStyle().getColor());
    }

    @Test
    void oreFeaturesAreHandedToWorldGeneration() {
        TestGame.boot();
        // Each context answers true only for its own dimension.
        BiomeSelectionContext overworld = dimension -> dimension == LevelStem.OVERWORLD;
        BiomeSelectionContext nether = dimension -> dimension == LevelStem.NETHER;
        // Keys every lumymon feature by path; toMap throws on a duplicate key, so a feature added
        // twice fails the test.
        Map<String, BiomeModifications.AddedFeature> added = BiomeModifications.ADDED_FEATURES.stream()
                .filter(f -> f.key().location().getNamespace().equals("lumymon"))
                .collect(Collectors.toMap(f -> f.key().location().getPath(), f -> f));
        assertEquals(List.of("heatstone_placed", "ice_ore_placed", "rock_ore_placed", "steel_ore_placed"), added.keySet().stream().sorted().toList());
        added.forEach((name, feature) -> {
            boolean inNether = name.equals("heatstone_placed");
            assertEquals(GenerationStep.Decoration.UNDERGROUND_ORES, feature.step());
            // Heatstone must pass only the nether selector and the other three only the overworld
            // one.
            assertEquals(!inNether, feature.selector().test(overworld), name);
            assertEquals(inNether, feature.selector().test(nether), name);
            assertEquals("minecraft:ore", feature.feature().configuredFeature().get("type").getAsString());
            // The ore block id is the feature name without _placed, e.g. ice_ore_placed must
            // target lumymon:ice_ore.
            String ore = "lumymon:" + name.replace("_placed", "");
            // Only the first target's block state name is checked.
            assertEquals(ore, feature.feature().configuredFeature().getAsJsonObject("config").getAsJsonArray("targets")
                    .get(0).getAsJsonObject().getAsJsonObject("state").get("Name").getAsString());
        });
    }
}
