/*
 * Sends a single remaining-tick count and, on receipt, stores it with
 * AbsoluteConfidenceClientData.set on the main thread.
 */
package com.fenronex.network;

import com.fenronex.effect.AbsoluteConfidenceClientData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record AbsoluteConfidenceSyncPayload(int remainingTicks) {
    public static void encode(AbsoluteConfidenceSyncPayload payload, FriendlyByteBuf buf) {
        buf.m_130130_(payload.remainingTicks);
    }

    /**
     * Must read exactly what encode writes, which is one int and nothing more, or the fields would
     * fall out of step.
     */
    public static AbsoluteConfidenceSyncPayload decode(FriendlyByteBuf buf) {
        return new AbsoluteConfidenceSyncPayload(buf.m_130242_());
    }

    public static void handle(AbsoluteConfidenceSyncPayload payload, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // enqueueWork defers the update so the client data is changed on the main thread, not the
        // network thread.
        context.enqueueWork(() -> AbsoluteConfidenceClientData.set(payload.remainingTicks));
        context.setPacketHandled(true);
    }
}
