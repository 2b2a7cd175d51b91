/*
 * Mutable settings holder whose field initializers are the defaults; defaults() returns a new
 * instance each time, so ConfigManager's in-place edits never touch another copy.
 */
package com.dralator.hotbaroptimizer.config;

public class HotbarOptimizerConfig {
    public boolean enabled = true;

    public boolean safeMode = true;

    public boolean allowMultipleSwitchesPerTick = false;

    public boolean debugLogging = false;

    public boolean statusDisplay = true;

    public boolean reflectionDiagnostics = true;

    public int syncDelayMs = 50;

    public static HotbarOptimizerConfig defaults() {
        return new HotbarOptimizerConfig();
    }
}
