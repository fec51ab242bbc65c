/*
 * Sends a list of UUIDs as a count followed by each id, and on receipt passes the decoded list to
 * EdgeOfNightClientData.setArmedIds on the main thread.
 */
package com.fenronex.network;

import com.fenronex.effect.EdgeOfNightClientData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record EdgeOfNightSyncPayload(List<UUID> armedIds) {
    public static void encode(EdgeOfNightSyncPayload message, FriendlyByteBuf buffer) {
        buffer.m_130130_(message.armedIds.size());
        for (UUID id : message.armedIds) {
            buffer.m_130077_(id);
        }
    }

    public static EdgeOfNightSyncPayload decode(FriendlyByteBuf buffer) {
        // This is the count that encode wrote first. A count of zero yields an empty list, and
        // that list is still passed on to setArmedIds.
        int size = buffer.m_130242_();
        List<UUID> list = new ArrayList<>(size);
        for (int index = 0; index < size; index++) {
            list.add(buffer.m_130259_());
        }
        return new EdgeOfNightSyncPayload(list);
    }

    public static void handle(EdgeOfNightSyncPayload message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> EdgeOfNightClientData.setArmedIds(message.armedIds));
        context.setPacketHandled(true);
    }
}
