// Plain stand-in for the game's server: it holds the connected player and prints the
// selected-slot packets it receives.
package net.minecraft.server;

import net.minecraft.network.packet.c2s.play.UpdateSelectedSlotC2SPacket;
import net.minecraft.server.level.ServerPlayer;

public class MinecraftServer {
    private ServerPlayer player;

    public void connect() {
        player = new ServerPlayer();
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public void handle(Object packet) {
        if (packet instanceof UpdateSelectedSlotC2SPacket selected) {
            System.out.println("server: selected slot " + selected.getSelectedSlot());
        }
    }
}
