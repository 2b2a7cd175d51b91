/*
 * Gates optimization on both the config's enabled flag and a shared volatile server override.
 * disableByServer and clearServerDisable return true only when they actually flip that flag, so
 * callers can react once per change.
 */
package com.dralator.hotbaroptimizer.control;

import com.dralator.hotbaroptimizer.config.ConfigManager;

public final class SyncPolicy {
    private static volatile boolean serverDisabled = false;

    private SyncPolicy() {}

    public static boolean isOptimizationEnabled() {
        return ConfigManager.getConfig().enabled && !serverDisabled;
    }

    public static boolean isServerDisabled() {
        return serverDisabled;
    }

    public static boolean disableByServer() {
        if (serverDisabled) {
            return false;
        }

        serverDisabled = true;
        return true;
    }

    public static boolean clearServerDisable() {
        if (!serverDisabled) {
            return false;
        }

        serverDisabled = false;
        return true;
    }
}
