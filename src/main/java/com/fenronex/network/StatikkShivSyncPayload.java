/*
 * Carries a dimension id, a duration in ticks and a list of arcs from server to client, where they
 * are passed to StatikkShivClientData.add. Each arc is a pair of int entity ids. Fields go on the
 * wire as dimension, duration, arc count, then each arc's from and to ids, and decode reads them
 * in that same order.
 */
package com.fenronex.network;

import com.fenronex.effect.StatikkShivClientData;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;

public record StatikkShivSyncPayload(ResourceLocation dimension, int durationTicks, List<ArcEntry> arcs) {

    /**
     * Entities are named only by int entity id, so the receiver must look them up itself.
     */
    public record ArcEntry(int fromEntityId, int toEntityId) {
    }

    public static void encode(StatikkShivSyncPayload message, FriendlyByteBuf buffer) {
        buffer.m_130085_(message.dimension);
        buffer.m_130130_(message.durationTicks);
        buffer.m_130130_(message.arcs.size());
        for (ArcEntry arc : message.arcs) {
            buffer.m_130130_(arc.fromEntityId());
            buffer.m_130130_(arc.toEntityId());
        }
    }

    public static StatikkShivSyncPayload decode(FriendlyByteBuf buffer) {
        ResourceLocation dimension = buffer.m_130281_();
        int durationTicks = buffer.m_130242_();
        int size = buffer.m_130242_();
        // Each ArcEntry reads fromEntityId before toEntityId, because arguments are evaluated left
        // to right, which matches the write order in encode.
        List<ArcEntry> arcs = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            arcs.add(new ArcEntry(buffer.m_130242_(), buffer.m_130242_()));
        }
        return new StatikkShivSyncPayload(dimension, durationTicks, arcs);
    }

    public static void handle(StatikkShivSyncPayload message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> StatikkShivClientData.add(message.dimension, message.durationTicks, message.arcs));
        context.setPacketHandled(true);
    }
}
