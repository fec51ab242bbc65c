// Stand-in for net.minecraft.server.network.ServerGamePacketListenerImpl. A player's connection; keeps every packet sent to it.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nullable;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer f_9743_;
    private final List<Packet<?>> sent = new ArrayList<>();
    @Nullable
    private Consumer<Packet<?>> receiver;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.f_9743_ = player;
    }

    /** send: records the packet and hands it to the client side, if one is attached. */
    public void m_9829_(Packet<?> packet) {
        this.sent.add(packet);
        if (this.receiver != null) this.receiver.accept(packet);
    }

    /** Attaches the receiving (client) side of this loopback connection. */
    public void setReceiver(@Nullable Consumer<Packet<?>> receiver) {
        this.receiver = receiver;
    }

    /** Every packet sent so far, oldest first. */
    public List<Packet<?>> getSentPackets() {
        return Collections.unmodifiableList(this.sent);
    }

}
