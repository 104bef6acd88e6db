/*
 * Checks that LumyMonConfig reads and writes config/lumymon.json: a file cut off mid-object must
 * leave the defaults in memory, and saved values must come back in a fresh instance. A default
 * config is written back after each test so others start from defaults.
 */
package com.welvadex.lumymon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvadex.lumymon.config.LumyMonConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** config/lumymon.json read and written by LumyMonConfig; each test leaves the defaults saved. */
class ConfigTest {
    private static Path file() {
        // Boots the test game before asking the loader for its config directory.
        TestGame.boot();
        return FabricLoader.getInstance().getConfigDir().resolve("lumymon.json");
    }

    @AfterEach
    void restoreDefaults() {
        LumyMonConfig.INSTANCE = new LumyMonConfig();
        LumyMonConfig.save();
    }

    @Test
    void malformedFileKeepsTheDefaults() throws IOException {
        Files.writeString(file(), "{\"remotePcEnabled\": false, \"initialScreenVersion\": 1,");
        // A non-default value is set first, so the check proves load reset it rather than leaving
        // it as it was.
        LumyMonConfig.INSTANCE.remotePcEnabled = false;
        LumyMonConfig.load();
        assertTrue(LumyMonConfig.INSTANCE.remotePcEnabled);
        assertEquals(0, LumyMonConfig.INSTANCE.initialScreenVersion);
    }

    @Test
    void savedConfigIsReadBack() {
        file();
        LumyMonConfig.INSTANCE.remotePcEnabled = false;
        LumyMonConfig.INSTANCE.initialScreenVersion = 1;
        LumyMonConfig.save();
        // A fresh instance before load, so the values read can only come from the file.
        LumyMonConfig.INSTANCE = new LumyMonConfig();
        LumyMonConfig.load();
        assertFalse(LumyMonConfig.INSTANCE.remotePcEnabled);
        assertEquals(1, LumyMonConfig.INSTANCE.initialScreenVersion);
    }
}
