package com.welvadex.lumymon.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.welvadex.lumymon.LumyMon;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Settings kept in config/lumymon.json. Fields missing from the file keep their defaults.
 */
public class LumyMonConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public static LumyMonConfig INSTANCE = new LumyMonConfig();

    public boolean remotePcEnabled = true;
    /** Raised to 1 when the player ticks "do not show again" on the welcome screen. */
    public int initialScreenVersion = 0;

    private static Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve(LumyMon.MOD_ID + ".json");
    }

    /**
     * Reads the file, or writes the defaults when there is none. A file that can't be read keeps the
     * defaults and is left as it is, so the player can mend it.
     */
    public static void load() {
        Path path = path();
        INSTANCE = new LumyMonConfig();
        if (Files.notExists(path)) {
            save();
            return;
        }
        try (Reader reader = Files.newBufferedReader(path)) {
            LumyMonConfig loaded = GSON.fromJson(reader, LumyMonConfig.class);
            // An empty file reads as null.
            if (loaded != null) {
                INSTANCE = loaded;
            }
        } catch (IOException | JsonParseException e) {
            LumyMon.LOGGER.error("LumyMon: Could not read {}, using the default settings: {}", path, e.getMessage());
        }
    }

    public static void save() {
        Path path = path();
        try {
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(INSTANCE, writer);
            }
        } catch (IOException e) {
            LumyMon.LOGGER.error("LumyMon: Could not write {}: {}", path, e.getMessage());
        }
    }
}
