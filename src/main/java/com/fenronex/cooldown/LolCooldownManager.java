/*
 * Tracks per-player, per-item cooldown and active-effect timers on the server as absolute end
 * ticks measured by now, stored in a concurrent map keyed by player UUID. Start, remove and reduce
 * calls change a player's entries and then push that player's full snapshot to the client through
 * sync, while queries compute remaining time against the current tick. A player tick handler drops
 * entries whose end tick has passed, and logout discards the player's map.
 */
package com.fenronex.cooldown;

import com.fenronex.network.CooldownSyncPayload;
import com.fenronex.network.LolNetwork;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.LongUnaryOperator;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 服务端装备冷却管理器。独立于原版 ItemCooldowns，以主世界游戏时间（tick）计时。
 * <p>
 * 每项条目带一个状态：
 * <ul>
 *   <li>{@link State#COOLDOWN} —— 冷却中，到期后可再次使用；</li>
 *   <li>{@link State#ACTIVE}   —— 效果生效中，不受冷却缩减影响。</li>
 * </ul>
 */
public final class LolCooldownManager {

    public enum State { COOLDOWN, ACTIVE }

    /**
     * 单个物品的冷却条目。
     *
     * @param state       COOLDOWN / ACTIVE
     * @param endTick     结束时的游戏时间（{@link #now(Player)} 的单位）
     * @param totalTicks  本次总时长
     */
    public record Entry(State state, long endTick, int totalTicks) {
    }

    /**
     * Inner maps are created on first write by entriesOf and removed only on logout; read-only
     * queries never create them.
     */
    private static final Map<UUID, Map<Item, Entry>> PLAYER_ENTRIES = new ConcurrentHashMap<>();

    private LolCooldownManager() {
    }

    private static long now(Player player) {
        MinecraftServer server = player.m_20194_();
        // Falls back to 0 when m_20194_() returns null.
        return server == null ? 0L : server.m_129783_().m_46467_();
    }

    private static Map<Item, Entry> entriesOf(Player player) {
        // computeIfAbsent creates the player's inner map atomically on the first write.
        return PLAYER_ENTRIES.computeIfAbsent(player.m_20148_(), id -> new ConcurrentHashMap<>());
    }

    public static int remainingTicks(Player player, Item item) {
        Map<Item, Entry> map = PLAYER_ENTRIES.get(player.m_20148_());
        if (map == null) {
            return 0;
        }
        Entry entry = map.get(item);
        if (entry == null) {
            return 0;
        }
        // Counts for both states and is clamped at 0 for entries past their end tick that the tick
        // handler has not yet removed.
        return (int) Math.max(0L, entry.endTick() - now(player));
    }

    /**
     * 返回指定物品当前条目的状态；无条目返回 null。
     * 与 isOnCooldown 不同，此方法返回内部状态，而非‘是否还在冷却中’这一布尔值。
     */
    public static State state(Player player, Item item) {
        Map<Item, Entry> map = PLAYER_ENTRIES.get(player.m_20148_());
        if (map == null) {
            return null;
        }
        Entry entry = map.get(item);
        return entry == null ? null : entry.state();
    }

    public static boolean isOnCooldown(Player player, Item item) {
        Map<Item, Entry> map = PLAYER_ENTRIES.get(player.m_20148_());
        if (map == null) {
            return false;
        }
        Entry entry = map.get(item);
        if (entry == null) {
            return false;
        }
        // ACTIVE entries never count as cooldown, and an expired COOLDOWN entry reports false even
        // before it is pruned.
        return entry.state() == State.COOLDOWN && entry.endTick() > now(player);
    }

    /** 开始一次冷却，持续 durationTicks tick。 */
    public static void startCooldown(Player player, Item item, int durationTicks) {
        // Skipped whenever m_9236_().f_46443_ is true, the same guard every mutating method uses.
        if (player.m_9236_().f_46443_) {
            return;
        }
        // Replaces any existing entry for the item, including an ACTIVE one, and totalTicks
        // records the requested length.
        entriesOf(player).put(item, new Entry(
                State.COOLDOWN, now(player) + durationTicks, durationTicks));
        sync(player);
    }

    /** 开始一段立即生效的效果，持续 durationTicks tick。 */
    public static void startActive(Player player, Item item, int durationTicks) {
        if (player.m_9236_().f_46443_) {
            return;
        }
        // The same write as startCooldown but with ACTIVE, which the reduce methods and
        // isOnCooldown ignore.
        entriesOf(player).put(item, new Entry(
                State.ACTIVE, now(player) + durationTicks, durationTicks));
        sync(player);
    }

    /** 移除某物品的冷却，使其立即可再次使用。 */
    public static void removeCooldown(Player player, Item item) {
        if (player.m_9236_().f_46443_) {
            return;
        }
        Map<Item, Entry> map = PLAYER_ENTRIES.get(player.m_20148_());
        if (map == null) {
            return;
        }
        // Syncs only if something was removed.
        if (map.remove(item) != null) {
            sync(player);
        }
    }

    /** 将某物品剩余冷却减少 deltaTicks tick（最低减至 0），效果类条目不受影响。 */
    public static boolean reduceCooldown(Player player, Item item, int deltaTicks) {
        // Example: 100 ticks left with deltaTicks 30 leaves 70, while deltaTicks 150 gives 0 and
        // removes the entry.
        return reduce(player, item, remaining -> Math.max(0L, remaining - deltaTicks));
    }

    /** 将某物品剩余冷却按比例减少，percent 为 0.0~1.0（0.15 = 减少15%）；结果向下取整。 */
    public static boolean reduceCooldownPercent(Player player, Item item, double percent) {
        // Example: 100 ticks left at 0.15 gives floor(85.0) = 85, while percent 1.0 gives 0, which
        // removes the entry.
        return reduce(player, item, remaining -> (long) Math.floor(remaining * (1.0 - percent)));
    }

    /** 冷却时长按 reducer 缩减的通用实现，未命中 / 客户端侧返回 false。 */
    private static boolean reduce(Player player, Item item, LongUnaryOperator reducer) {
        if (player.m_9236_().f_46443_) {
            return false;
        }
        Map<Item, Entry> map = PLAYER_ENTRIES.get(player.m_20148_());
        if (map == null) {
            return false;
        }
        Entry entry = map.get(item);
        if (entry == null || entry.state() != State.COOLDOWN) {
            return false;
        }
        long now = now(player);
        // Expired entries still waiting for the tick handler count as a miss and return false.
        long remaining = entry.endTick() - now;
        if (remaining <= 0L) {
            return false;
        }
        long reduced = reducer.applyAsLong(remaining);
        if (reduced <= 0L) {
            // A result of 0 or less removes the entry instead of storing a past end tick.
            map.remove(item);
        } else {
            // The end tick is rebased on now, while totalTicks keeps the original length.
            map.put(item, new Entry(State.COOLDOWN, now + reduced, entry.totalTicks()));
        }
        sync(player);
        return true;
    }

    /** 将所有冷却减少 deltaTicks tick（最低减至 0），效果类条目不受影响。返回受影响条目数。 */
    public static int reduceAllCooldowns(Player player, int deltaTicks) {
        return reduceAll(player, remaining -> Math.max(0L, remaining - deltaTicks));
    }

    /** 将所有冷却按比例减少，percent 为 0.0~1.0（0.15 = 减少15%）；结果向下取整。返回受影响条目数。 */
    public static int reduceAllCooldownsPercent(Player player, double percent) {
        return reduceAll(player, remaining -> (long) Math.floor(remaining * (1.0 - percent)));
    }

    /** 所有冷却时长按 reducer 缩减的通用实现，客户端侧返回 0。 */
    private static int reduceAll(Player player, LongUnaryOperator reducer) {
        if (player.m_9236_().f_46443_) {
            return 0;
        }
        Map<Item, Entry> map = PLAYER_ENTRIES.get(player.m_20148_());
        if (map == null || map.isEmpty()) {
            return 0;
        }
        long now = now(player);
        int affected = 0;
        // Walks with the iterator so entries can be removed or rewritten in place during the loop.
        Iterator<Map.Entry<Item, Entry>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Item, Entry> current = iterator.next();
            Entry entry = current.getValue();
            if (entry.state() != State.COOLDOWN) {
                continue;
            }
            long remaining = entry.endTick() - now;
            if (remaining <= 0L) {
                continue;
            }
            long reduced = reducer.applyAsLong(remaining);
            if (reduced <= 0L) {
                iterator.remove();
            } else {
                current.setValue(new Entry(State.COOLDOWN, now + reduced, entry.totalTicks()));
            }
            // Counts entries removed as well as those shortened.
            affected++;
        }
        if (affected > 0) {
            sync(player);
        }
        return affected;
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick at END and only for a ServerPlayer, so each player's entries are
        // pruned on that player's own tick.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }

        Map<Item, Entry> map = PLAYER_ENTRIES.get(player.m_20148_());
        if (map == null || map.isEmpty()) {
            return;
        }

        long now = now(player);
        boolean changed = false;
        Iterator<Map.Entry<Item, Entry>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            // Removes both COOLDOWN and ACTIVE entries once their end tick is reached, so an ended
            // effect disappears from the client on the next sync.
            if (iterator.next().getValue().endTick() <= now) {
                iterator.remove();
                changed = true;
            }
        }
        if (changed) {
            sync(player);
        }
    }

    /** 玩家退出时清理，防止条目堆积。 */
    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Drops all of the player's timers, so cooldowns do not survive a relog.
        PLAYER_ENTRIES.remove(event.getEntity().m_20148_());
    }

    /** 导出该玩家当前所有条目，供客户端同步使用。 */
    public static List<CooldownSyncPayload.CooldownEntry> snapshot(Player player) {
        Map<Item, Entry> map = PLAYER_ENTRIES.get(player.m_20148_());
        if (map == null || map.isEmpty()) {
            return List.of();
        }
        long now = now(player);
        List<CooldownSyncPayload.CooldownEntry> list = new ArrayList<>(map.size());
        for (var current : map.entrySet()) {
            // Items with no registry key are left out because the payload identifies items by key
            // string.
            ResourceLocation key = ForgeRegistries.ITEMS.getKey(current.getKey());
            if (key == null) {
                continue;
            }
            Entry entry = current.getValue();
            // Remaining ticks are clamped at 0 and narrowed to int for the payload, and the client
            // receives the state only as an ACTIVE flag.
            long remaining = Math.max(0L, entry.endTick() - now);
            list.add(new CooldownSyncPayload.CooldownEntry(
                    key.toString(), (int) remaining, entry.state() == State.ACTIVE));
        }
        return list;
    }

    private static void sync(Player player) {
        // sendCooldownSync takes a ServerPlayer, so other Player types get no sync.
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }
        LolNetwork.sendCooldownSync(serverPlayer, snapshot(player));
    }
}
