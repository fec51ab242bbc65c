/*
 * Sends one float bonus: encode writes it clamped to zero or above, decode reads it back, and
 * handle hands it to HeartsteelClientData.
 */
package com.fenronex.network;

import com.fenronex.effect.HeartsteelClientData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record HeartsteelSyncPayload(float bonus) {

    public static void encode(HeartsteelSyncPayload msg, FriendlyByteBuf buf) {
        buf.writeFloat(Math.max(msg.bonus, 0.0F));
    }

    public static HeartsteelSyncPayload decode(FriendlyByteBuf buf) {
        return new HeartsteelSyncPayload(buf.readFloat());
    }

    public static void handle(HeartsteelSyncPayload msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // Queued work runs on the main thread, not the network thread.
        ctx.enqueueWork(() -> HeartsteelClientData.set(msg.bonus));
        // The packet is marked handled at once, even though the store update runs later.
        ctx.setPacketHandled(true);
    }
}
