/*
 * Sends a list of shields from server to client, each an item id string with current and max
 * values. Encode writes the count and then each entry's three fields, and decode reads them back
 * in the same order. On the client each id is resolved through the Forge item registry before the
 * list is handed to ClientShieldData.set.
 */
package com.fenronex.network;

import com.fenronex.shield.ClientShieldData;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

public record ShieldSyncPayload(List<ShieldEntry> shields) {

    public record ShieldEntry(String itemId, float current, float max) {
    }

    public static void encode(ShieldSyncPayload message, FriendlyByteBuf buffer) {
        buffer.m_130130_(message.shields.size());
        for (ShieldEntry entry : message.shields) {
            buffer.m_130070_(entry.itemId);
            buffer.writeFloat(entry.current);
            buffer.writeFloat(entry.max);
        }
    }

    public static ShieldSyncPayload decode(FriendlyByteBuf buffer) {
        // The count read first sizes the list. Each entry is then read as string, current and max,
        // in the order encode wrote them.
        int size = buffer.m_130242_();
        List<ShieldEntry> shields = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            shields.add(new ShieldEntry(
                buffer.m_130277_(),
                buffer.readFloat(),
                buffer.readFloat()
            ));
        }
        return new ShieldSyncPayload(shields);
    }

    public static void handle(ShieldSyncPayload message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Entries whose registry lookup gives null are skipped, so the client list can be shorter
        // than the one sent. ClientShieldData.set is still called when the result is empty, for
        // example when the server sent zero shields.
        context.enqueueWork(() -> {
            IForgeRegistry<Item> items = ForgeRegistries.ITEMS;
            List<ClientShieldData.Entry> entries = new ArrayList<>(message.shields.size());
            for (ShieldEntry entry : message.shields) {
                Item item = items.getValue(ResourceLocation.m_135820_(entry.itemId));
                if (item != null) {
                    entries.add(new ClientShieldData.Entry(item, entry.current, entry.max));
                }
            }
            ClientShieldData.set(entries);
        });
        context.setPacketHandled(true);
    }
}
