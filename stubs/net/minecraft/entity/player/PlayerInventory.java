// Stand-in for the player's inventory, which no registry here serves: only the selected slot.
package net.minecraft.entity.player;

import host.StandInHost;

public class PlayerInventory {
    private int selectedSlot;

    public void setSelectedSlot(int slot) {
        StandInHost.inject(this, "setSelectedSlot(I)V", "HEAD", slot);
        this.selectedSlot = slot;
    }
}
