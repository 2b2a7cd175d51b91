// Stand-in for the game window, which needs a display: it only carries a handle for the keyboard.
package net.minecraft.client.util;

public class Window {
    private final long handle;

    public Window(long handle) {
        this.handle = handle;
    }

    public long getHandle() {
        return handle;
    }
}
