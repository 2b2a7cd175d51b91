package com.dralator.hotbaroptimizer.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.dralator.hotbaroptimizer.config.ConfigManager;

import net.minecraft.client.MinecraftClient;
import net.minecraft.client.network.ClientPlayNetworkHandler;
import net.minecraft.network.packet.c2s.play.UpdateSelectedSlotC2SPacket;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

/** The bridge resolves itself on its first send here, against the handler the client holds then. */
class NetworkBridgeTest {
    record SelectedSlotS2CPacket(int slot) {
    }

    /** Like the game's handler, it has callbacks for the server's packets beside its send method. */
    static class JoinedHandler extends ClientPlayNetworkHandler {
        JoinedHandler(MinecraftServer server) {
            super(server);
        }

        public void onSelectedSlot(SelectedSlotS2CPacket packet) {
        }
    }

    @Test
    void slotPacketGoesToTheSendMethodNotAnIncomingCallback() {
        List<Object> handled = new ArrayList<>();
        MinecraftServer server = new MinecraftServer() {
            @Override
            public void handle(Object packet) {
                handled.add(packet);
            }
        };
        new MinecraftClient().setNetworkHandler(new JoinedHandler(server));
        ConfigManager.getConfig().safeMode = false;

        assertTrue(NetworkBridge.sendSelectedSlot(3));
        assertEquals(1, handled.size());
        assertEquals(3, ((UpdateSelectedSlotC2SPacket) handled.get(0)).getSelectedSlot());
    }
}
