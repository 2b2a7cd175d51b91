/*
 * Calls HotbarSyncManager.onClientTickFallback at the end of each MinecraftClient tick, after its
 * own tick logic has run; remap=false matches the target and method names exactly as written.
 */
package com.dralator.hotbaroptimizer.mixin;

import com.dralator.hotbaroptimizer.HotbarSyncManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.minecraft.client.MinecraftClient", remap = false)
public class MinecraftClientTickMixin {
    @Inject(method = "tick()V", at = @At("TAIL"), remap = false)
    private void dralator$afterClientTick(CallbackInfo ci) {
        HotbarSyncManager.onClientTickFallback();
    }
}
