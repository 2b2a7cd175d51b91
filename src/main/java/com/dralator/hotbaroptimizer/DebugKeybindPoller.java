/*
 * Polls the F8 key through reflection on the game client and GLFW and, while it is down, logs the
 * status line built by StatusPrinter. HotbarSyncManager's tick fallback calls it, and a stored
 * timestamp limits checks to one per 250 ms, so a held key logs about four lines a second.
 */
package com.dralator.hotbaroptimizer;

import java.lang.reflect.Method;

final class DebugKeybindPoller {
    /**
     * Time of the last check that got past the gate, in System.nanoTime units; it is set before
     * the key is read, so a failed lookup still waits the full interval.
     */
    private static long lastPollNanos;

    private DebugKeybindPoller() {
    }

    // Writes the status line to the log while F8 is held, checked at most every 250 ms.
    static void poll() {
        long now = System.nanoTime();
        if (now - lastPollNanos < 250_000_000L) {
            return;
        }
        lastPollNanos = now;

        // Every lookup is reflective, so a missing class, method or field, or a null client or
        // window, ends the check silently instead of failing the tick.
        try {
            Class<?> minecraftClientClass = Class.forName("net.minecraft.client.MinecraftClient");
            Object client = minecraftClientClass.getMethod("getInstance").invoke(null);
            if (client == null) {
                return;
            }

            Object window = minecraftClientClass.getMethod("getWindow").invoke(client);
            if (window == null) {
                return;
            }

            long handle = (long) window.getClass().getMethod("getHandle").invoke(window);
            Class<?> glfwClass = Class.forName("org.lwjgl.glfw.GLFW");
            Method getKey = glfwClass.getMethod("glfwGetKey", long.class, int.class);

            // Key code and press state come from GLFW's own constants rather than hard-coded
            // numbers.
            int keyF8 = (int) glfwClass.getField("GLFW_KEY_F8").get(null);
            int pressed = (int) glfwClass.getField("GLFW_PRESS").get(null);

            int state = (int) getKey.invoke(null, handle, keyF8);
            if (state == pressed) {
                StatusPrinter.printToLog();
            }
        } catch (Throwable ignored) {
        }
    }
}
