// Stand-in for Minecraft's server-side player, which no registry here serves.
package net.minecraft.server.level;

public class ServerPlayer {
    private int selectedSlot;

    public void setSelectedSlot(int selectedSlot) {
        this.selectedSlot = selectedSlot;
    }
}
