/*
 * Loads and saves the mod's settings as a small JSON file in the user's home directory, keeping
 * one shared HotbarOptimizerConfig that other code reads through getConfig. Loading starts from
 * defaults and overrides only the keys its regular expressions find; it does not parse JSON in
 * general. A missing file is created from defaults, and save writes every field in a fixed layout
 * that load reads back. All three methods lock on the class.
 */
package com.dralator.hotbaroptimizer.config;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ConfigManager {
    /**
     * Directory under the user's home, fixed when the class loads.
     */
    private static final Path CONFIG_DIR =
            Paths.get(System.getProperty("user.home"), ".dralator-hotbar-optimizer");
    private static final Path CONFIG_FILE = CONFIG_DIR.resolve("config.json");

    /**
     * Matches a known boolean key followed by a bare, lower-case true or false; quoted values or
     * other casing are not matched, and those keys keep their defaults.
     */
    private static final Pattern BOOL_PATTERN = Pattern.compile("\"(enabled|safeMode|allowMultipleSwitchesPerTick|debugLogging|statusDisplay|reflectionDiagnostics)\"\\s*:\\s*(true|false)");
    /**
     * A leading minus is accepted here and clamped to zero during load.
     */
    private static final Pattern INT_PATTERN = Pattern.compile("\"syncDelayMs\"\\s*:\\s*(-?\\d+)");

    private static HotbarOptimizerConfig config = HotbarOptimizerConfig.defaults();

    private ConfigManager() {
    }

    public static synchronized HotbarOptimizerConfig getConfig() {
        return config;
    }

    public static synchronized void load() {
        // Reset first so keys absent from the file fall back to defaults rather than to earlier
        // values.
        config = HotbarOptimizerConfig.defaults();

        // First run: write the defaults out so there is a file to edit, and stop.
        if (!Files.exists(CONFIG_FILE)) {
            save();
            return;
        }

        // Reads the whole file as UTF-8 into one string before matching.
        try (Reader reader = new InputStreamReader(Files.newInputStream(CONFIG_FILE), StandardCharsets.UTF_8)) {
            StringBuilder content = new StringBuilder();
            char[] buffer = new char[1024];
            int read;
            while ((read = reader.read(buffer)) != -1) {
                content.append(buffer, 0, read);
            }

            String text = content.toString();
            Matcher booleans = BOOL_PATTERN.matcher(text);
            // Keys apply in file order, so a repeated key ends with its last value; "safeMode":
            // false turns safeMode off, while "safeMode": "false" is not matched and leaves it on.
            while (booleans.find()) {
                boolean value = Boolean.parseBoolean(booleans.group(2));
                switch (booleans.group(1)) {
                    case "enabled" -> config.enabled = value;
                    case "safeMode" -> config.safeMode = value;
                    case "allowMultipleSwitchesPerTick" -> config.allowMultipleSwitchesPerTick = value;
                    case "debugLogging" -> config.debugLogging = value;
                    case "statusDisplay" -> config.statusDisplay = value;
                    case "reflectionDiagnostics" -> config.reflectionDiagnostics = value;
                    default -> {
                    }
                }
            }

            Matcher integers = INT_PATTERN.matcher(text);
            // Only the first syncDelayMs match is used.
            if (integers.find()) {
                try {
                    // Negative delays become 0: -20 gives 0, while 75 stays 75.
                    config.syncDelayMs = Math.max(0, Integer.parseInt(integers.group(1)));
                } catch (NumberFormatException ignored) {
                    // Digits too long for an int, such as 99999999999, land here and restore the
                    // default delay.
                    config.syncDelayMs = HotbarOptimizerConfig.defaults().syncDelayMs;
                }
            }
        } catch (IOException ignored) {
            // An I/O error mid-read discards any values already applied and keeps only defaults.
            config = HotbarOptimizerConfig.defaults();
        }
    }

    /**
     * Writes every field in the layout the patterns expect; I/O errors are swallowed and the
     * in-memory config is unchanged.
     */
    public static synchronized void save() {
        try {
            Files.createDirectories(CONFIG_DIR);

            try (Writer writer = new OutputStreamWriter(Files.newOutputStream(CONFIG_FILE), StandardCharsets.UTF_8)) {
                writer.write("{\n");
                writer.write("  \"enabled\": " + config.enabled + ",\n");
                writer.write("  \"safeMode\": " + config.safeMode + ",\n");
                writer.write("  \"allowMultipleSwitchesPerTick\": " + config.allowMultipleSwitchesPerTick + ",\n");
                writer.write("  \"debugLogging\": " + config.debugLogging + ",\n");
                writer.write("  \"statusDisplay\": " + config.statusDisplay + ",\n");
                writer.write("  \"reflectionDiagnostics\": " + config.reflectionDiagnostics + ",\n");
                writer.write("  \"syncDelayMs\": " + config.syncDelayMs + "\n");
                writer.write("}\n");
            }
        } catch (IOException ignored) {
        }
    }
}
