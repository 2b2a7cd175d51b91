// Stand-in for the in-game HUD, a renderer: it only holds the chat HUD.
package net.minecraft.client.gui.hud;

public class InGameHud {
    private final ChatHud chatHud = new ChatHud();

    public ChatHud getChatHud() {
        return chatHud;
    }
}
