// Stand-in for Minecraft's FeatureFlagSet: the feature flags a registered element needs.
package net.minecraft.world.flag;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public final class FeatureFlagSet {
    private final Set<ResourceLocation> flags;

    private FeatureFlagSet(Set<ResourceLocation> flags) {
        this.flags = Set.copyOf(flags);
    }

    public static FeatureFlagSet of(ResourceLocation... flags) { return new FeatureFlagSet(Set.of(flags)); }
}
