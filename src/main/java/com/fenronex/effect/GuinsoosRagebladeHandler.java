/*
 * Tracks, for each attacking wearer, the hits landed within a 60-tick window, and once three are
 * counted arms a bonus that the next hit pays out. onLivingDamage prunes old hits from the
 * attacker's WindowState, pays and resets if armed, then records the current hit and arms when the
 * count reaches REQUIRED_HITS, locking in their summed damage. STATES is keyed by the attacker's
 * m_20148_(), and an entry is dropped when that entity dies or logs out.
 */
package com.fenronex.effect;

import com.fenronex.item.LolItemsGenerated;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 鬼索的狂暴之刃
 *
 * <ul>
 *     <li>攻击机关：3 秒内命中 3 次后，下一次命中按这 3 次总伤的 35% 给予额外伤害。</li>
 * </ul>
 */
public final class GuinsoosRagebladeHandler {

    /** 触发窗口 tick（3 秒 = 60 tick） */
    public static final int WINDOW_TICKS = 60;

    /** 连击需求命中数 */
    public static final int REQUIRED_HITS = 3;

    /** 额外伤害占比 */
    public static final float EXTRA_DAMAGE_RATIO = 0.35f;

    /** 每个攻击者各自的状态机 */
    private static final Map<UUID, WindowState> STATES = new ConcurrentHashMap<>();

    private GuinsoosRagebladeHandler() {}

    // ========== 事件监听 ==========

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        float amount = event.getAmount();
        if (amount <= 0f) return;

        LivingEntity victim = event.getEntity();
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) return;
        if (attacker == victim) return;

        if (!LolEquipmentEffects.hasEquipped(attacker, LolItemsGenerated.GUINSOOS_RAGEBLADE.get())) return;

        long now = victim.m_9236_().m_46467_();
        WindowState state = STATES.computeIfAbsent(attacker.m_20148_(), k -> new WindowState());
        // Pruning runs before the payout check, but lockedBase is already fixed, so an armed bonus
        // stays payable however long the attacker waits.
        state.prune(now);

        // 若上一轮已满足，这次命中先结算 + 重置
        if (state.pending) {
            // For example, hits of 4, 5 and 6 inside the window lock in 15, and the next hit adds
            // 15 x 0.35 = 5.25 through LolExtraDamage.forceHurt.
            float extra = state.lockedBase * EXTRA_DAMAGE_RATIO;
            if (extra > 0f) LolExtraDamage.forceHurt(victim, extra);
            // Reset comes before add, so the paying hit becomes the first hit of a new window and
            // two more are needed to arm again.
            state.reset();
        }

        state.add(now, amount);
        // Arming happens at exactly three stored hits, because an armed state is reset on the next
        // hit before anything is added.
        if (!state.pending && state.hits.size() >= REQUIRED_HITS) {
            state.pending = true;
            // 锁定窗口内命中的总伤（含本次）
            float total = 0f;
            for (Hit h : state.hits) total += h.amount;
            state.lockedBase = total;
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        // 死亡实体作为攻击者的状态清掉
        STATES.remove(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        STATES.remove(event.getEntity().m_20148_());
    }

    // ========== 状态机 ==========

    private record Hit(long tick, float amount) {}

    /**
     * pending and lockedBase survive prune; only reset clears them.
     */
    private static final class WindowState {
        final List<Hit> hits = new ArrayList<>();
        boolean pending = false;
        float lockedBase = 0f;

        void add(long now, float amount) { hits.add(new Hit(now, amount)); }

        /**
         * A hit at tick 0 is pruned from tick 60 onward, so hits at 0, 30 and 59 all count toward
         * arming.
         */
        void prune(long now) { hits.removeIf(h -> now - h.tick >= WINDOW_TICKS); }

        void reset() {
            hits.clear();
            pending = false;
            lockedBase = 0f;
        }
    }

}
