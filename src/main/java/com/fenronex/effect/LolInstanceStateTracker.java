/*
 * Keeps the store's owner field for tracked item instances in line with what each server player
 * has equipped, and tells clients when that changes. reconcile first walks the player's equipment
 * slots: each tracked stack gets an instance id written into its NBT if it lacks one, plus a store
 * entry owned by that player. It then walks the store entries still owned by the player and
 * releases those not seen in the slots. The tick handler broadcasts the whole store only when
 * reconcile reports a change, while the login handler always broadcasts.
 */
package com.fenronex.effect;

import com.fenronex.cap.LolEquipmentCapability;
import com.fenronex.cap.LolEquipmentHandler;
import com.fenronex.item.LolItemsGenerated;
import com.fenronex.item.LolSpecialItems;
import com.fenronex.network.LolNetwork;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 实例数据状态追踪器。
 *
 * 把玩家装备栏中受追踪物品的拥有权同步到 {@link LolItemDataStore}：
 *   - 装备中的实例 → entry.owner 设为该玩家 UUID
 *   - 该玩家名下但已不在装备栏的实例 → entry.owner 清空；若 values 全为 0 或空则删除条目
 *
 * 触发源：
 *   - PlayerTickEvent：每 tick 对齐一次，有变化时广播
 *   - PlayerLoggedInEvent：上线重新对齐装备状态并广播
 */
public final class LolInstanceStateTracker {

    private LolInstanceStateTracker() {}

    /**
     * Built on the first call to tracked(). Being volatile, a thread sees either null or the
     * finished list; threads racing on first use each build an equal list, and the last write
     * wins.
     */
    private static volatile List<Item> trackedItems;

    private static List<Item> tracked() {
        List<Item> cache = trackedItems;
        if (cache == null) {
            cache = List.of(
                    LolItemsGenerated.HUBRIS.get(),
                    LolItemsGenerated.HEARTSTEEL.get(),
                    LolItemsGenerated.MEJAI_SOULSTEALER.get(),
                    LolItemsGenerated.ENDLESS_HUNGER.get(),
                    LolItemsGenerated.UNENDING_DESPAIR.get(),
                    LolItemsGenerated.MERCURIAL_SCIMITAR.get(),
                    LolSpecialItems.OSHIRIS_ABSOLUTE_CONFIDENCE.get(),
                    LolSpecialItems.AATROX_GREATSWORD.get()
            );
            trackedItems = cache;
        }
        return cache;
    }

    public static boolean isTracked(ItemStack stack) {
        // Only the item type decides. The instance tag and the stack count are not consulted.
        return !stack.m_41619_() && tracked().contains(stack.m_41720_());
    }

    /**
     * 把玩家装备栏内的 owner/instanceId 与 store 拉平，有变化时保存。
     * @return true 表示发生了改变，调用方需要广播。
     */
    public static boolean reconcile(ServerPlayer player) {
        LolItemDataStore.ensureLoaded();
        String selfUuid = player.m_20148_().toString();
        boolean changed = false;
        LolEquipmentHandler handler = LolEquipmentCapability.getHandler(player);

        // 遍历装备，存在
        Set<String> equippedItemIds = new HashSet<>();
        if (handler != null) {
            for (int i = 0; i < handler.getSlots(); i++) {
                ItemStack stack = handler.getStackInSlot(i);
                if (!isTracked(stack)) continue;

                // Writes a fresh UUID into an untagged stack, so a tracked item's NBT changes on
                // the first tick it sits in a slot, and the id then travels with the stack.
                String id = LolItemDataStore.ensureInstanceId(stack);
                equippedItemIds.add(id);
                // Must run before setOwnerQuiet, which does nothing and returns false for an
                // unknown id; without it a newly tagged stack would never get an owner.
                LolItemDataStore.getOrCreate(LolItemDataStore.itemId(stack.m_41720_()), id);
                // An entry already owned by this player reports no change, so steady-state ticks
                // neither save nor broadcast. An owner stored for another player is overwritten.
                if (LolItemDataStore.setOwnerQuiet(id, selfUuid)) changed = true;
            }
        }

        // 遍历存储，未装备
        for (LolItemDataStore.Entry entry : LolItemDataStore.listOwnedBy(selfUuid)) {
            if (equippedItemIds.contains(entry.instanceId)) continue;
            LolItemDataStore.setOwnerQuiet(entry.instanceId, "");
            // This is always a real change, because the entry's owner equalled this player's
            // non-empty UUID.
            changed = true;
            // An entry with no owner and no data would be skipped by save anyway; removing it also
            // keeps it out of the client snapshot.
            if (LolItemDataStore.valuesAllZeroOrEmpty(entry)) LolItemDataStore.removeQuiet(entry.instanceId);
        }

        // A single save covers both loops, since the Quiet setters never write to disk.
        if (changed) LolItemDataStore.save();
        return changed;
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // PlayerTickEvent fires in both the START and END phases, so handling only END runs
        // reconcile once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        // The store is only touched for ServerPlayer instances.
        if (!(event.player instanceof ServerPlayer sp)) return;
        if (reconcile(sp)) {
            MinecraftServer server = sp.m_20194_();
            if (server != null) LolNetwork.broadcastInstanceData(server);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        // The result is ignored because the joining player needs the full data even when nothing
        // changed.
        reconcile(sp);
        MinecraftServer server = sp.m_20194_();
        if (server != null) LolNetwork.broadcastInstanceData(server);
    }

    /** 服务器启动时预热 store. */
    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        LolItemDataStore.ensureLoaded();
    }
}
