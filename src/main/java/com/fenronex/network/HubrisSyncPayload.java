/*
 * Sends one float bonus: encode clamps it to zero or above, decode reads it back, and handle
 * passes it to HubrisClientData.
 */
package com.fenronex.network;

import com.fenronex.effect.HubrisClientData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record HubrisSyncPayload(float bonus) {

    public static void encode(HubrisSyncPayload msg, FriendlyByteBuf buf) {
        buf.writeFloat(Math.max(msg.bonus, 0.0F));
    }

    public static HubrisSyncPayload decode(FriendlyByteBuf buf) {
        return new HubrisSyncPayload(buf.readFloat());
    }

    public static void handle(HubrisSyncPayload msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // enqueueWork defers the store update to the main thread.
        ctx.enqueueWork(() -> HubrisClientData.set(msg.bonus));
        // The packet is marked handled before that queued update has run.
        ctx.setPacketHandled(true);
    }
}
