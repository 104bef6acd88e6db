// Stand-in for Fabric API's BiomeModifications: records each added feature, resolved against the data, in a public list.
package net.fabricmc.fabric.api.biome.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class BiomeModifications {
    /** A feature handed to world generation: the biomes it goes in, its step, its key and what the key names. */
    public record AddedFeature(Predicate<BiomeSelectionContext> selector, GenerationStep.Decoration step,
                               ResourceKey<PlacedFeature> key, PlacedFeature feature) {}

    public static final List<AddedFeature> ADDED_FEATURES = new ArrayList<>();

    /** Fails, as loading the world would, when the key names no placed feature in the data. */
    public static void addFeature(Predicate<BiomeSelectionContext> biomeSelector, GenerationStep.Decoration step,
                                  ResourceKey<PlacedFeature> placedFeatureKey) {
        ADDED_FEATURES.add(new AddedFeature(biomeSelector, step, placedFeatureKey, PlacedFeature.load(placedFeatureKey)));
    }

    private BiomeModifications() {}
}
