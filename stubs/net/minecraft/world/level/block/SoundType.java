// Stand-in for Minecraft's SoundType: the sounds of a block.
package net.minecraft.world.level.block;

/**
 * Keeps only a name, unlike Minecraft's SoundType, which holds a volume, a pitch and the break,
 * step, place, hit and fall sounds.
 */
public class SoundType {
    public static final SoundType AMETHYST = new SoundType("amethyst");
    public static final SoundType BASALT = new SoundType("basalt");
    public static final SoundType CHERRY_WOOD_HANGING_SIGN = new SoundType("cherry_wood_hanging_sign");
    public static final SoundType COPPER_BULB = new SoundType("copper_bulb");
    public static final SoundType CORAL_BLOCK = new SoundType("coral_block");
    public static final SoundType CROP = new SoundType("crop");
    public static final SoundType GLASS = new SoundType("glass");
    public static final SoundType HEAVY_CORE = new SoundType("heavy_core");
    public static final SoundType LARGE_AMETHYST_BUD = new SoundType("large_amethyst_bud");
    public static final SoundType METAL = new SoundType("metal");
    public static final SoundType NETHER_ORE = new SoundType("nether_ore");
    public static final SoundType POLISHED_DEEPSLATE = new SoundType("polished_deepslate");
    public static final SoundType SHROOMLIGHT = new SoundType("shroomlight");
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType SWEET_BERRY_BUSH = new SoundType("sweet_berry_bush");
    public static final SoundType TRIAL_SPAWNER = new SoundType("trial_spawner");
    public static final SoundType WET_SPONGE = new SoundType("wet_sponge");
    public static final SoundType WOOD = new SoundType("wood");
    public static final SoundType GRAVEL = new SoundType("gravel");

    private final String name;

    public SoundType(String name) {
        this.name = name;
    }

    @Override public String toString() { return name; }
}
