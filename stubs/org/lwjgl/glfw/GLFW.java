// Stand-in for LWJGL's GLFW, the window and input layer, which needs a display and a keyboard: key
// states are whatever the host set for each window.
package org.lwjgl.glfw;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GLFW {
    public static final int GLFW_RELEASE = 0;
    public static final int GLFW_PRESS = 1;
    public static final int GLFW_KEY_F8 = 297;

    private static final Map<Long, Map<Integer, Integer>> KEY_STATES = new ConcurrentHashMap<>();

    private GLFW() {
    }

    public static int glfwGetKey(long window, int key) {
        return KEY_STATES.getOrDefault(window, Map.of()).getOrDefault(key, GLFW_RELEASE);
    }

    public static void setKeyState(long window, int key, int state) {
        KEY_STATES.computeIfAbsent(window, ignored -> new ConcurrentHashMap<>()).put(key, state);
    }
}
