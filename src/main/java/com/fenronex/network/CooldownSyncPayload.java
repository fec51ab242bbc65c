/*
 * Sends a list of per-item cooldown entries, each an item id string, remaining ticks and an active
 * flag, as a count-prefixed sequence. Decode rebuilds the list in wire order. On the main thread,
 * handle then resolves each id against the Forge item registry and passes
 * LolCooldownClientData.set a map keyed by Item.
 */
package com.fenronex.network;

import com.fenronex.cooldown.LolCooldownClientData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

public record CooldownSyncPayload(List<CooldownEntry> entries) {
    /**
     * This is the wire form of one cooldown, and it keeps the item as a string so decoding needs
     * no registry lookup.
     */
    public record CooldownEntry(String itemId, int remainingTicks, boolean active) {
    }

    public static void encode(CooldownSyncPayload message, FriendlyByteBuf buffer) {
        buffer.m_130130_(message.entries.size());
        for (CooldownEntry entry : message.entries) {
            buffer.m_130070_(entry.itemId);
            buffer.m_130130_(entry.remainingTicks);
            buffer.writeBoolean(entry.active);
        }
    }

    public static CooldownSyncPayload decode(FriendlyByteBuf buffer) {
        int size = buffer.m_130242_();
        List<CooldownEntry> entries = new ArrayList<>(size);
        for (int index = 0; index < size; index++) {
            entries.add(new CooldownEntry(buffer.m_130277_(), buffer.m_130242_(), buffer.readBoolean()));
        }
        return new CooldownSyncPayload(entries);
    }

    public static void handle(CooldownSyncPayload message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            IForgeRegistry<Item> items = ForgeRegistries.ITEMS;
            // The map is sized to the entry count. If two ids resolve to the same Item, only the
            // last entry's values remain.
            Map<Item, LolCooldownClientData.Entry> cooldowns = new HashMap<>(message.entries.size());
            for (CooldownEntry entry : message.entries) {
                Item item = items.getValue(ResourceLocation.m_135820_(entry.itemId));
                // An entry whose lookup returns null is dropped rather than failing the whole
                // packet, so the map given to set can hold fewer entries than were sent.
                if (item != null) {
                    cooldowns.put(item, new LolCooldownClientData.Entry(entry.remainingTicks, entry.active));
                }
            }
            LolCooldownClientData.set(cooldowns);
        });
        context.setPacketHandled(true);
    }
}
