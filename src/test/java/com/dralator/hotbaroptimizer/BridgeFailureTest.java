/*
 * Checks that a slot change while the client holds no network handler counts one failed packet,
 * logs the null handler once and reports the bridge as no longer operational.
 */
package com.dralator.hotbaroptimizer;

import static com.dralator.hotbaroptimizer.DralatorHotbarOptimizerClient.STATS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.dralator.hotbaroptimizer.net.NetworkBridge;

import net.minecraft.client.MinecraftClient;

import org.junit.jupiter.api.Test;

class BridgeFailureTest {
    @Test
    void sendWithoutNetworkHandlerFailsAndStopsTheBridge() throws Exception {
        HostSession session = new HostSession(null);
        // Clears the handler the session's join has just set, so the send that follows finds none.
        MinecraftClient.getInstance().setNetworkHandler(null);

        session.run("slot 1");

        assertEquals(1, STATS.getPacketsFailed());
        assertEquals(1, session.logged("network handler is null"));
        assertFalse(NetworkBridge.isOperational());
    }
}
