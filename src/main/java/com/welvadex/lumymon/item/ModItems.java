package com.welvadex.lumymon.item;

import com.welvadex.lumymon.LumyMon;
import com.welvadex.lumymon.block.ModBlocks;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemNameBlockItem;

public class ModItems {
    // Summoning items: each altar, shrine or statue compares the held item with one of these.
    public static final Item GLACIER_FEATHER = registerItem("glacier_feather", new Item(new Item.Properties()));
    public static final Item THUNDER_FEATHER = registerItem("thunder_feather", new Item(new Item.Properties()));
    public static final Item EMBER_FEATHER = registerItem("ember_feather", new Item(new Item.Properties()));
    public static final Item RAINBOW_WING = registerItem("rainbow_wing", new Item(new Item.Properties()));
    public static final Item SILVER_WING = registerItem("silver_wing", new Item(new Item.Properties()));
    public static final Item ORIGIN_FOSSIL = registerItem("origin_fossil", new Item(new Item.Properties()));
    public static final Item GS_BALL = registerItem("gs_ball", new Item(new Item.Properties()));
    public static final Item OCEAN_CORE = registerItem("ocean_core", new Item(new Item.Properties()));
    public static final Item EARTH_CORE = registerItem("earth_core", new Item(new Item.Properties()));
    public static final Item SKY_CORE = registerItem("sky_core", new Item(new Item.Properties()));
    public static final Item CRYO_RELIC = registerItem("cryo_relic", new Item(new Item.Properties()));
    public static final Item PEBBLE_RELIC = registerItem("pebble_relic", new Item(new Item.Properties()));
    public static final Item METAL_RELIC = registerItem("metal_relic", new Item(new Item.Properties()));
    public static final Item RUBY_DEW = registerItem("ruby_dew", new Item(new Item.Properties()));
    public static final Item SAPPHIRE_DEW = registerItem("sapphire_dew", new Item(new Item.Properties()));
    public static final Item MELODIC_TAPE_VOL_1 = registerItem("melodic_tape_vol_1", new Item(new Item.Properties()));
    public static final Item METEORITE_CRYSTAL = registerItem("meteorite_crystal", new Item(new Item.Properties()));
    public static final Item CALYREX_CROWN = registerItem("calyrex_crown", new Item(new Item.Properties()));
    public static final Item CALYREX_CROWN_SHINY = registerItem("calyrex_crown_shiny", new Item(new Item.Properties()));

    /**
     * The carrots are the crops' seeds: like vanilla carrots, using one on farmland places its
     * crop block, while the item keeps its own name.
     */
    public static final Item ICEROOT_CARROT = registerItem("iceroot_carrot",
            new ItemNameBlockItem(ModBlocks.ICEROOT_CARROT_CROP, new Item.Properties()));
    public static final Item SHADEROOT_CARROT = registerItem("shaderoot_carrot",
            new ItemNameBlockItem(ModBlocks.SHADEROOT_CARROT_CROP, new Item.Properties()));

    /** ModBlocks registers the box without an item, so its item lives here under the same id. */
    public static final Item APRICORN_BOX = registerItem("apricorn_box", new BlockItem(ModBlocks.APRICORN_BOX, new Item.Properties()));

    private static Item registerItem(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, LumyMon.id(name), item);
    }

    /** Like ModBlocks.registerModBlocks: calling it runs the static initializers above. */
    public static void registerModItems() {
    }
}
