/*
 * Registers custom map decoration types under the mod namespace: legendary locations, structures,
 * gyms and a league. Each public constant is created and registered by a static field initializer,
 * so registration happens once, when the class is first loaded. LumyMon.onInitialize triggers this
 * by calling the empty registerDecorations method during mod setup, while the built-in registries
 * still accept new entries.
 */
package com.welvadex.lumymon;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.saveddata.maps.MapDecorationType;

public class MapDecorationRegistration {
    /**
     * Builds the namespaced ID, creates the type with a fixed set of constructor flags and color,
     * and registers it; every constant below goes through here, so they all share those settings.
     */
    private static MapDecorationType registerNewType(String id) {
        // For example, "articuno" becomes "lumymon:articuno", which is the key in the map
        // decoration registry.
        ResourceLocation rl = ResourceLocation.fromNamespaceAndPath(LumyMon.MOD_ID, id);
        var type = new MapDecorationType(rl, true, 0xFFFFFFFF, false, false);
        // Registry.register returns the value it stored, so the constant holds the registered
        // instance. Reusing an ID string would collide with an existing key.
        return Registry.register(BuiltInRegistries.MAP_DECORATION_TYPE, rl, type);
    }

    // Legendaries
    public static final MapDecorationType ARTICUNO            = registerNewType("articuno");
    public static final MapDecorationType CALYREX_GLASTRIER   = registerNewType("calyrex_glastrier");
    public static final MapDecorationType CALYREX_SPECTRIER   = registerNewType("calyrex_spectrier");
    public static final MapDecorationType CELEBI              = registerNewType("celebi");
    public static final MapDecorationType DEOXYS              = registerNewType("deoxys");
    public static final MapDecorationType DYNA_TREE           = registerNewType("dyna_tree");
    public static final MapDecorationType GROUDON             = registerNewType("groudon");
    public static final MapDecorationType JIRACHI             = registerNewType("jirachi");
    public static final MapDecorationType KYOGRE              = registerNewType("kyogre");
    public static final MapDecorationType LATIAS_LATIOS       = registerNewType("latias_latios");
    public static final MapDecorationType LUGIA               = registerNewType("lugia");
    public static final MapDecorationType MEW                 = registerNewType("mew");
    public static final MapDecorationType MOLTRES             = registerNewType("moltres");
    public static final MapDecorationType NECROZMA_DAWN_WINGS = registerNewType("necrozma_dawn_wings");
    public static final MapDecorationType NECROZMA_DUSK_MANE  = registerNewType("necrozma_dusk_mane");
    public static final MapDecorationType RAYQUAZA            = registerNewType("rayquaza");
    public static final MapDecorationType REGICE              = registerNewType("regice");
    public static final MapDecorationType REGIROCK            = registerNewType("regirock");
    public static final MapDecorationType REGISTEEL           = registerNewType("registeel");
    public static final MapDecorationType ZAPDOS              = registerNewType("zapdos");

    // Structures
    public static final MapDecorationType ASH_HOUSE           = registerNewType("ash_house");
    public static final MapDecorationType BELL_TOWER          = registerNewType("bell_tower");
    public static final MapDecorationType BURNED_TOWER        = registerNewType("burned_tower");
    public static final MapDecorationType DEPARTMENT_STORE    = registerNewType("department_store");
    public static final MapDecorationType ROCKET_RADIO_TOWER  = registerNewType("rocket_radio_tower");
    public static final MapDecorationType TEAM_ROCKET_TOWER   = registerNewType("team_rocket_tower");

    // Gyms
    public static final MapDecorationType BUG_GYM             = registerNewType("bug_gym");
    public static final MapDecorationType DARK_GYM            = registerNewType("dark_gym");
    public static final MapDecorationType DRAGON_GYM          = registerNewType("dragon_gym");
    public static final MapDecorationType ELECTRIC_GYM        = registerNewType("electric_gym");
    public static final MapDecorationType FAIRY_GYM           = registerNewType("fairy_gym");
    public static final MapDecorationType FIGHTING_GYM        = registerNewType("fighting_gym");
    public static final MapDecorationType FIRE_GYM            = registerNewType("fire_gym");
    public static final MapDecorationType FLYING_GYM          = registerNewType("flying_gym");
    public static final MapDecorationType GHOST_GYM           = registerNewType("ghost_gym");
    public static final MapDecorationType GRASS_GYM           = registerNewType("grass_gym");
    public static final MapDecorationType GROUND_GYM          = registerNewType("ground_gym");
    public static final MapDecorationType ICE_GYM             = registerNewType("ice_gym");
    public static final MapDecorationType NORMAL_GYM          = registerNewType("normal_gym");
    public static final MapDecorationType POISON_GYM          = registerNewType("poison_gym");
    public static final MapDecorationType PSYCHIC_GYM         = registerNewType("psychic_gym");
    public static final MapDecorationType ROCK_GYM            = registerNewType("rock_gym");
    public static final MapDecorationType STEEL_GYM           = registerNewType("steel_gym");
    public static final MapDecorationType WATER_GYM           = registerNewType("water_gym");
    /**
     * The last type to register; after this, every constant holds its registered entry.
     */
    public static final MapDecorationType LEAGUE              = registerNewType("league");

    // Called to force class loading, which registers the types above
    public static void registerDecorations() {
    }
}
