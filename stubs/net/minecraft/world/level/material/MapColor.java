// Stand-in for Minecraft's MapColor: the colour a block shows on maps.
package net.minecraft.world.level.material;

public class MapColor {
    /**
     * Ids differ from Minecraft's, where FIRE is 4 and WOOL 3, and no RGB colour is kept.
     */
    public static final MapColor NONE = new MapColor(0);
    public static final MapColor FIRE = new MapColor(1);
    public static final MapColor LAPIS = new MapColor(2);
    public static final MapColor EMERALD = new MapColor(3);
    public static final MapColor TERRACOTTA_PINK = new MapColor(4);
    public static final MapColor CRIMSON_NYLIUM = new MapColor(5);
    public static final MapColor WOOL = new MapColor(6);
    public static final MapColor COLOR_LIGHT_BLUE = new MapColor(7);
    public static final MapColor TERRACOTTA_BROWN = new MapColor(8);
    public static final MapColor METAL = new MapColor(9);
    public static final MapColor STONE = new MapColor(10);
    public static final MapColor DIRT = new MapColor(11);
    public static final MapColor WOOD = new MapColor(12);
    public static final MapColor WATER = new MapColor(13);
    public static final MapColor PLANT = new MapColor(14);

    public final int id;

    private MapColor(int id) {
        this.id = id;
    }
}
