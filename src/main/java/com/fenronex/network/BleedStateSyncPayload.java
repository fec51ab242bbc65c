/*
 * Sends one bleeding flag and, on receipt, passes it to BleedClientData.setBleeding on the main
 * thread.
 */
package com.fenronex.network;

import com.fenronex.effect.BleedClientData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record BleedStateSyncPayload(boolean bleeding) {
    public static void encode(BleedStateSyncPayload message, FriendlyByteBuf buffer) {
        buffer.writeBoolean(message.bleeding);
    }

    public static BleedStateSyncPayload decode(FriendlyByteBuf buffer) {
        return new BleedStateSyncPayload(buffer.readBoolean());
    }

    public static void handle(BleedStateSyncPayload message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The flag is applied through enqueueWork, so the update runs on the main thread, and
        // setPacketHandled is called without waiting for it.
        context.enqueueWork(() -> BleedClientData.setBleeding(message.bleeding));
        context.setPacketHandled(true);
    }
}
