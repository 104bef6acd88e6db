// Stand-in for Minecraft's PlacedFeature: read from data/<ns>/worldgen/placed_feature/, with the configured feature it names.
package net.minecraft.world.level.levelgen.placement;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * configuredFeature is the configured feature's JSON (its "type", e.g. minecraft:ore, and "config");
 * placement lists the placement modifiers' types in order (minecraft:count, minecraft:in_square, ...).
 */
public record PlacedFeature(ResourceLocation featureId, JsonObject configuredFeature, List<ResourceLocation> placement) {
    public static PlacedFeature load(ResourceKey<PlacedFeature> key) {
        JsonObject placed = read(key.location(), "placed_feature");
        // Needs the feature as an ID string; Minecraft's codec also accepts an inline configured
        // feature object, which fails here.
        ResourceLocation featureId = ResourceLocation.parse(placed.get("feature").getAsString());
        List<ResourceLocation> placement = new ArrayList<>();
        for (JsonElement modifier : placed.getAsJsonArray("placement")) {
            // Keeps just each modifier's type, dropping its settings, where Minecraft decodes the
            // whole modifier.
            placement.add(ResourceLocation.parse(modifier.getAsJsonObject().get("type").getAsString()));
        }
        return new PlacedFeature(featureId, read(featureId, "configured_feature"), placement);
    }

    private static JsonObject read(ResourceLocation id, String folder) {
        String path = "data/" + id.getNamespace() + "/worldgen/" + folder + "/" + id.getPath() + ".json";
        try (InputStream in = PlacedFeature.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalStateException("Unknown " + folder + " " + id + ": no " + path);
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
