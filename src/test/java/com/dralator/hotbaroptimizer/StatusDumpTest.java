/*
 * Checks that the status line is logged only once F8 is held at tick time, and that it reports the
 * last slot, the send results and the counters.
 */
package com.dralator.hotbaroptimizer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class StatusDumpTest {
    @Test
    void tickLogsTheStatusLineOnlyWhileF8IsHeld() throws Exception {
        HostSession session = new HostSession(null);

        // Slot 2 is sent here, so the later line shows one change, one attempt and one success.
        session.run("slot 2", "tick");
        assertEquals(0, session.logged("[Dralator's Hotbar Optimizer] selected="));

        // The poll runs at most every 250 ms.
        session.run("wait 300", "press F8", "tick");
        assertEquals(1, session.logged("[Dralator's Hotbar Optimizer] selected=2, triggered=true, sendSucceeded=true,"
                + " throttled=false, serverDisabled=false, stats={slotChanges=1, attempted=1, succeeded=1, throttled=0, failed=0},"
                + " NetworkBridge report: "));
    }
}
