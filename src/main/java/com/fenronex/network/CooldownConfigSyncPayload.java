/*
 * Sends a map from string keys to tick counts as a count followed by key/value pairs, and on
 * receipt hands the rebuilt map to LolCooldownConfigClientData.set on the main thread.
 */
package com.fenronex.network;

import com.fenronex.cooldown.LolCooldownConfigClientData;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record CooldownConfigSyncPayload(Map<String, Integer> ticksByKey) {
    public static void encode(CooldownConfigSyncPayload message, FriendlyByteBuf buffer) {
        // The entry count goes first so decode knows how many pairs to read, and an empty map
        // writes only a zero.
        buffer.m_130130_(message.ticksByKey.size());
        for (Map.Entry<String, Integer> entry : message.ticksByKey.entrySet()) {
            buffer.m_130070_(entry.getKey());
            buffer.m_130130_(entry.getValue());
        }
    }

    public static CooldownConfigSyncPayload decode(FriendlyByteBuf buffer) {
        int size = buffer.m_130242_();
        // A LinkedHashMap keeps the pairs in wire order. If a key arrives twice, the later value
        // overwrites the earlier one and the map ends up smaller than size.
        Map<String, Integer> map = new LinkedHashMap<>(size);
        for (int index = 0; index < size; index++) {
            map.put(buffer.m_130277_(), buffer.m_130242_());
        }
        return new CooldownConfigSyncPayload(map);
    }

    public static void handle(CooldownConfigSyncPayload message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> LolCooldownConfigClientData.set(message.ticksByKey));
        context.setPacketHandled(true);
    }
}
