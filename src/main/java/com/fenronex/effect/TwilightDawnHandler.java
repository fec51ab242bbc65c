package com.fenronex.effect;

import com.fenronex.item.LolItemsGenerated;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 애조의 황혼(Twilight Dawn) — 평타 강화 (패시브만, 액티브 없음).
 *
 * 구현:
 *   - onPlayerTick: 플레이어가 방금 질주를 멈췄으면(상태 전이 true→false) "질주 이후 첫 공격" 보너스를
 *     1회성으로 무장(arm). 중간에 다시 질주하면 디스암된다.
 *   - onLivingDamage: 무장 상태 + 공격자=이 아이템 착용 플레이어 + 방금 연산된 피해가 양수일 때,
 *     해당 보너스 플래그를 즉시 소비하고 EXTRA_HIT_COUNT 번, EXTRA_HIT_INTERVAL_TICKS 틱 간격으로
 *     추가 피해를 대기열에 적재한다.
 *   - onServerTick: 대기열에서 실행 시각이 도래한 추가 피해를 LolExtraDamage.forceHurt 로 적용한다.
 */
public final class TwilightDawnHandler {
    /** 추가로 가하는 타격 횟수. */
    public static final int EXTRA_HIT_COUNT = 2;
    /** 추가 피해 비율 — 원타 피해(방금 적용된 단일 타격 피해)의 100%. */
    public static final float EXTRA_DAMAGE_RATIO = 1.00F;
    /** 연속 추가 타격 간격(틱). */
    public static final int EXTRA_HIT_INTERVAL_TICKS = 10;

    /** "질주 이후 첫 공격" 보너스 무장 상태. 값은 "이번 공격이 보너스를 소비해야 함"을 의미. */
    private static final Map<UUID, Boolean> SPRINT_BONUS_PENDING = new ConcurrentHashMap<>();
    /** 직전 틱 질주 상태 (전이 감지용). */
    private static final Map<UUID, Boolean> LAST_SPRINTING = new ConcurrentHashMap<>();
    /** 실행 대기 중인 연속 추가 타격. 서버 틱에 드레인된다. */
    private static final List<DelayedHit> PENDING_HITS = new ArrayList<>();

    private TwilightDawnHandler() {
    }

    private static Item item() {
        return LolItemsGenerated.TWILIGHT_DAWN.get();
    }

    private static boolean isWearing(Player player) {
        return LolEquipmentEffects.hasEquipped(player, item());
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().f_46443_) return;

        UUID id = player.m_20148_();
        if (player.m_21224_()) {
            SPRINT_BONUS_PENDING.remove(id);
            LAST_SPRINTING.remove(id);
            return;
        }

        boolean wearing = isWearing(player);
        boolean sprinting = player.m_20142_();
        // put returns the previous tick's value. It is null on the first tick tracked, so joining
        // or equipping mid-sprint never arms the bonus.
        Boolean last = LAST_SPRINTING.put(id, sprinting);

        if (!wearing) {
            // 착용을 해제하면 즉시 무장을 푼다.
            SPRINT_BONUS_PENDING.remove(id);
            // Dropping the sprint history here means that after re-equipping, a sprint must be
            // seen while worn before stopping can arm the bonus.
            LAST_SPRINTING.remove(id);
            return;
        }

        if (sprinting) {
            // 질주 중 공격은 보너스와 무관 — 중간에 다시 달리면 디스암.
            SPRINT_BONUS_PENDING.remove(id);
        } else if (Boolean.TRUE.equals(last)) {
            // 이번 틱 질주를 멈춤 → 다음 공격 1회에 보너스.
            SPRINT_BONUS_PENDING.put(id, Boolean.TRUE);
        }
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;

        LivingEntity target = event.getEntity();
        float amount = event.getAmount();
        // Zero or negative damage neither consumes the armed bonus nor queues hits.
        if (amount <= 0.0F) return;

        // Only a ServerPlayer attacker counts, and hurting oneself never triggers or consumes the
        // bonus.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer attacker) || attacker == target) {
            return;
        }
        if (!isWearing(attacker)) {
            return;
        }
        // remove both checks and consumes in one step. Later damage events, including any the
        // queued hits raise, find nothing armed unless the player stops sprinting again.
        if (SPRINT_BONUS_PENDING.remove(attacker.m_20148_()) == null) {
            return;
        }

        long now = target.m_9236_().m_46467_();
        for (int i = 1; i <= EXTRA_HIT_COUNT; i++) {
            // Due ticks use the target's level time. Example: a 6.0 hit at tick 1000 queues two
            // 6.0 hits, due at 1010 and 1020.
            PENDING_HITS.add(new DelayedHit(target, amount * EXTRA_DAMAGE_RATIO,
                    now + (long) EXTRA_HIT_INTERVAL_TICKS * i));
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = event.getServer();
        if (server == null) return;

        List<DelayedHit> due = null;
        Iterator<DelayedHit> it = PENDING_HITS.iterator();
        while (it.hasNext()) {
            DelayedHit hit = it.next();
            // A hit stays queued until its target's own level time reaches dueTick.
            if (hit.target().m_9236_().m_46467_() >= hit.dueTick()) {
                if (due == null) {
                    due = new ArrayList<>();
                }
                due.add(hit);
                it.remove();
            }
        }
        if (due == null) {
            return;
        }

        // 도래한 타격을 대기열에서 먼저 빼낸 뒤 피해를 적용한다.
        for (DelayedHit hit : due) {
            // Hits on dead targets are still taken off the queue. They are dropped, not retried.
            if (!hit.target().m_6084_() || hit.target().m_9236_().f_46443_) continue;
            LolExtraDamage.forceHurt(hit.target(), hit.amount());
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        UUID id = event.getEntity().m_20148_();
        SPRINT_BONUS_PENDING.remove(id);
        LAST_SPRINTING.remove(id);
    }

    private record DelayedHit(LivingEntity target, float amount, long dueTick) {
    }
}
