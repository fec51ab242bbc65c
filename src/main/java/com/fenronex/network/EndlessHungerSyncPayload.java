/*
 * Carries a stack count and a tick count: encode clamps both to zero or above, decode reads them
 * back, and handle queues a write into EndlessHungerClientData.
 */
package com.fenronex.network;

import com.fenronex.effect.EndlessHungerClientData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record EndlessHungerSyncPayload(int stacks, int remainingTicks) {

    public static void encode(EndlessHungerSyncPayload msg, FriendlyByteBuf buf) {
        buf.m_130130_(Math.max(msg.stacks, 0));
        buf.m_130130_(Math.max(msg.remainingTicks, 0));
    }

    public static EndlessHungerSyncPayload decode(FriendlyByteBuf buf) {
        // Arguments are evaluated left to right, so stacks is read first, which matches the write
        // order in encode.
        return new EndlessHungerSyncPayload(buf.m_130242_(), buf.m_130242_());
    }

    public static void handle(EndlessHungerSyncPayload msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> EndlessHungerClientData.set(msg.stacks, msg.remainingTicks));
        ctx.setPacketHandled(true);
    }
}
