// Stand-in for the player's inventory, which no registry here serves: only the slot setter that
// PlayerInventoryMixin targets.
package net.minecraft.entity.player;

import host.StandInHost;

public class PlayerInventory {
    public void setSelectedSlot(int slot) {
        StandInHost.inject(this, "setSelectedSlot(I)V", "HEAD", slot);
    }
}
