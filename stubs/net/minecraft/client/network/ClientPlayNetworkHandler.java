// Stand-in for the client's play connection, which no registry here serves: packets go to the
// stand-in server in the same process.
package net.minecraft.client.network;

import net.minecraft.server.MinecraftServer;

public class ClientPlayNetworkHandler {
    private final MinecraftServer server;

    public ClientPlayNetworkHandler(MinecraftServer server) {
        this.server = server;
    }

    public void sendPacket(Object packet) {
        server.handle(packet);
    }
}
