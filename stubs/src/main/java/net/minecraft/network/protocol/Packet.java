// Stand-in for net.minecraft.network.protocol.Packet. A message for a listener of type T; the loopback passes the object itself.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
