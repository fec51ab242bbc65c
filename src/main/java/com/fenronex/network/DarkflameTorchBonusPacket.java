/*
 * Sends one target count and, on receipt, hands it to
 * DarkflameTorchClientData.setActiveTargetCount on the main thread.
 */
package com.fenronex.network;

import com.fenronex.effect.DarkflameTorchClientData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record DarkflameTorchBonusPacket(int targetCount) {

    public static void encode(DarkflameTorchBonusPacket message, FriendlyByteBuf buffer) {
        buffer.m_130130_(message.targetCount);
    }

    /**
     * Reads the single int written by encode, so adding a field means changing both methods in the
     * same order.
     */
    public static DarkflameTorchBonusPacket decode(FriendlyByteBuf buffer) {
        return new DarkflameTorchBonusPacket(buffer.m_130242_());
    }

    public static void handle(DarkflameTorchBonusPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The value is set through enqueueWork, so it lands on the main thread rather than the
        // network thread.
        context.enqueueWork(() -> DarkflameTorchClientData.setActiveTargetCount(message.targetCount));
        context.setPacketHandled(true);
    }
}
