/*
 * Sends one float bonus: encode clamps it to zero or above, decode reads it back, and handle
 * stores it in MejaiClientData.
 */
package com.fenronex.network;

import com.fenronex.effect.MejaiClientData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record MejaiSyncPayload(float bonus) {

    public static void encode(MejaiSyncPayload msg, FriendlyByteBuf buf) {
        buf.writeFloat(Math.max(msg.bonus, 0.0F));
    }

    public static MejaiSyncPayload decode(FriendlyByteBuf buf) {
        return new MejaiSyncPayload(buf.readFloat());
    }

    public static void handle(MejaiSyncPayload msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // The update is queued so that it runs on the main thread.
        ctx.enqueueWork(() -> MejaiClientData.set(msg.bonus));
        // The packet is marked handled now; the queued store write happens afterward.
        ctx.setPacketHandled(true);
    }
}
