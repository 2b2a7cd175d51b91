/*
 * Decides, for each selected-slot change it is told about, whether to send the slot through
 * NetworkBridge, and keeps the outcome in static fields that StatusPrinter reads.
 * onClientTickFallback advances a tick counter that limits sends to one per tick unless config
 * allows more, and markThrottled records a switch held back by safe mode. Each path of
 * onSelectedSlotChanged that runs while optimization is on records a status message, passes it to
 * DebugMessenger and updates the shared OptimizerStats counters.
 */
package com.dralator.hotbaroptimizer;

import com.dralator.hotbaroptimizer.config.ConfigManager;
import com.dralator.hotbaroptimizer.control.SyncPolicy;
import com.dralator.hotbaroptimizer.net.NetworkBridge;

public class HotbarSyncManager {
    /**
     * -1 until the first send, so any slot index from zero up counts as a change on the first
     * call.
     */
    private static int lastSelected = -1;
    private static volatile boolean lastTriggered;
    private static volatile boolean lastSendSucceeded;
    private static volatile boolean lastThrottled;
    private static volatile String lastStatusMessage = "Idle";

    private static volatile long lastSwitchNanos;
    private static volatile int rapidSwitchBurst;

    private static volatile long currentTick;
    /**
     * -1 so the first change can never match currentTick, which starts at zero and only grows.
     */
    private static volatile long lastSentTick = -1;

    public static void init() {
        NetworkBridge.init();
    }

    /**
     * Advances the tick counter that the per-tick limit compares against, then gives the F8 poller
     * its chance to run.
     */
    public static void onClientTickFallback() {
        currentTick++;
        DebugKeybindPoller.poll();
    }

    public static boolean onSelectedSlotChanged(int selectedSlot) {
        if (!SyncPolicy.isOptimizationEnabled()) {
            return false;
        }

        // Cleared at the start of each handled switch, so the failure check below only sees a
        // throttle recorded after this point.
        lastThrottled = false;
        DralatorHotbarOptimizerClient.STATS.incrementSlotChangesDetected();

        if (!NetworkBridge.isOperational()) {
            lastTriggered = false;
            lastSendSucceeded = false;
            lastStatusMessage = "Network bridge not operational";
            DebugMessenger.publishStatus(selectedSlot, false, false, lastStatusMessage);
            return false;
        }

        // Example: with the flag off, a change in tick 7 after a send in tick 7 is refused, while
        // a change in tick 8 goes through.
        if (!ConfigManager.getConfig().allowMultipleSwitchesPerTick && lastSentTick == currentTick) {
            lastTriggered = false;
            lastSendSucceeded = false;
            lastStatusMessage = "Multiple switch blocked for tick " + currentTick;
            DebugMessenger.publishStatus(selectedSlot, false, false, lastStatusMessage);
            return false;
        }

        // lastSelected is updated before sending, so a failed send is not retried when the same
        // slot is reported again; that call takes the unchanged branch.
        if (selectedSlot != lastSelected) {
            lastTriggered = true;
            lastSelected = selectedSlot;
            lastStatusMessage = "Slot change detected: " + selectedSlot;

            updateAdaptiveSafeMode();

            DralatorHotbarOptimizerClient.STATS.incrementPacketsAttempted();
            boolean sent = NetworkBridge.sendSelectedSlot(selectedSlot);
            lastSendSucceeded = sent;
            lastStatusMessage = sent
                    ? ("Packet sent for slot " + selectedSlot)
                    : ("Packet send failed for slot " + selectedSlot);

            // A failed send counts as failed only if it was not marked throttled, so a throttled
            // switch is not also counted as failed.
            if (sent) {
                DralatorHotbarOptimizerClient.STATS.incrementPacketsSucceeded();
            } else if (!lastThrottled) {
                DralatorHotbarOptimizerClient.STATS.incrementPacketsFailed();
            }

            // Stamped whether or not the send worked, so a failure still uses up this tick.
            lastSentTick = currentTick;
            DebugMessenger.publishStatus(selectedSlot, true, sent, lastStatusMessage);
            return sent;
        }

        lastTriggered = false;
        lastSendSucceeded = false;
        lastStatusMessage = "Slot unchanged: " + selectedSlot;
        DebugMessenger.publishStatus(selectedSlot, false, false, lastStatusMessage);
        return false;
    }

    /**
     * Records a switch held back by safe mode as triggered but not sent, bumps the throttled
     * counter and publishes the status.
     */
    public static void markThrottled(int selectedSlot) {
        lastTriggered = true;
        lastSendSucceeded = false;
        lastThrottled = true;
        DralatorHotbarOptimizerClient.STATS.incrementPacketsThrottled();
        lastStatusMessage = "Safe mode throttled slot " + selectedSlot;
        DebugMessenger.publishStatus(selectedSlot, true, false, lastStatusMessage);
    }

    /**
     * Counts back-to-back switches: one under 120 ms after the previous adds to rapidSwitchBurst
     * and a slower one resets it; switches at 0, 80 and 300 ms give 0, 1, then 0.
     */
    private static void updateAdaptiveSafeMode() {
        long now = System.nanoTime();
        // Zero means no switch yet, so the first one only stamps the time.
        if (lastSwitchNanos == 0L) {
            lastSwitchNanos = now;
            rapidSwitchBurst = 0;
            return;
        }

        // Nanoseconds become whole milliseconds by truncation, so a 119.9 ms gap reads as 119 and
        // counts as rapid.
        long deltaMs = (now - lastSwitchNanos) / 1_000_000L;
        lastSwitchNanos = now;

        if (deltaMs < 120L) {
            rapidSwitchBurst++;
        } else {
            rapidSwitchBurst = 0;
        }

    }

    public static boolean wasLastTriggered() {
        return lastTriggered;
    }

    public static boolean wasLastSendSucceeded() {
        return lastSendSucceeded;
    }

    public static boolean wasLastThrottled() {
        return lastThrottled;
    }

    public static int getLastSelected() {
        return lastSelected;
    }

    public static String getLastStatusMessage() {
        return lastStatusMessage;
    }
}
