/*
 * Checks that each sent switch yields one status line, logged only while debugLogging is on and
 * shown in chat only while statusDisplay is on, while the packet itself goes to the server
 * regardless.
 */
package com.dralator.hotbaroptimizer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dralator.hotbaroptimizer.config.HotbarOptimizerConfig;
import com.dralator.hotbaroptimizer.config.ConfigManager;

import org.junit.jupiter.api.Test;

class StatusTest {
    /**
     * Both %d take the slot number; chat lines are matched with the chat: prefix the chat HUD
     * prints.
     */
    private static final String LINE = "[Dralator's Hotbar Optimizer] slot=%d triggered=true sent=true :: Packet sent for slot %d";

    @Test
    void eachSwitchGoesToTheLogAndOrChatAfterTheFlags() throws Exception {
        HostSession session = new HostSession("{\"safeMode\": false, \"debugLogging\": true, \"statusDisplay\": false}");
        HotbarOptimizerConfig config = ConfigManager.getConfig();

        session.run("tick", "slot 1");
        // Flags are flipped on the live config between switches, each switch preceded by a tick so
        // none is blocked as a second switch in one tick.
        config.debugLogging = false;
        config.statusDisplay = true;
        session.run("tick", "slot 2");
        config.statusDisplay = false;
        session.run("tick", "slot 3");

        assertEquals(1, session.logged(String.format(LINE, 1, 1)));
        assertEquals(0, session.printedLines("chat: " + String.format(LINE, 1, 1)));
        assertEquals(0, session.logged(String.format(LINE, 2, 2)));
        assertEquals(1, session.printedLines("chat: " + String.format(LINE, 2, 2)));
        // Matched on slot=3 alone, so no log line of any form may mention the third switch.
        assertEquals(0, session.logged("slot=3"));
        assertEquals(0, session.printedLines("chat: " + String.format(LINE, 3, 3)));
        assertEquals(1, session.printedLines("server: selected slot 3"));
    }
}
