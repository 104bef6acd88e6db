/*
 * Registers two block entity types in the game's block entity registry and keeps them in static
 * fields for other code to read. registerModBlockEntities must run before those fields are read,
 * since they stay null until then, and after ModBlocks has created the listed blocks. One
 * map-trader type is shared by all six cartography table blocks.
 */
package com.welvadex.lumymon.block.entity;

import com.welvadex.lumymon.LumyMon;
import com.welvadex.lumymon.block.ModBlocks;
import com.welvadex.lumymon.block.entity.custom.ApricornBoxEntity;
import com.welvadex.lumymon.block.entity.custom.MapTraderEntity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class ModBlockEntities
{
    public static BlockEntityType<ApricornBoxEntity> APRICORN_BOX_ENTITY;
    public static BlockEntityType<MapTraderEntity> MAP_TRADER_ENTITY;

    public static void registerModBlockEntities()
    {
        // Passing null to build registers the type without a data fixer type.
        APRICORN_BOX_ENTITY = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, LumyMon.id("apricorn_box_entity"),
                BlockEntityType.Builder.of(ApricornBoxEntity::new, ModBlocks.APRICORN_BOX).build(null));
        MAP_TRADER_ENTITY = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, LumyMon.id("map_trader_entity"),
                BlockEntityType.Builder.of(MapTraderEntity::new, ModBlocks.KANTO_CARTOGRAPHY_TABLE,
                        ModBlocks.JOHTO_CARTOGRAPHY_TABLE, ModBlocks.HOENN_CARTOGRAPHY_TABLE, ModBlocks.SINNOH_CARTOGRAPHY_TABLE,
                        ModBlocks.NETHER_CARTOGRAPHY_TABLE, ModBlocks.END_CARTOGRAPHY_TABLE).build(null));
    }
}
