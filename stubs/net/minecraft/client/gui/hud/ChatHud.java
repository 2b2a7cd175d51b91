// Stand-in for the chat HUD, a renderer: each line goes to standard output.
package net.minecraft.client.gui.hud;

import net.minecraft.text.Text;

public class ChatHud {
    public void addMessage(Text message) {
        System.out.println("chat: " + message.getString());
    }
}
