/*
 * Charges a wearer of STATIKK_SHIV on the tick they stop sprinting, and spends that charge on
 * their next damaging hit. The player tick compares the current m_20142_ with the previous value
 * in LAST_SPRINTING, then sets or clears SPRINT_BONUS_PENDING; a temp-bonus sync is sent whenever
 * a charge is added or removed. The damage handler raises the hit by EXTRA_DAMAGE_RATIO and walks
 * a chain of nearest entities outward from the victim. It applies the same extra to each link
 * through LolExtraDamage.forceHurt, then sends the arcs between consecutive links to nearby
 * clients.
 */
package com.fenronex.effect;

import com.fenronex.item.LolItemsGenerated;
import com.fenronex.network.LolNetwork;
import com.fenronex.network.StatikkShivSyncPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 静电打击 (Statikk Shiv) ——
 *
 * 装备者奔跑后停下 = 蓄一次电。下次命中：
 *   1. 主目标 +25% 额外伤害；
 *   2. 以主目标为中心，向 3 格内寻找最近的存活生物(排除攻击者本人)；
 *      如果找到，跳到它身上，造成同等额外伤害；
 *   3. 继续以上一只目标为中心再找最近；找不到则链终止；
 *   4. 整条链最多 5 个目标，攻击者自己永远排除。
 *
 * 触发条件：
 *   - 服务端：监听 Player tick 判定"上 tick 在奔跑 → 本 tick 停止"；缓存到 {@link #SPRINT_BONUS_PENDING}。
 *   - 下一次 LivingDamageEvent：把 +25% 加到本次伤害，并发起链闪。
 *
 * 链上每跳之间的电弧同步到客户端渲染。
 */
public final class StatikkShivHandler {

    /** 额外伤害占本次命中伤害的比例。 */
    public static final float EXTRA_DAMAGE_RATIO = 0.25f;
    /** 每次搜索下一只的半径（格）。 */
    public static final double CHAIN_RADIUS = 3.0;
    /** 包括主目标在内的最大链长度。 */
    public static final int MAX_CHAIN_TARGETS = 5;
    /** 电弧在客户端显示的时长（ticks）。 */
    public static final int ARC_DURATION_TICKS = 20;
    /**
     * Clients within 96 blocks of the victim receive the arc packet.
     */
    private static final double ARC_SYNC_RADIUS = 96.0D;

    /** 上 tick 是否在奔跑——用于下一 tick 判断"刚停下"。 */
    private static final Map<UUID, Boolean> LAST_SPRINTING = new ConcurrentHashMap<>();
    /**
     * 已"充能"的持有者——奔跑 → 停下 → 此处登记。
     * 被第一次命中消费后立即 remove()。
     */
    private static final Map<UUID, Boolean> SPRINT_BONUS_PENDING = new ConcurrentHashMap<>();

    private StatikkShivHandler() {}

    private static boolean isWearing(LivingEntity entity) {
        return LolEquipmentEffects.hasEquipped(entity, LolItemsGenerated.STATIKK_SHIV.get());
    }

    /**
     * True only while a charge is waiting to be spent.
     */
    public static boolean hasSprintBonus(Player player) {
        return Boolean.TRUE.equals(SPRINT_BONUS_PENDING.get(player.m_20148_()));
    }

    // =====================================================================
    //  判定"跑 → 停"
    // =====================================================================

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().f_46443_) return;

        UUID uuid = player.m_20148_();
        if (player.m_21224_()) {
            // On m_21224_ both maps are cleared. A sync is sent only if a charge was actually
            // lost.
            boolean hadPending = SPRINT_BONUS_PENDING.remove(uuid) != null;
            LAST_SPRINTING.remove(uuid);
            if (hadPending && player instanceof ServerPlayer serverPlayer) {
                LolNetwork.sendTempBonusSync(serverPlayer);
            }
            return;
        }

        boolean wearing = isWearing(player);
        boolean sprinting = player.m_20142_();
        // put returns the previous tick's value, or null on the first tracked tick, and stores the
        // current value in the same step.
        Boolean lastSprinting = LAST_SPRINTING.put(uuid, sprinting);

        if (!wearing) {
            if (SPRINT_BONUS_PENDING.remove(uuid) != null && player instanceof ServerPlayer serverPlayer) {
                LolNetwork.sendTempBonusSync(serverPlayer);
            }
            // Dropping the entry while unequipped means the first worn tick has no previous value,
            // so stopping on that tick cannot charge.
            LAST_SPRINTING.remove(uuid);
            return;
        }

        if (sprinting) {
            // 正在奔跑——取消之前可能累积但尚未消耗的旧 pending
            if (SPRINT_BONUS_PENDING.remove(uuid) != null && player instanceof ServerPlayer serverPlayer) {
                LolNetwork.sendTempBonusSync(serverPlayer);
            }
        } else {
            // 上 tick 是奔跑、本 tick 停下 → 充能
            if (Boolean.TRUE.equals(lastSprinting)) {
                SPRINT_BONUS_PENDING.put(uuid, Boolean.TRUE);
                if (player instanceof ServerPlayer serverPlayer) {
                    LolNetwork.sendTempBonusSync(serverPlayer);
                }
            }
        }
    }

    // =====================================================================
    //  命中：消费充能 → +25% 伤害 + 链闪
    // =====================================================================

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        LivingEntity victim = event.getEntity();
        float amount = event.getAmount();
        if (amount <= 0) return;
        // Any LivingEntity attacker passes this check, but SPRINT_BONUS_PENDING is filled only by
        // the player tick, so only players ever carry a charge.
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) return;
        if (attacker == victim) return;
        if (!isWearing(attacker)) return;

        // 必须带"刚停奔跑"的充能状态
        if (!Boolean.TRUE.equals(SPRINT_BONUS_PENDING.get(attacker.m_20148_()))) return;
        // The charge is consumed before the chain runs, so one charge yields one chain.
        SPRINT_BONUS_PENDING.remove(attacker.m_20148_());
        if (attacker instanceof ServerPlayer serverPlayer) {
            LolNetwork.sendTempBonusSync(serverPlayer);
        }

        // 主伤害 +25%
        float extra = amount * EXTRA_DAMAGE_RATIO;
        event.setAmount(amount + extra);

        // 以主目标为起点做链跳——包括主目标自己，总数上限 5
        Level level = victim.m_9236_();
        List<LivingEntity> chained = new ArrayList<>();
        chained.add(victim);

        LivingEntity current = victim;
        while (chained.size() < MAX_CHAIN_TARGETS) {
            LivingEntity next = findNearestChainTarget(level, current, attacker, chained);
            // A null result ends the chain early, so a lone victim gets only the boosted main hit.
            if (next == null) break;
            chained.add(next);
            current = next;
        }
        // 对链上其余目标追加同等额外伤害（主目标额外伤害已经加在 event 上）
        for (int i = 1; i < chained.size(); i++) {
            LolExtraDamage.forceHurt(chained.get(i), extra);
        }

        if (chained.size() > 1) {
            // Each link is paired with the one before it by m_19879_, so n links give n−1 arcs. No
            // packet is sent for a chain of one.
            List<StatikkShivSyncPayload.ArcEntry> arcs = new java.util.ArrayList<>(chained.size() - 1);
            for (int i = 1; i < chained.size(); i++) {
                arcs.add(new StatikkShivSyncPayload.ArcEntry(chained.get(i - 1).m_19879_(), chained.get(i).m_19879_()));
            }
            LolNetwork.sendStatikkShivSync(level, victim, arcs, ARC_DURATION_TICKS, ARC_SYNC_RADIUS);
        }
    }

    /**
     * 以 {@code current} 为中心在 CHAIN_RADIUS 格内找最近生物——排除攻击者、已入链者、
     * 旁观者和不存活的。
     */
    private static LivingEntity findNearestChainTarget(Level level, LivingEntity current,
                                                       LivingEntity wearer,
                                                       List<LivingEntity> chained) {
        // The box is the current bounding box grown by 3 on every side. The test below then keeps
        // only candidates whose m_20280_ from current is at most 9.0, which is CHAIN_RADIUS
        // squared.
        AABB box = current.m_20191_().m_82400_(CHAIN_RADIUS);
        LivingEntity nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (LivingEntity candidate : level.m_45976_(LivingEntity.class, box)) {
            if (candidate == wearer) continue;             // 不会跳到穿戴者自己
            if (candidate.m_5833_()) continue;              // 旁观之人排除
            if (!candidate.m_6084_()) continue;
            if (chained.contains(candidate)) continue;      // 已在链上的不重复
            double dist = current.m_20280_(candidate);      // 平方距离，无需开方
            if (dist > CHAIN_RADIUS * CHAIN_RADIUS) continue;
            // Only a strictly smaller distance replaces the current pick, so among equal distances
            // the first one returned by m_45976_ is kept.
            if (dist < nearestDistance) {
                nearestDistance = dist;
                nearest = candidate;
            }
        }
        return nearest;
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Logout clears both maps without sending a sync.
        UUID uuid = event.getEntity().m_20148_();
        SPRINT_BONUS_PENDING.remove(uuid);
        LAST_SPRINTING.remove(uuid);
    }
}
