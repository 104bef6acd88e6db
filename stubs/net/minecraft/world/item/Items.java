// Stand-in for Minecraft's Items: the vanilla items the mod and the jobs use.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    /**
     * Minecraft registers air as its own AirItem; here it is a plain BlockItem.
     */
    public static final Item AIR = registerBlock("air", Blocks.AIR);
    public static final Item STONE = registerBlock("stone", Blocks.STONE);
    public static final Item ANDESITE = registerBlock("andesite", Blocks.ANDESITE);
    public static final Item DIRT = registerBlock("dirt", Blocks.DIRT);
    public static final Item CHEST = registerBlock("chest", Blocks.CHEST);
    public static final Item PAPER = register("paper", new Item(new Item.Properties()));
    public static final Item EMERALD = register("emerald", new Item(new Item.Properties()));
    public static final Item FILLED_MAP = register("filled_map", new MapItem(new Item.Properties()));
    public static final Item IRON_PICKAXE = register("iron_pickaxe", new PickaxeItem(Tiers.IRON, new Item.Properties().stacksTo(1)));

    private static Item registerBlock(String name, Block block) {
        return register(name, new BlockItem(block, new Item.Properties()));
    }

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), item);
    }

    private Items() {}
}
