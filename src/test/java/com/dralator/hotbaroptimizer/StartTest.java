/*
 * Checks that starting without a config file writes one with safe mode on and a 50 ms sync delay,
 * resolves the network bridge, and logs the opt-out channel registration and the end of startup
 * exactly once each.
 */
package com.dralator.hotbaroptimizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import com.dralator.hotbaroptimizer.net.NetworkBridge;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void startWithoutConfigCreatesDefaultsRegistersOptOutAndResolvesBridge() throws Exception {
        HostSession session = new HostSession(null);

        String config = Files.readString(HostSession.CONFIG_FILE);
        assertTrue(config.contains("\"safeMode\": true") && config.contains("\"syncDelayMs\": 50"), config);
        assertTrue(NetworkBridge.isOperational());
        assertEquals(1, session.logged("opt-out networking initialized on channel dralator-hotbar-optimizer:disable_optimization"));
        assertEquals(1, session.logged("startup complete"));
    }
}
