/*
 * Checks that with safe mode left at its default of on, a second send within the 250 ms sync delay
 * counts as throttled rather than failed and is not sent, and that turning safe mode off lets the
 * next change through.
 */
package com.dralator.hotbaroptimizer;

import static com.dralator.hotbaroptimizer.DralatorHotbarOptimizerClient.STATS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dralator.hotbaroptimizer.config.ConfigManager;

import org.junit.jupiter.api.Test;

class SafeModeTest {
    @Test
    void sendWithinTheDelayIsThrottledUnlessSafeModeIsOff() throws Exception {
        HostSession session = new HostSession("{\"syncDelayMs\": 250}");

        session.run("tick", "slot 1", "tick", "slot 2");

        assertEquals(0, session.printedLines("server: selected slot 2"));
        assertTrue(HotbarSyncManager.wasLastThrottled());
        assertEquals(1, STATS.getPacketsThrottled());
        assertEquals(0, STATS.getPacketsFailed());

        // Changed on the live config; the tick and slot 3 follow well inside 250 ms, so only safe
        // mode can explain the send.
        ConfigManager.getConfig().safeMode = false;
        session.run("tick", "slot 3");

        assertEquals(1, session.printedLines("server: selected slot 3"));
    }
}
