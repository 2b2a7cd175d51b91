// Stand-in for Minecraft's server-side player, which no registry here serves: only the type the
// opt-out send takes.
package net.minecraft.server.level;

public class ServerPlayer {
}
