/*
 * Sends the selected hotbar slot to the server by finding, through reflection, the client
 * singleton, its network handler, a packet class built from one slot argument, and a method that
 * sends it. init resolves and caches these once. sendSelectedSlot calls init if needed, rereads
 * the config on every call, optionally rate-limits, then builds and sends a packet. Any failed
 * lookup or send clears the shared operational flag, and since init runs only once, nothing in
 * this class turns it back on. The throttling counters are plain statics shared by every caller.
 */
package com.dralator.hotbaroptimizer.net;

import com.dralator.hotbaroptimizer.DralatorHotbarOptimizerClient;
import com.dralator.hotbaroptimizer.HotbarSyncManager;
import com.dralator.hotbaroptimizer.config.ConfigManager;
import com.dralator.hotbaroptimizer.config.HotbarOptimizerConfig;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Minimal abstraction for sending the selected-slot packet to the server.
 * Uses reflection to support version differences.
 */
public final class NetworkBridge {
    private NetworkBridge() {}

    // Runtime state flags
    private static volatile boolean operational = false;
    /**
     * Set at the start of init rather than the end, so a failed or partial resolution is never
     * retried.
     */
    private static volatile boolean reflectionInitialized = false;
    /**
     * safeMode, debug and reflectionDiagnostics mirror the config and are rewritten by
     * applyRuntimeConfig on every send; these initial values hold only until the first read, or
     * are restored when that read throws inside init.
     */
    private static volatile boolean safeMode = true;
    private static volatile boolean debug = false;
    private static volatile boolean reflectionDiagnostics = true;
    /**
     * Built once at the end of init, so the safeMode and debug values it records are those from
     * init time, not from later refreshes.
     */
    private static volatile String runtimeReport = "uninitialized";

    // Reflection cache
    private static Class<?> mcClientClass;
    /**
     * When null, sendSelectedSlot falls back to reading a static field named instance.
     */
    private static Method mcGetInstance;
    private static Method mcGetNetworkHandler;
    /**
     * Used only when no public getNetworkHandler exists; it is made accessible because
     * getDeclaredField can return a non-public field.
     */
    private static Field mcNetworkHandlerField;

    private static Class<?> packetClass;
    private static Constructor<?> packetCtor;
    private static Method sendPacketMethod;
    /**
     * The handler method wins when resolved, and the connection method is searched for only when
     * the handler method is missing.
     */
    private static Method sendPacketViaConnectionMethod;

    // Safe mode throttling state
    private static long lastSendTimeNanos = 0L;
    /**
     * lastSendTimeNanos holds the nanoTime of the last send that passed the throttle, with 0
     * meaning none yet; rapidSendBurst counts closely spaced sends and stays between 0 and 20.
     */
    private static long rapidSendBurst = 0L;

    public static void init() {
        // Because the flag is already set, every later call returns here, including after the
        // early return when MinecraftClient is missing.
        if (reflectionInitialized) return;
        reflectionInitialized = true;

        try {
            // Config is read first so reflectionDiagnostics already decides whether the
            // logResolved calls below write anything.
            applyRuntimeConfig();
        } catch (Throwable ignored) {
            safeMode = true;
            debug = false;
            reflectionDiagnostics = true;
        }

        // Candidate packet class names to inspect
        String[] candidateClasses = new String[]{
            "net.minecraft.network.packet.c2s.play.UpdateSelectedSlotC2SPacket",
            "net.minecraft.network.packet.c2s.play.SelectHotbarSlotPacket",
            "net.minecraft.network.packet.c2s.play.HandledScreenPacket",
            "net.minecraft.class_2879"
        };

        // Resolve MinecraftClient and possible getters/fields
        try {
            // A missing class ends init here with operational false and the packet and send
            // methods left unresolved.
            mcClientClass = Class.forName("net.minecraft.client.MinecraftClient");
            logResolved("MinecraftClient", mcClientClass.getName());
            // prefer getInstance()
            try {
                mcGetInstance = mcClientClass.getMethod("getInstance");
                logResolved("MinecraftClient.getInstance", mcGetInstance.toString());
            } catch (NoSuchMethodException ignored) {
                mcGetInstance = null;
            }

            // try getNetworkHandler() or field networkHandler
            try {
                // getMethod finds only public methods; when none is named getNetworkHandler the
                // declared field is tried instead, so at most one of getter and field is set.
                mcGetNetworkHandler = mcClientClass.getMethod("getNetworkHandler");
                logResolved("MinecraftClient.getNetworkHandler", mcGetNetworkHandler.toString());
            } catch (NoSuchMethodException ignored) {
                mcGetNetworkHandler = null;
                try {
                    mcNetworkHandlerField = mcClientClass.getDeclaredField("networkHandler");
                    mcNetworkHandlerField.setAccessible(true);
                    logResolved("MinecraftClient.networkHandlerField", mcNetworkHandlerField.toString());
                } catch (NoSuchFieldException ignored2) {
                    mcNetworkHandlerField = null;
                }
            }

        } catch (ClassNotFoundException e) {
            // If MC client classes are not present we can't do network sends
            DralatorHotbarOptimizerClient.LOGGER.warning("NetworkBridge: MinecraftClient class not found via reflection; disabling optimizer");
            operational = false;
            return;
        }

        // Find a packet candidate
        for (String cn : candidateClasses) {
            try {
                Class<?> pc = Class.forName(cn);
                logResolved("SelectedSlotPacketClass", pc.getName());
                // look for constructor accepting a single short/int/byte/Integer
                for (Constructor<?> ctor : pc.getDeclaredConstructors()) {
                    Class<?>[] pt = ctor.getParameterTypes();
                    // Takes the first declared constructor with exactly one int, short, byte or
                    // Integer parameter; getDeclaredConstructors returns them in no fixed order,
                    // so with several matches the choice is unspecified.
                    if (pt.length == 1 && (pt[0] == int.class || pt[0] == short.class || pt[0] == byte.class || pt[0] == Integer.class)) {
                        packetClass = pc;
                        packetCtor = ctor;
                        packetCtor.setAccessible(true);
                        logResolved("SelectedSlotPacketCtor", packetCtor.toString());
                        break;
                    }
                }
                // packetClass is set only together with a matching constructor, so a class found
                // without one falls through to the next candidate name.
                if (packetClass != null) break;
            } catch (ClassNotFoundException ignored) {
            }
        }

        // Resolve method to send packet on the network handler
        try {
            Object mcInstance = null;
            if (mcGetInstance != null) {
                try { mcInstance = mcGetInstance.invoke(null); } catch (Throwable ignored) {}
            }

            Class<?> nhClass = null;
            if (mcGetNetworkHandler != null && mcInstance != null) {
                try {
                    Object nh = mcGetNetworkHandler.invoke(mcInstance);
                    if (nh != null) nhClass = nh.getClass();
                } catch (Throwable ignored) {}
            }
            // At init the client may have no network handler yet, for example before joining a
            // world; the handler class is then looked up by name instead of taken from the live
            // object's runtime class.
            if (nhClass == null) {
                // fallback to class reference type
                try { nhClass = Class.forName("net.minecraft.client.network.ClientPlayNetworkHandler"); } catch (ClassNotFoundException ignored) {}
            }

            if (nhClass != null) {
                logResolved("NetworkHandlerClass", nhClass.getName());
                // search one-argument methods that accept the slot packet, named sendPacket or taking
                // a packet type; incoming-packet callbacks take other packet types and are skipped
                for (Method m : nhClass.getMethods()) {
                    String name = m.getName().toLowerCase();
                    // getMethods includes inherited public methods. A method qualifies when its
                    // one parameter is packetClass or a supertype, and either its name contains
                    // sendpacket or that parameter type's name contains packet; the first match in
                    // getMethods order is kept.
                    if (m.getParameterCount() == 1 && m.getParameterTypes()[0].isAssignableFrom(packetClass)
                        && (name.contains("sendpacket") || m.getParameterTypes()[0].getName().toLowerCase().contains("packet"))) {
                        sendPacketMethod = m;
                        sendPacketMethod.setAccessible(true);
                        logResolved("NetworkHandlerSendMethod", sendPacketMethod.toString());
                        break;
                    }
                }

                // fallback: try ClientConnection.send
                if (sendPacketMethod == null) {
                    try {
                        Class<?> connClass = Class.forName("net.minecraft.network.ClientConnection");
                        for (Method m : connClass.getMethods()) {
                            // Keeps the first public one-argument method whose name contains send,
                            // in getMethods order, without checking its parameter type.
                            if (m.getName().toLowerCase().contains("send") && m.getParameterCount() == 1) {
                                sendPacketViaConnectionMethod = m;
                                sendPacketViaConnectionMethod.setAccessible(true);
                                logResolved("ClientConnectionSendMethod", sendPacketViaConnectionMethod.toString());
                                break;
                            }
                        }
                    } catch (Throwable ignored) {}
                }
            }

        } catch (Throwable ignored) {
        }

        // mcGetInstance is not required because sendSelectedSlot can read a static instance field
        // instead. Example: a constructor and getNetworkHandler resolved but no send method found
        // still leaves operational false.
        operational = packetClass != null && packetCtor != null && (mcGetNetworkHandler != null || mcNetworkHandlerField != null) && (sendPacketMethod != null || sendPacketViaConnectionMethod != null);

        if (!operational) {
            DralatorHotbarOptimizerClient.LOGGER.warning("NetworkBridge: Reflection initialization incomplete — optimizer will be disabled until mapping-specific hooks are implemented.");
        }
        runtimeReport = buildRuntimeReport();
        if (reflectionDiagnostics) {
            DralatorHotbarOptimizerClient.LOGGER.fine(runtimeReport);
        }
    }

    public static boolean isOperational() {
        return operational;
    }

    /**
     * Attempt to send selected slot packet. Returns true on success.
     * Includes safe mode throttling of rapid sends.
     */
    public static boolean sendSelectedSlot(int slot) {
        // Resolves lazily on first use, then refreshes the config flags on every call, so changing
        // safeMode or debug takes effect on the next send.
        if (!reflectionInitialized) init();
        applyRuntimeConfig();

        // Once false, every call returns here; any failed lookup or send below clears it, and only
        // init sets it, which runs once.
        if (!operational) {
            if (debug) DralatorHotbarOptimizerClient.LOGGER.fine(String.format("NetworkBridge: not operational, skipping send for slot %d", slot));
            return false;
        }

        // Safe mode: rate-limit sends
        if (safeMode) {
            long now = System.nanoTime();
            long configuredDelay = Math.max(0, ConfigManager.getConfig().syncDelayMs);
            // The gap grows 12 ms per burst step, capped at 150 ms extra, and the total is capped
            // at 250 ms. With syncDelayMs 50: burst 0 gives 50 ms, burst 5 gives 110 ms, burst 20
            // gives 200 ms; with syncDelayMs 200 and burst 20, 350 is capped to 250.
            long minDelayMs = Math.min(250L, configuredDelay + Math.min(150L, rapidSendBurst * 12L));
            long minDelayNanos = minDelayMs * 1_000_000L;

            // If sending too rapidly, throttle
            if (now - lastSendTimeNanos < minDelayNanos) {
                if (debug) DralatorHotbarOptimizerClient.LOGGER.fine(String.format("NetworkBridge: safeMode throttled slot %d (delay=%dms, burst=%d)", slot, minDelayMs, rapidSendBurst));
                HotbarSyncManager.markThrottled(slot);
                return false;
            }

            // Detect rapid slot changes
            if (lastSendTimeNanos != 0L && (now - lastSendTimeNanos) < (configuredDelay * 2L * 1_000_000L)) {
                rapidSendBurst = Math.min(rapidSendBurst + 1, 20);
            } else {
                rapidSendBurst = Math.max(0, rapidSendBurst - 1);
            }

            // Recorded before the packet is built or sent, so a send that then fails still counts
            // toward the throttle.
            lastSendTimeNanos = now;
        }

        try {
            Object mcInstance = null;
            // Uses the getter cached at init when present; otherwise reads a static field named
            // instance, and any error there leaves mcInstance null.
            if (mcGetInstance != null) {
                mcInstance = mcGetInstance.invoke(null);
            } else {
                try {
                    Field inst = mcClientClass.getDeclaredField("instance");
                    inst.setAccessible(true);
                    mcInstance = inst.get(null);
                } catch (Throwable ignored) {}
            }

            // A null client here, or a null handler below, disables the bridge for good instead of
            // skipping one send, since init does not run again.
            if (mcInstance == null) {
                DralatorHotbarOptimizerClient.LOGGER.warning("NetworkBridge: Could not obtain MinecraftClient instance; disabling optimizer");
                operational = false;
                return false;
            }

            Object networkHandler = null;
            if (mcGetNetworkHandler != null) {
                networkHandler = mcGetNetworkHandler.invoke(mcInstance);
            } else if (mcNetworkHandlerField != null) {
                networkHandler = mcNetworkHandlerField.get(mcInstance);
            }

            if (networkHandler == null) {
                DralatorHotbarOptimizerClient.LOGGER.warning("NetworkBridge: network handler is null; disabling optimizer");
                operational = false;
                return false;
            }

            // Create packet instance using resolved constructor. Prefer the
            // constructor parameter type (short/byte/int) rather than detecting
            // the packet class name because names may be obfuscated.
            Object packetInstance = null;
            if (packetCtor != null) {
                // The slot is converted to the constructor's parameter type; narrowing keeps the
                // low bits, so slot 300 becomes byte 44, while slots 0 to 8 pass unchanged. int
                // and Integer both receive the boxed int.
                Class<?> param = packetCtor.getParameterTypes()[0];
                Object argSlot;
                if (param == short.class) {
                    argSlot = (short) slot;
                } else if (param == byte.class) {
                    argSlot = (byte) slot;
                } else {
                    // int or Integer
                    argSlot = slot;
                }
                packetInstance = packetCtor.newInstance(argSlot);
            }

            if (packetInstance == null) {
                DralatorHotbarOptimizerClient.LOGGER.warning("NetworkBridge: failed to construct packet instance; disabling optimizer");
                operational = false;
                return false;
            }

            // Send via network handler or connection
            if (sendPacketMethod != null) {
                // operational guarantees one of the two send methods is resolved, so one branch
                // always runs.
                sendPacketMethod.invoke(networkHandler, packetInstance);
            } else if (sendPacketViaConnectionMethod != null) {
                // invoke on the handler's connection
                Object connection = networkHandler.getClass().getMethod("getConnection").invoke(networkHandler);
                sendPacketViaConnectionMethod.invoke(connection, packetInstance);
            }

            if (debug) DralatorHotbarOptimizerClient.LOGGER.fine(String.format("NetworkBridge: sent slot %d packet via reflection", slot));
            return true;
        } catch (Throwable t) {
            // On failure, disable operation and log as warning
            DralatorHotbarOptimizerClient.LOGGER.warning("NetworkBridge: reflection send failed: " + t.toString());
            // Any exception from the reflective calls disables the bridge, including an
            // InvocationTargetException wrapping one thrown by the constructor or send method.
            operational = false;
            return false;
        }
    }

    /**
     * Returns the text built at the end of init, or uninitialized before init has run; it is not
     * rebuilt when the config or operational changes later.
     */
    public static String getRuntimeReport() {
        return runtimeReport;
    }

    /**
     * Rereads safeMode, debug and reflectionDiagnostics without resolving anything or rebuilding
     * the runtime report.
     */
    public static void refreshRuntimeConfig() {
        applyRuntimeConfig();
    }

    /**
     * Writes at fine level, so the entries appear only if the logger is configured to show that
     * level.
     */
    private static void logResolved(String key, String value) {
        if (reflectionDiagnostics) {
            DralatorHotbarOptimizerClient.LOGGER.fine("NetworkBridge resolved " + key + " -> " + value);
        }
    }

    private static String buildRuntimeReport() {
        return "NetworkBridge report: packetClass=" + nameOf(packetClass)
            + ", packetCtor=" + nameOf(packetCtor)
            + ", networkHandlerGetter=" + nameOf(mcGetNetworkHandler)
            + ", networkHandlerField=" + nameOf(mcNetworkHandlerField)
            + ", sendPacketMethod=" + nameOf(sendPacketMethod)
            + ", connectionSendMethod=" + nameOf(sendPacketViaConnectionMethod)
            + ", safeMode=" + safeMode
            + ", debug=" + debug
            + ", operational=" + operational;
    }

    /**
     * Shows unresolved cache entries as <unresolved> so the report makes clear which lookup
     * failed.
     */
    private static String nameOf(Object value) {
        return value == null ? "<unresolved>" : value.toString();
    }

    private static void applyRuntimeConfig() {
        HotbarOptimizerConfig config = ConfigManager.getConfig();
        safeMode = config.safeMode;
        debug = config.debugLogging;
        reflectionDiagnostics = config.reflectionDiagnostics;
    }
}
