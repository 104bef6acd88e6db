// Stand-in for Fabric API's BiomeSelectionContext: the biome a selector is asked about.
package net.fabricmc.fabric.api.biome.v1;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.dimension.LevelStem;

public interface BiomeSelectionContext {
    /** Whether this biome generates in the given dimension. */
    boolean canGenerateIn(ResourceKey<LevelStem> dimensionKey);
}
