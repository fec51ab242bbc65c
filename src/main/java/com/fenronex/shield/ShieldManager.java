package com.fenronex.shield;

import com.fenronex.network.LolNetwork;
import com.fenronex.network.ShieldSyncPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Server-authoritative store of every {@link ShieldData shield} currently
 * protecting each player.
 *
 * <p><b>Ordering.</b> Each player's shields are kept newest-first
 * ({@link List#add(int, Object) add(0, …)}): a freshly granted shield is
 * inserted ahead of all older ones, so incoming damage depletes the newest
 * shield first.
 *
 * <p><b>Lifecycle.</b> Re-granting from the same item replaces that item's
 * shield (it does not stack a duplicate). Shields are cleared on death and
 * on logout. Timed shields are swept out by the server-tick handler once they
 * expire. Every mutation is pushed to the affected client via
 * {@link ShieldSyncPayload}.
 */
public final class ShieldManager {

    /** Shields per player UUID, newest-first. */
    private static final Map<UUID, List<ShieldData>> SHIELDS = new HashMap<>();

    private ShieldManager() {
    }

    // ---- Queries ----

    /** Whether the player is currently protected by a shield from this item. */
    public static boolean hasShieldFrom(Player player, Item item) {
        List<ShieldData> list = SHIELDS.get(player.m_20148_());
        if (list == null) {
            return false;
        }
        for (ShieldData s : list) {
            // Items are matched by identity (==), the same rule used by every lookup and removal
            // here.
            if (s.item() == item) {
                return true;
            }
        }
        return false;
    }

    /** Remaining absorption of this item's shield, or 0 if it doesn't shield the player. */
    public static float shieldCurrent(Player player, Item item) {
        List<ShieldData> list = SHIELDS.get(player.m_20148_());
        if (list == null) {
            return 0f;
        }
        for (ShieldData s : list) {
            if (s.item() == item) {
                return s.current();
            }
        }
        return 0f;
    }

    // ---- Mutation ----

    /**
     * Grants a shield of {@code amount} absorption from {@code item}. Replaces
     * any existing shield from the same item and inserts ahead of all other
     * shields so it is consumed first. {@code durationTicks <= 0} means the
     * shield never expires.
     */
    public static void addShield(Player player, Item item, float amount, int durationTicks) {
        // Non-positive amounts and non-server players are ignored, so client-side calls never
        // touch the map.
        if (amount <= 0f || !(player instanceof ServerPlayer serverPlayer)) {
            return;
        }
        List<ShieldData> list = SHIELDS.computeIfAbsent(serverPlayer.m_20148_(), k -> new ArrayList<>());
        // Removing before inserting keeps at most one entry per item. refillShield and
        // shieldCurrent rely on this when they stop at the first match.
        list.removeIf(s -> s.item() == item);
        // Worked example: game time 1000 with durationTicks 160 gives expiry 1160. Zero or
        // negative durations get the never-expires sentinel.
        long expiry = durationTicks > 0 ? serverPlayer.m_9236_().m_46467_() + durationTicks : Long.MAX_VALUE;
        // Index 0 puts the new shield at the front, so absorb drains it before older shields.
        list.add(0, new ShieldData(item, amount, amount, expiry));
        sync(serverPlayer);
    }

    /**
     * Resets a shield to {@code full} value in place. The entry keeps its
     * position in the stack. No-op if {@code item} doesn't currently shield
     * the player.
     */
    public static void refillShield(Player player, Item item, float full) {
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }
        List<ShieldData> list = SHIELDS.get(serverPlayer.m_20148_());
        if (list == null) {
            return;
        }
        // Expiry and list position are left untouched; only the values are reset.
        for (ShieldData s : list) {
            if (s.item() == item) {
                s.setMax(full);
                s.setCurrent(full);
                sync(serverPlayer);
                break;
            }
        }
    }

    /** Removes a single item's shield. */
    public static void removeShield(Player player, Item item) {
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }
        List<ShieldData> list = SHIELDS.get(serverPlayer.m_20148_());
        if (list == null) {
            return;
        }
        boolean removed = list.removeIf(s -> s.item() == item);
        if (removed) {
            // Empty lists are dropped from the map so the SHIELDS.isEmpty() shortcut in
            // onServerTick stays accurate.
            if (list.isEmpty()) {
                SHIELDS.remove(serverPlayer.m_20148_());
            }
            sync(serverPlayer);
        }
    }

    /** Drops all of a player's shields (used on death). */
    public static void clearShields(Player player) {
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }
        boolean removed = SHIELDS.remove(serverPlayer.m_20148_()) != null;
        if (removed) {
            sync(serverPlayer);
        }
    }

    // ---- Damage absorption ----

    /**
     * Absorbs incoming damage with the player's shields, newest first.
     * Depleted shields are removed and the client is synced.
     *
     * @return the damage remaining to apply to health (0 if fully absorbed).
     */
    public static float absorb(Player player, float incoming) {
        // Zero or negative damage is returned unchanged without syncing.
        if (incoming <= 0f || !(player instanceof ServerPlayer serverPlayer)) {
            return incoming;
        }
        List<ShieldData> list = SHIELDS.get(serverPlayer.m_20148_());
        if (list == null || list.isEmpty()) {
            return incoming;
        }

        float remaining = incoming;
        Iterator<ShieldData> it = list.iterator();
        // The 0.0001 tolerance keeps float residue from biting into the next shield. Example: 5
        // damage against shields [3, 10] empties and removes the first, leaves 8 in the second,
        // and returns 0.
        while (it.hasNext() && remaining > 0.0001f) {
            ShieldData s = it.next();
            float take = Math.min(s.current(), remaining);
            if (take > 0f) {
                s.setCurrent(s.current() - take);
                remaining -= take;
                // A shield left at 0.0001 or less counts as depleted and is removed through the
                // iterator, which avoids a ConcurrentModificationException.
                if (s.current() <= 0.0001f) {
                    it.remove();
                }
            }
        }
        if (list.isEmpty()) {
            SHIELDS.remove(serverPlayer.m_20148_());
        }
        // Syncs whenever any shield existed, even if no value changed.
        sync(serverPlayer);
        return Math.max(0f, remaining);
    }

    // ---- Events ----

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            clearShields(serverPlayer);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            // No sync on logout, since the client is leaving; the entry is simply dropped.
            SHIELDS.remove(serverPlayer.m_20148_());
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || SHIELDS.isEmpty()) {
            return;
        }
        MinecraftServer server = event.getServer();
        if (server == null) {
            return;
        }
        long now = server.m_129783_().m_46467_();

        // Removal goes through the explicit iterator, so entries can be deleted during the sweep.
        Iterator<Map.Entry<UUID, List<ShieldData>>> outer = SHIELDS.entrySet().iterator();
        while (outer.hasNext()) {
            Map.Entry<UUID, List<ShieldData>> entry = outer.next();
            List<ShieldData> list = entry.getValue();
            boolean changed = list.removeIf(s -> s.isExpired(now));
            if (list.isEmpty()) {
                outer.remove();
                // An empty list is always removed and synced, even when nothing expired on this
                // tick.
                changed = true;
            }
            if (changed) {
                ServerPlayer player = server.m_6846_().m_11259_(entry.getKey());
                // A player who is no longer on the player list gets no sync, but the map is still
                // updated.
                if (player != null) {
                    sync(player);
                }
            }
        }
    }

    // ---- Sync ----

    /** Pushes the player's current shield stack to their client (empty list clears it). */
    private static void sync(ServerPlayer player) {
        List<ShieldData> list = SHIELDS.get(player.m_20148_());
        List<ShieldSyncPayload.ShieldEntry> entries = new ArrayList<>();
        if (list != null) {
            for (ShieldData s : list) {
                ResourceLocation key = ForgeRegistries.ITEMS.getKey(s.item());
                // Items without a registry key are left out of the payload, so the client can see
                // fewer entries than the server holds.
                if (key != null) {
                    entries.add(new ShieldSyncPayload.ShieldEntry(key.toString(), s.current(), s.max()));
                }
            }
        }
        // An empty entry list is still sent; it clears the client's cache.
        LolNetwork.sendShieldSync(player, entries);
    }
}
