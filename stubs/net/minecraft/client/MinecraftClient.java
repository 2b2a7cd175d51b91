// Stand-in for the Minecraft client, which no registry here serves: only what the mod looks up.
package net.minecraft.client;

import host.StandInHost;
import net.minecraft.client.gui.hud.InGameHud;
import net.minecraft.client.network.ClientPlayNetworkHandler;
import net.minecraft.client.util.Window;

public class MinecraftClient {
    private static MinecraftClient instance;

    private final Window window = new Window(1L);
    private final InGameHud inGameHud = new InGameHud();
    private ClientPlayNetworkHandler networkHandler;

    public MinecraftClient() {
        instance = this;
    }

    public static MinecraftClient getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    /** Null while not connected. */
    public ClientPlayNetworkHandler getNetworkHandler() {
        return networkHandler;
    }

    public void setNetworkHandler(ClientPlayNetworkHandler networkHandler) {
        this.networkHandler = networkHandler;
    }

    public InGameHud getInGameHud() {
        return inGameHud;
    }

    public void tick() {
        // Only runs handlers woven at the tail; the game's tick also advances input, screens and
        // the world.
        StandInHost.inject(this, "tick()V", "TAIL");
    }
}
