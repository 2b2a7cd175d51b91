/*
 * Builds one line from the last switch recorded by HotbarSyncManager, the server opt-out state,
 * the stats snapshot and the bridge's runtime report, and writes it to the log when
 * DebugKeybindPoller sees F8 held.
 */
package com.dralator.hotbaroptimizer;

import com.dralator.hotbaroptimizer.control.SyncPolicy;
import com.dralator.hotbaroptimizer.net.NetworkBridge;

public final class StatusPrinter {
    private StatusPrinter() {
    }

    /**
     * Each getter reads its field separately with no shared lock, so a switch handled during the
     * build can mix values from two switches.
     */
    public static String buildStatusLine() {
        return "[Dralator's Hotbar Optimizer] selected="
                + HotbarSyncManager.getLastSelected()
                + ", triggered=" + HotbarSyncManager.wasLastTriggered()
                + ", sendSucceeded=" + HotbarSyncManager.wasLastSendSucceeded()
                + ", throttled=" + HotbarSyncManager.wasLastThrottled()
                + ", serverDisabled=" + SyncPolicy.isServerDisabled()
                + ", stats={" + DralatorHotbarOptimizerClient.STATS.snapshot() + "}"
                + ", " + NetworkBridge.getRuntimeReport();
    }

    public static void printToLog() {
        DralatorHotbarOptimizerClient.LOGGER.info(buildStatusLine());
    }
}
