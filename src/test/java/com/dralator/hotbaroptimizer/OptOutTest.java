/*
 * Checks that a server opt-out is logged once even when sent twice and stops slot packets, and
 * that a disconnect with a rejoin clears it so the next change reaches the server.
 */
package com.dralator.hotbaroptimizer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class OptOutTest {
    @Test
    void serverOptOutStopsSyncUntilDisconnect() throws Exception {
        HostSession session = new HostSession("{\"safeMode\": false}");

        session.run("optout", "optout", "tick", "slot 1");

        assertEquals(1, session.logged("Server requested hotbar optimization disable"));
        assertEquals(0, session.printedLines("server: selected slot 1"));

        session.run("reconnect", "tick", "slot 2");

        assertEquals(1, session.logged("Server opt-out cleared after disconnect."));
        assertEquals(1, session.printedLines("server: selected slot 2"));
    }
}
