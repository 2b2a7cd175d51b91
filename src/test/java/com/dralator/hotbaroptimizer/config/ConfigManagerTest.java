/*
 * Drives ConfigManager.load against the real config file under the user's home folder and checks
 * its parsing rules: defaults written for a missing file, booleans matched at any nesting with the
 * last one winning and only bare true or false accepted, the first syncDelayMs winning with
 * negatives clamped to 0 and oversized values falling back to 50, and keys absent from a file
 * returning to defaults.
 */
package com.dralator.hotbaroptimizer.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

class ConfigManagerTest {
    private static final Path FILE = Paths.get(System.getProperty("user.home"), ".dralator-hotbar-optimizer", "config.json");

    /**
     * Overwrites the file and reloads, so each call replaces whatever the previous load left.
     */
    private static HotbarOptimizerConfig load(String json) throws IOException {
        Files.createDirectories(FILE.getParent());
        Files.writeString(FILE, json);
        ConfigManager.load();
        return ConfigManager.getConfig();
    }

    @Test
    void missingFileIsCreatedWithDefaults() throws IOException {
        Files.deleteIfExists(FILE);
        ConfigManager.load();

        // Exact text, two-space indent and trailing newline included; reordering or reformatting
        // the written keys breaks this check.
        assertEquals("{\n  \"enabled\": true,\n  \"safeMode\": true,\n  \"allowMultipleSwitchesPerTick\": false,\n"
                + "  \"debugLogging\": false,\n  \"statusDisplay\": true,\n  \"reflectionDiagnostics\": true,\n"
                + "  \"syncDelayMs\": 50\n}\n", Files.readString(FILE));
    }

    @Test
    void booleansMatchAnywhereLastWinsAndOnlyBareValuesCount() throws IOException {
        HotbarOptimizerConfig config = load("{\"outer\": {\"statusDisplay\": false},"
                + " \"debugLogging\": false, \"debugLogging\": true,"
                + " \"enabled\": \"false\", \"safeMode\": 0}");

        assertFalse(config.statusDisplay);
        assertTrue(config.debugLogging);
        assertTrue(config.enabled);
        assertTrue(config.safeMode);
    }

    @Test
    void firstSyncDelayWinsNegativeIsZeroAndOutOfRangeIsDefault() throws IOException {
        // 10 then 20 gives 10: the first syncDelayMs wins, the reverse of the boolean rule.
        assertEquals(10, load("{\"syncDelayMs\": 10, \"syncDelayMs\": 20}").syncDelayMs);
        assertEquals(0, load("{\"syncDelayMs\": -5}").syncDelayMs);
        assertEquals(50, load("{\"syncDelayMs\": 99999999999}").syncDelayMs);
    }

    @Test
    void keysAbsentFromTheFileReturnToDefaults() throws IOException {
        load("{\"allowMultipleSwitchesPerTick\": true, \"syncDelayMs\": 7}");

        // The earlier load set true and 7; an empty object must reset both, so values never carry
        // over between loads.
        HotbarOptimizerConfig config = load("{}");

        assertFalse(config.allowMultipleSwitchesPerTick);
        assertEquals(50, config.syncDelayMs);
    }
}
