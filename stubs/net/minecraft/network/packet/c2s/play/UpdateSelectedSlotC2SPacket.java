// Stand-in for Minecraft's selected-slot packet, which no registry here serves.
package net.minecraft.network.packet.c2s.play;

public class UpdateSelectedSlotC2SPacket {
    private final int selectedSlot;

    public UpdateSelectedSlotC2SPacket(int selectedSlot) {
        this.selectedSlot = selectedSlot;
    }

    public int getSelectedSlot() {
        return selectedSlot;
    }
}
