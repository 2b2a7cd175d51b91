package com.dralator.hotbaroptimizer.mixin;

import com.dralator.hotbaroptimizer.HotbarSyncManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin into PlayerInventory.setSelectedSlot
 * This triggers when the player changes their active hotbar slot.
 */
@Mixin(targets = "net.minecraft.entity.player.PlayerInventory", remap = false)
public class PlayerInventoryMixin {
    /**
     * Inject into setSelectedSlot to detect when user changes slots.
     * The @At("HEAD") ensures we fire before the vanilla action, but we only notify.
     */
    @Inject(method = "setSelectedSlot(I)V", at = @At("HEAD"), remap = false)
    private void dralator$onSelectedSlotChanged(int newSlot, CallbackInfo info) {
        // Fires at HEAD, before vanilla stores the new slot. The callback is never cancelled, so
        // the vanilla slot change always proceeds after this notification.
        HotbarSyncManager.onSelectedSlotChanged(newSlot);
    }
}
