/*
 * Registers every custom block under the "lumymon" namespace and keeps each one in a public static
 * final field for other code to reference. All registration happens in static field initializers,
 * which Java runs in declaration order the first time the class is initialized; calling the empty
 * registerModBlocks is one way to force that. Three private helpers decide what goes into the
 * registries: the block alone, the block plus a plain BlockItem, or the block plus a
 * BaseTooltipBlockItem carrying a tooltip key. Registry.register returns the value it stores, so
 * each field refers to the very object held by the block registry.
 */
package com.welvadex.lumymon.block;

import com.welvadex.lumymon.block.custom.ApricornBox;
import com.welvadex.lumymon.block.custom.ArticunoAltar;
import com.welvadex.lumymon.block.custom.CalyrexStatue;
import com.welvadex.lumymon.block.custom.DeoxysShrine;
import com.welvadex.lumymon.block.custom.EndCartographyTable;
import com.welvadex.lumymon.block.custom.GroudonAltar;
import com.welvadex.lumymon.block.custom.Heatstone;
import com.welvadex.lumymon.block.custom.HoennCartographyTable;
import com.welvadex.lumymon.block.custom.HoohAltar;
import com.welvadex.lumymon.block.custom.IcerootCarrotCrop;
import com.welvadex.lumymon.block.custom.IlexShrine;
import com.welvadex.lumymon.block.custom.IlexShrineTop;
import com.welvadex.lumymon.block.custom.JirachiShrine;
import com.welvadex.lumymon.block.custom.JohtoCartographyTable;
import com.welvadex.lumymon.block.custom.KantoCartographyTable;
import com.welvadex.lumymon.block.custom.KyogreAltar;
import com.welvadex.lumymon.block.custom.LatiasAltar;
import com.welvadex.lumymon.block.custom.LatiosAltar;
import com.welvadex.lumymon.block.custom.LugiaAltar;
import com.welvadex.lumymon.block.custom.MewShrine;
import com.welvadex.lumymon.block.custom.MoltresAltar;
import com.welvadex.lumymon.block.custom.NetherCartographyTable;
import com.welvadex.lumymon.block.custom.RayquazaAltar;
import com.welvadex.lumymon.block.custom.RegiceAltar;
import com.welvadex.lumymon.block.custom.RegidragoAltar;
import com.welvadex.lumymon.block.custom.RegielekiAltar;
import com.welvadex.lumymon.block.custom.RegirockAltar;
import com.welvadex.lumymon.block.custom.RegisteelAltar;
import com.welvadex.lumymon.block.custom.ShaderootCarrotCrop;
import com.welvadex.lumymon.block.custom.SinnohCartographyTable;
import com.welvadex.lumymon.block.custom.SummonAnchor;
import com.welvadex.lumymon.block.custom.SummonTrigger;
import com.welvadex.lumymon.block.custom.SummoningAltar;
import com.welvadex.lumymon.block.custom.ZapdosAltar;
import com.welvadex.lumymon.block.ore.RegiOre;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

/**
 * Holds no instance state; all members are static, and the field initializers are the only code
 * with side effects.
 */
public class ModBlocks {
    /**
     * Gives a block a placeable item with the same name. The item is registered first, wrapping
     * the same block object, then the block itself is registered and returned. Both entries share
     * one path, which works because blocks and items live in separate registries, so
     * "summon_anchor" exists once as a block and once as an item.
     */
    private static Block registerBlockWithItem(String name, Block block) {
        registerBlockItem(name, block);
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.fromNamespaceAndPath("lumymon", name), block);
    }

    /**
     * Registers only the block, with no item. It is used for the shrine top, both crops and the
     * apricorn box, which therefore get no item from this class.
     */
    private static Block registerBlock(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.fromNamespaceAndPath("lumymon", name), block);
    }

    /**
     * Builds the item from default Item.Properties, so stack size and other item settings stay at
     * their defaults. Nothing is returned because callers only need the block.
     */
    private static void registerBlockItem(String name, Block block) {
        Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("lumymon", name),
                new BlockItem(block, new Item.Properties()));
    }

    /**
     * Follows the same order as registerBlockWithItem, but the item is a BaseTooltipBlockItem that
     * also receives tooltipKey. Every caller in this class passes a key equal to the registry
     * name.
     */
    private static Block registerBlockWithTooltip(String name, Block block, String tooltipKey) {
        registerTooltipBlockItem(name, block, tooltipKey);
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.fromNamespaceAndPath("lumymon", name), block);
    }

    /**
     * Only the item type differs from registerBlockItem; the key is handed to BaseTooltipBlockItem
     * unchanged.
     */
    private static void registerTooltipBlockItem(String name, Block block, String tooltipKey) {
        Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("lumymon", name),
                new BaseTooltipBlockItem(block, new Item.Properties(), tooltipKey));
    }


    /**
     * The six cartography tables share strength 2.5, used for both breaking time and blast
     * resistance. They also share wood sounds and noOcclusion, so they do not hide neighbouring
     * block faces. Only the map colour and the table class differ between them.
     */
    public static final Block KANTO_CARTOGRAPHY_TABLE = registerBlockWithTooltip("kanto_cartography_table", new KantoCartographyTable(BlockBehaviour.Properties.of()
            .mapColor(MapColor.FIRE)
            .strength(2.5f)
            .sound(SoundType.WOOD)
            .noOcclusion()),
            "kanto_cartography_table");

    public static final Block JOHTO_CARTOGRAPHY_TABLE = registerBlockWithTooltip("johto_cartography_table", new JohtoCartographyTable(BlockBehaviour.Properties.of()
            .mapColor(MapColor.LAPIS)
            .strength(2.5f)
            .sound(SoundType.WOOD)
            .noOcclusion()),
            "johto_cartography_table");

    public static final Block HOENN_CARTOGRAPHY_TABLE = registerBlockWithTooltip("hoenn_cartography_table", new HoennCartographyTable(BlockBehaviour.Properties.of()
            .mapColor(MapColor.EMERALD)
            .strength(2.5f)
            .sound(SoundType.WOOD)
            .noOcclusion()),
            "hoenn_cartography_table");

    public static final Block SINNOH_CARTOGRAPHY_TABLE = registerBlockWithTooltip("sinnoh_cartography_table", new SinnohCartographyTable(BlockBehaviour.Properties.of()
            .mapColor(MapColor.TERRACOTTA_PINK)
            .strength(2.5f)
            .sound(SoundType.WOOD)
            .noOcclusion()),
            "sinnoh_cartography_table");

    public static final Block NETHER_CARTOGRAPHY_TABLE = registerBlockWithTooltip("nether_cartography_table", new NetherCartographyTable(BlockBehaviour.Properties.of()
            .mapColor(MapColor.CRIMSON_NYLIUM)
            .strength(2.5f)
            .sound(SoundType.WOOD)
            .noOcclusion()),
            "nether_cartography_table");

    public static final Block END_CARTOGRAPHY_TABLE = registerBlockWithTooltip("end_cartography_table", new EndCartographyTable(BlockBehaviour.Properties.of()
            .mapColor(MapColor.WOOL)
            .strength(2.5f)
            .sound(SoundType.WOOD)
            .noOcclusion()),
            "end_cartography_table");

    /**
     * A destroy time of -1 makes the block unbreakable in survival, and the 3600000 resistance
     * lets it survive explosions. noCollission lets entities pass through it, noLootTable means
     * breaking it yields nothing, and its colour on maps is NONE.
     */
    public static final Block SUMMON_ANCHOR = registerBlockWithItem("summon_anchor", new SummonAnchor(BlockBehaviour.Properties.of()
            .mapColor(MapColor.NONE)
            .strength(-1.0F, 3600000.0F)
            .noCollission()
            .noOcclusion()
            .noLootTable()));

    /**
     * Uses the same unbreakable, passable and lootless settings as the anchor; only the block
     * class differs. The order of noOcclusion and noCollission makes no difference, since each
     * call just sets a flag on the properties.
     */
    public static final Block SUMMON_TRIGGER = registerBlockWithItem("summon_trigger", new SummonTrigger(BlockBehaviour.Properties.of()
            .mapColor(MapColor.NONE)
            .strength(-1.0F, 3600000.0F)
            .noOcclusion()
            .noCollission()
            .noLootTable()));

    /**
     * UniformInt.of(8, 12) is an inclusive range handed to the Heatstone constructor, so any of 8,
     * 9, 10, 11 or 12 can be sampled from it. Hardness 18 and resistance 60 make the block slow to
     * mine. requiresCorrectToolForDrops means mining it without the right tool drops nothing, and
     * the constant lambda gives every state light level 5.
     */
    public static final Block HEATSTONE = registerBlockWithTooltip("heatstone", new Heatstone(UniformInt.of(8, 12),BlockBehaviour.Properties.of()
            .strength(18.0F,60.0F).requiresCorrectToolForDrops().sound(SoundType.NETHER_ORE).
            lightLevel(state -> 5)),"heatstone");

    /**
     * The three RegiOre blocks differ only in colour, sound and strength, where hardness equals
     * resistance: 3 for ice, 5 for rock and 8 for steel, so steel takes longest to break. Each
     * emits light level 8 in every state and needs the correct tool to drop anything.
     */
    public static final Block ICE_ORE = registerBlockWithTooltip("ice_ore",new RegiOre(BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_LIGHT_BLUE).strength(3.0F,3.0F)
            .requiresCorrectToolForDrops().lightLevel(state -> 8).sound(SoundType.GLASS)),"ice_ore");

    public static final Block ROCK_ORE = registerBlockWithTooltip("rock_ore",new RegiOre(BlockBehaviour.Properties.of().mapColor(MapColor.TERRACOTTA_BROWN).strength(5.0F,5.0F)
            .requiresCorrectToolForDrops().lightLevel(state -> 8).sound(SoundType.STONE)),"rock_ore");

    public static final Block STEEL_ORE = registerBlockWithTooltip("steel_ore",new RegiOre(BlockBehaviour.Properties.of().mapColor(MapColor.METAL).strength(8.0F,8.0F)
            .requiresCorrectToolForDrops().lightLevel(state -> 8).sound(SoundType.METAL)),"steel_ore");

    /**
     * The altars, shrines and statue from here down use the unbreakable pair -1 and 3600000 plus
     * noOcclusion. They differ in sound and in constant light level: 13 for the altars, 11 for the
     * shrines and 12 for the statue. Unlike the summon blocks, they do not call noCollission or
     * noLootTable.
     */
    public static final Block ARTICUNO_ALTAR = registerBlockWithItem("articuno_altar", new ArticunoAltar(BlockBehaviour.Properties.of()
            .strength(-1.0F, 3600000.0F)
            .lightLevel(state -> 13)
            .noOcclusion()
            .sound(SoundType.GLASS)));

    public static final Block ZAPDOS_ALTAR = registerBlockWithItem("zapdos_altar", new ZapdosAltar(BlockBehaviour.Properties.of()
            .strength(-1.0F, 3600000.0F)
            .lightLevel(state -> 13)
            .noOcclusion()
            .sound(SoundType.COPPER_BULB)));

    public static final Block MOLTRES_ALTAR = registerBlockWithItem("moltres_altar", new MoltresAltar(BlockBehaviour.Properties.of()
            .strength(-1.0F, 3600000.0F)
            .lightLevel(state -> 13)
            .noOcclusion()
            .sound(SoundType.SHROOMLIGHT)));

    public static final Block MEW_SHRINE = registerBlockWithItem("mew_shrine", new MewShrine(BlockBehaviour.Properties.of()
            .strength(-1.0F, 3600000.0F)
            .lightLevel(state -> 11)
            .noOcclusion()
            .sound(SoundType.SWEET_BERRY_BUSH)));

    public static final Block HOOH_ALTAR = registerBlockWithItem("hooh_altar", new HoohAltar(BlockBehaviour.Properties.of()
            .strength(-1.0F, 3600000.0F)
            .lightLevel(state -> 13)
            .noOcclusion()
            .sound(SoundType.AMETHYST)));

    public static final Block LUGIA_ALTAR = registerBlockWithItem("lugia_altar", new LugiaAltar(BlockBehaviour.Properties.of()
            .strength(-1.0F, 3600000.0F)
            .lightLevel(state -> 13)
            .noOcclusion()
            .sound(SoundType.WET_SPONGE)));

    public static final Block ILEX_SHRINE = registerBlockWithItem("ilex_shrine", new IlexShrine(BlockBehaviour.Properties.of()
            .strength(-1.0F, 3600000.0F)
            .lightLevel(state -> 11)
            .noOcclusion()
            .sound(SoundType.CHERRY_WOOD_HANGING_SIGN)));

    /**
     * Copies ILEX_SHRINE's strength, light and sound so both blocks look, sound and glow alike. It
     * goes through registerBlock, so no item for it is created here.
     */
    public static final Block ILEX_SHRINE_TOP = registerBlock("ilex_shrine_top", new IlexShrineTop(BlockBehaviour.Properties.of()
            .strength(-1.0F, 3600000.0F)
            .lightLevel(state -> 11)
            .noOcclusion()
            .sound(SoundType.CHERRY_WOOD_HANGING_SIGN)));

    public static final Block KYOGRE_ALTAR = registerBlockWithItem("kyogre_altar", new KyogreAltar(BlockBehaviour.Properties.of()
            .strength(-1.0F, 3600000.0F)
            .lightLevel(state -> 13)
            .noOcclusion()
            .sound(SoundType.CORAL_BLOCK)));

    public static final Block GROUDON_ALTAR = registerBlockWithItem("groudon_altar", new GroudonAltar(BlockBehaviour.Properties.of()
            .strength(-1.0F, 3600000.0F)
            .lightLevel(state -> 13)
            .noOcclusion()
            .sound(SoundType.HEAVY_CORE)));

    public static final Block RAYQUAZA_ALTAR = registerBlockWithItem("rayquaza_altar", new RayquazaAltar(BlockBehaviour.Properties.of()
            .strength(-1.0F, 3600000.0F)
            .lightLevel(state -> 13)
            .noOcclusion()
            .sound(SoundType.TRIAL_SPAWNER)));

    /**
     * The four Regi-named altars below mostly reuse sounds: Regirock, Regidrago and Regieleki all
     * use polished deepslate. Only the block class tells those three apart.
     */
    public static final Block REGISTEEL_ALTAR = registerBlockWithItem("registeel_altar", new RegisteelAltar(BlockBehaviour.Properties.of()
            .strength(-1.0F, 3600000.0F)
            .lightLevel(state -> 13)
            .noOcclusion()
            .sound(SoundType.METAL)));

    public static final Block REGICE_ALTAR = registerBlockWithItem("regice_altar", new RegiceAltar(BlockBehaviour.Properties.of()
            .strength(-1.0F, 3600000.0F)
            .lightLevel(state -> 13)
            .noOcclusion()
            .sound(SoundType.GLASS)));

    public static final Block REGIROCK_ALTAR = registerBlockWithItem("regirock_altar", new RegirockAltar(BlockBehaviour.Properties.of()
            .strength(-1.0F, 3600000.0F)
            .lightLevel(state -> 13)
            .noOcclusion()
            .sound(SoundType.POLISHED_DEEPSLATE)));

    public static final Block REGIDRAGO_ALTAR = registerBlockWithItem("regidrago_altar", new RegidragoAltar(BlockBehaviour.Properties.of()
            .strength(-1.0F, 3600000.0F)
            .lightLevel(state -> 13)
            .noOcclusion()
            .sound(SoundType.POLISHED_DEEPSLATE)));

    public static final Block REGIELEKI_ALTAR = registerBlockWithItem("regieleki_altar", new RegielekiAltar(BlockBehaviour.Properties.of()
            .strength(-1.0F, 3600000.0F)
            .lightLevel(state -> 13)
            .noOcclusion()
            .sound(SoundType.POLISHED_DEEPSLATE)));

    /**
     * Latias and Latios share identical properties, including the amethyst bud sound, so their
     * behaviour can differ only through their own classes.
     */
    public static final Block LATIAS_ALTAR = registerBlockWithItem("latias_altar", new LatiasAltar(BlockBehaviour.Properties.of()
            .strength(-1.0F, 3600000.0F)
            .lightLevel(state -> 13)
            .noOcclusion()
            .sound(SoundType.LARGE_AMETHYST_BUD)));

    public static final Block LATIOS_ALTAR = registerBlockWithItem("latios_altar", new LatiosAltar(BlockBehaviour.Properties.of()
            .strength(-1.0F, 3600000.0F)
            .lightLevel(state -> 13)
            .noOcclusion()
            .sound(SoundType.LARGE_AMETHYST_BUD)));

    public static final Block JIRACHI_SHRINE = registerBlockWithItem("jirachi_shrine", new JirachiShrine(BlockBehaviour.Properties.of()
            .strength(-1.0F, 3600000.0F)
            .lightLevel(state -> 11)
            .noOcclusion()
            .sound(SoundType.GLASS)));

    public static final Block DEOXYS_SHRINE = registerBlockWithItem("deoxys_shrine", new DeoxysShrine(BlockBehaviour.Properties.of()
            .strength(-1.0F, 3600000.0F)
            .lightLevel(state -> 11)
            .noOcclusion()
            .sound(SoundType.METAL)));

    public static final Block CALYREX_STATUE = registerBlockWithItem("calyrex_statue", new CalyrexStatue(BlockBehaviour.Properties.of()
            .strength(-1.0F, 3600000.0F)
            .lightLevel(state -> 12)
            .noOcclusion()
            .sound(SoundType.BASALT)));

    /** Takes any of the three bird feathers, so it shares the altars' settings. */
    public static final Block SUMMONING_ALTAR = registerBlockWithItem("summoning_altar", new SummoningAltar(BlockBehaviour.Properties.of()
            .strength(-1.0F, 3600000.0F)
            .lightLevel(state -> 13)
            .noOcclusion()
            .sound(SoundType.AMETHYST)));

    /**
     * Crops get no item here. randomTicks makes the game send them random block ticks, instabreak
     * lets them break at once, and noCollission lets entities walk through. The two crops use
     * identical properties, so only the block class tells them apart.
     */
    public static final Block ICEROOT_CARROT_CROP = registerBlock("iceroot_carrot_crop", new IcerootCarrotCrop(BlockBehaviour.Properties.of()
            .noCollission()
            .randomTicks()
            .noOcclusion()
            .instabreak()
            .sound(SoundType.CROP)));

    public static final Block SHADEROOT_CARROT_CROP = registerBlock("shaderoot_carrot_crop", new ShaderootCarrotCrop(BlockBehaviour.Properties.of()
            .noCollission()
            .randomTicks()
            .noOcclusion()
            .instabreak()
            .sound(SoundType.CROP)));

    /**
     * ofFullCopy starts from every property of the vanilla chest. destroyTime 1.0 then overrides
     * only the breaking time, leaving the chest's blast resistance in place, and noOcclusion is
     * added. No item is registered for it here.
     */
    public static final Block APRICORN_BOX = registerBlock("apricorn_box", new ApricornBox(
            BlockBehaviour.Properties.ofFullCopy(Blocks.CHEST)
                    .destroyTime(1.0F)
                    .noOcclusion()
    ));

    /**
     * Calling this makes the JVM initialize ModBlocks if it has not been initialized yet. That
     * runs every field initializer above and so every registration. A second call does nothing
     * more, because a class is initialized only once.
     */
    public static void registerModBlocks() {
    }
}
