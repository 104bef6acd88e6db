// Stand-in for Minecraft's FeatureFlags: the vanilla feature flag set.
package net.minecraft.world.flag;

import net.minecraft.resources.ResourceLocation;

public final class FeatureFlags {
    public static final FeatureFlagSet VANILLA_SET = FeatureFlagSet.of(ResourceLocation.withDefaultNamespace("vanilla"));

    private FeatureFlags() {}
}
