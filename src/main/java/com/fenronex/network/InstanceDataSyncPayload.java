/*
 * Sends a list of entries, each holding an item id, an instance id, an owner string and a list of
 * string values, in a nested count-prefixed layout. Decode rebuilds the entries in wire order, and
 * handle passes the whole list to InstanceDataClientData.apply on the main thread.
 */
package com.fenronex.network;

import com.fenronex.effect.InstanceDataClientData;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record InstanceDataSyncPayload(List<Entry> entries) {
    public record Entry(String itemId, String instanceId, String owner, List<String> values) {
    }

    public static void encode(InstanceDataSyncPayload message, FriendlyByteBuf buffer) {
        buffer.m_130130_(message.entries.size());
        for (Entry entry : message.entries) {
            buffer.m_130070_(entry.itemId());
            buffer.m_130070_(entry.instanceId());
            buffer.m_130070_(entry.owner());
            // Each entry's values carry their own count prefix, so entries with different numbers
            // of values can share one packet, and an empty value list writes only a zero.
            buffer.m_130130_(entry.values().size());
            for (String value : entry.values()) {
                buffer.m_130070_(value);
            }
        }
    }

    public static InstanceDataSyncPayload decode(FriendlyByteBuf buffer) {
        int count = buffer.m_130242_();
        List<Entry> entries = new ArrayList<>(count);
        for (int index = 0; index < count; index++) {
            // The three strings must be read in the order encode wrote them: item id, instance id,
            // then owner, all before the value count.
            String itemId = buffer.m_130277_();
            String instanceId = buffer.m_130277_();
            String owner = buffer.m_130277_();
            int valueCount = buffer.m_130242_();
            List<String> values = new ArrayList<>(valueCount);
            for (int valueIndex = 0; valueIndex < valueCount; valueIndex++) {
                values.add(buffer.m_130277_());
            }
            entries.add(new Entry(itemId, instanceId, owner, values));
        }
        return new InstanceDataSyncPayload(entries);
    }

    public static void handle(InstanceDataSyncPayload message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> InstanceDataClientData.apply(message.entries));
        context.setPacketHandled(true);
    }
}
