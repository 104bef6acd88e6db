/*
 * Adds four placed ore features to biomes through Fabric's biome modification API: three go to
 * overworld biomes and one to nether biomes, all in the underground-ores decoration step. Each
 * feature is named by a key in the lumymon namespace, not built in code.
 */
package com.welvadex.lumymon.world.gen;

import com.welvadex.lumymon.LumyMon;

import java.util.function.Predicate;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectionContext;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.GenerationStep;

public class ModWorldGeneration {
    /**
     * Adds the ores to every biome of their dimension. The features themselves are data:
     * data/lumymon/worldgen/placed_feature/<name>.json and the configured feature it names.
     */
    public static void generateModWorldGen() {
        addOre(BiomeSelectors.foundInOverworld(), "ice_ore_placed");
        addOre(BiomeSelectors.foundInOverworld(), "rock_ore_placed");
        addOre(BiomeSelectors.foundInOverworld(), "steel_ore_placed");
        addOre(BiomeSelectors.foundInTheNether(), "heatstone_placed");
    }

    private static void addOre(Predicate<BiomeSelectionContext> biomes, String placedFeature) {
        // The key is lumymon:<placedFeature> in the placed-feature registry, e.g.
        // "heatstone_placed" gives lumymon:heatstone_placed.
        BiomeModifications.addFeature(biomes, GenerationStep.Decoration.UNDERGROUND_ORES,
                ResourceKey.create(Registries.PLACED_FEATURE, LumyMon.id(placedFeature)));
    }
}
