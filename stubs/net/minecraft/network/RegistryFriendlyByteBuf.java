// Stand-in for Minecraft's packet buffer, which no registry here serves. It is the wire between the
// stand-in server and client in one process; the only codec used (StreamCodec.unit) writes no
// bytes, so it holds none.
package net.minecraft.network;

public class RegistryFriendlyByteBuf {
}
