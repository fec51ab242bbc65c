/*
 * Sends a list of UUIDs as a count followed by each id, and on receipt passes the decoded list to
 * FrozenClientData.setFrozenIds on the main thread.
 */
package com.fenronex.network;

import com.fenronex.effect.FrozenClientData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record FrozenStateSyncPayload(List<UUID> frozenIds) {
    public static void encode(FrozenStateSyncPayload message, FriendlyByteBuf buffer) {
        buffer.m_130130_(message.frozenIds.size());
        for (UUID id : message.frozenIds) {
            buffer.m_130077_(id);
        }
    }

    public static FrozenStateSyncPayload decode(FriendlyByteBuf buffer) {
        int size = buffer.m_130242_();
        // Ids are added in wire order, so the list mirrors the sender's order. A count of zero
        // yields an empty list, and that list is still handed to setFrozenIds.
        List<UUID> list = new ArrayList<>(size);
        for (int index = 0; index < size; index++) {
            list.add(buffer.m_130259_());
        }
        return new FrozenStateSyncPayload(list);
    }

    public static void handle(FrozenStateSyncPayload message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> FrozenClientData.setFrozenIds(message.frozenIds));
        context.setPacketHandled(true);
    }
}
