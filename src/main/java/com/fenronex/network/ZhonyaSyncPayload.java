/*
 * Sends a list of entity UUIDs from server to client, where it is given to
 * ZhonyaClientData.setInvulnerableIds. On the wire it is the count followed by each UUID in list
 * order. An empty list sends only a zero count and reaches the client as an empty list.
 */
package com.fenronex.network;

import com.fenronex.effect.ZhonyaClientData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record ZhonyaSyncPayload(List<UUID> invulnerableIds) {

    public static void encode(ZhonyaSyncPayload message, FriendlyByteBuf buffer) {
        buffer.m_130130_(message.invulnerableIds.size());
        for (UUID id : message.invulnerableIds) {
            buffer.m_130077_(id);
        }
    }

    public static ZhonyaSyncPayload decode(FriendlyByteBuf buffer) {
        // The count sizes the list, and UUIDs are then read in the order encode wrote them.
        int size = buffer.m_130242_();
        List<UUID> ids = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            ids.add(buffer.m_130259_());
        }
        return new ZhonyaSyncPayload(ids);
    }

    public static void handle(ZhonyaSyncPayload message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The list handed to the client store is the one decode built, and the work runs on the
        // client's main thread through enqueueWork.
        context.enqueueWork(() -> ZhonyaClientData.setInvulnerableIds(message.invulnerableIds));
        context.setPacketHandled(true);
    }
}
