/*
 * Carries two strings, an item instance id and an effect id, from client to server, where they are
 * handed to MercurialScimitarHandler.tryToggle for the player who sent the packet.
 */
package com.fenronex.network;

import com.fenronex.effect.MercurialScimitarHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record ScimitarConfigTogglePacket(String instanceId, String effectId) {
    public static void encode(ScimitarConfigTogglePacket message, FriendlyByteBuf buf) {
        buf.m_130070_(message.instanceId());
        buf.m_130070_(message.effectId());
    }

    public static ScimitarConfigTogglePacket decode(FriendlyByteBuf buf) {
        // Java evaluates constructor arguments left to right, so the first string read becomes
        // instanceId, matching the write order in encode.
        return new ScimitarConfigTogglePacket(buf.m_130277_(), buf.m_130277_());
    }

    public static void handle(ScimitarConfigTogglePacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The toggle is queued onto the server thread, and a null sender makes it do nothing. The
        // packet is marked handled right after queuing, before the work runs.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                MercurialScimitarHandler.tryToggle(player, message.instanceId(), message.effectId());
            }
        });
        context.setPacketHandled(true);
    }
}
