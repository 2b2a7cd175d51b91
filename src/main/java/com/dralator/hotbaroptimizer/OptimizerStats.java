/*
 * Counters for the sync pipeline: HotbarSyncManager bumps them as switches are handled and
 * StatusPrinter reads them through snapshot. Every increment and read locks the instance, so a
 * snapshot shows all five counts as of one moment.
 */
package com.dralator.hotbaroptimizer;

public final class OptimizerStats {
    private long slotChangesDetected;
    private long packetsAttempted;
    private long packetsSucceeded;
    private long packetsThrottled;
    private long packetsFailed;
    private long lastStatusNanos;

    public synchronized void incrementSlotChangesDetected() {
        this.slotChangesDetected++;
    }

    public synchronized void incrementPacketsAttempted() {
        this.packetsAttempted++;
    }

    public synchronized void incrementPacketsSucceeded() {
        this.packetsSucceeded++;
    }

    public synchronized void incrementPacketsThrottled() {
        this.packetsThrottled++;
    }

    public synchronized void incrementPacketsFailed() {
        this.packetsFailed++;
    }

    public synchronized long getSlotChangesDetected() {
        return slotChangesDetected;
    }

    public synchronized long getPacketsAttempted() {
        return packetsAttempted;
    }

    public synchronized long getPacketsSucceeded() {
        return packetsSucceeded;
    }

    public synchronized long getPacketsThrottled() {
        return packetsThrottled;
    }

    public synchronized long getPacketsFailed() {
        return packetsFailed;
    }

    /**
     * Example: 4 changes, 3 attempts, 2 successes and 1 failure give "slotChanges=4, attempted=3,
     * succeeded=2, throttled=0, failed=1".
     */
    public synchronized String snapshot() {
        return "slotChanges=" + slotChangesDetected
                + ", attempted=" + packetsAttempted
                + ", succeeded=" + packetsSucceeded
                + ", throttled=" + packetsThrottled
                + ", failed=" + packetsFailed;
    }
}
