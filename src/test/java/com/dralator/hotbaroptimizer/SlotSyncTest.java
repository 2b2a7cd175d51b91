/*
 * Exercises the slot sync path on one shared session: a changed slot is sent once and counted, a
 * second change in one tick is held back unless the config allows it, and a disabled mod detects
 * nothing. Counters are read before each test and compared as deltas because the session and STATS
 * outlive each test, and the code fixes no order among the three tests.
 */
package com.dralator.hotbaroptimizer;

import static com.dralator.hotbaroptimizer.DralatorHotbarOptimizerClient.STATS;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dralator.hotbaroptimizer.config.ConfigManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Each test starts on a new tick with slots of its own; safe mode is off so timing plays no part. */
class SlotSyncTest {
    /**
     * Shared by all tests, so lines printed by one test stay in the output the others search.
     */
    private static HostSession session;

    @BeforeAll
    static void start() throws Exception {
        session = new HostSession("{\"safeMode\": false}");
    }

    @Test
    void changedSlotIsSentOnceAndCounted() throws Exception {
        long changes = STATS.getSlotChangesDetected();
        long attempted = STATS.getPacketsAttempted();
        long succeeded = STATS.getPacketsSucceeded();

        // Both slot 1 calls count as detected changes (+2), yet only one packet is attempted, so
        // repeating the slot already sent sends nothing.
        session.run("tick", "slot 1", "tick", "slot 1");

        assertEquals(1, session.printedLines("server: selected slot 1"));
        assertEquals(changes + 2, STATS.getSlotChangesDetected());
        assertEquals(attempted + 1, STATS.getPacketsAttempted());
        assertEquals(succeeded + 1, STATS.getPacketsSucceeded());
    }

    @Test
    void secondChangeInOneTickIsBlockedUnlessAllowed() throws Exception {
        session.run("tick", "slot 2", "slot 3");
        assertEquals(1, session.printedLines("server: selected slot 2"));
        assertEquals(0, session.printedLines("server: selected slot 3"));

        // Set only for slot 4, still inside the tick that sent slot 2, and reset in finally so a
        // failed run cannot leave it on for the other tests.
        ConfigManager.getConfig().allowMultipleSwitchesPerTick = true;
        try {
            session.run("slot 4");
        } finally {
            ConfigManager.getConfig().allowMultipleSwitchesPerTick = false;
        }
        assertEquals(1, session.printedLines("server: selected slot 4"));
    }

    @Test
    void disabledConfigSendsNothing() throws Exception {
        long changes = STATS.getSlotChangesDetected();

        ConfigManager.getConfig().enabled = false;
        try {
            session.run("tick", "slot 5");
        } finally {
            ConfigManager.getConfig().enabled = true;
        }

        assertEquals(0, session.printedLines("server: selected slot 5"));
        // An unchanged count shows the disabled mod does not even detect the switch.
        assertEquals(changes, STATS.getSlotChangesDetected());
    }
}
