package com.welvadex.lumymon.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvadex.lumymon.LumyMon;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.OptionalInt;

import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * Reads data/<namespace>/custom_model_data/*.json, each an object of name to custom model data
 * number, into one table. Every data-pack reload builds the table anew.
 */
public class CustomModelDataManager implements SimpleSynchronousResourceReloadListener {
    private static final String FOLDER = "custom_model_data";
    /** Names are stored in lower case, so lookups ignore case. */
    private static Map<String, Integer> table = Map.of();

    @Override
    public ResourceLocation getFabricId() {
        return LumyMon.id("custom_model_data");
    }

    @Override
    public void onResourceManagerReload(ResourceManager manager) {
        Map<String, Integer> loaded = new HashMap<>();
        for (Map.Entry<ResourceLocation, Resource> entry : manager.listResources(FOLDER, id -> id.getPath().endsWith(".json")).entrySet()) {
            // A file is read whole before it is added, so a bad entry skips its file only.
            Map<String, Integer> file = new HashMap<>();
            try (Reader reader = entry.getValue().openAsReader()) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                for (Map.Entry<String, JsonElement> value : json.entrySet()) {
                    // intValueExact refuses 1.5 and numbers beyond int.
                    file.put(value.getKey().toLowerCase(Locale.ROOT), value.getValue().getAsJsonPrimitive().getAsBigDecimal().intValueExact());
                }
                loaded.putAll(file);
            } catch (IOException | RuntimeException e) {
                LumyMon.LOGGER.error("LumyMon: Skipping custom model data file {}: {}", entry.getKey(), e.toString());
            }
        }
        table = loaded;
        LumyMon.LOGGER.info("LumyMon: Loaded {} custom model data entries.", loaded.size());
    }

    public static OptionalInt getCustomModelData(String name) {
        Integer value = table.get(name.toLowerCase(Locale.ROOT));
        return value != null ? OptionalInt.of(value) : OptionalInt.empty();
    }
}
