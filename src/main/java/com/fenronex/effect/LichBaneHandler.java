package com.fenronex.effect;

import com.fenronex.item.LolItemsGenerated;
import com.fenronex.network.LolNetwork;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Lich Bane: while wearing, stopping a sprint arms a bonus. The wearer's next hit consumes it and
 * queues an extra hit of 1.75x that hit's damage, dealt a few ticks later. Sprinting again clears
 * an armed bonus.
 */
public final class LichBaneHandler {

    private LichBaneHandler() {}

    public static final float EXTRA_DAMAGE_RATIO = 1.75f;
    public static final int EXTRA_DAMAGE_DELAY_TICKS = 10;

    /** Per-player armed sprint bonus; cleared when consumed. */
    private static final Map<UUID, Boolean> SPRINT_BONUS_PENDING = new ConcurrentHashMap<>();

    /** Previous sprint state per player so the bonus is armed only when a sprint ends. */
    private static final Map<UUID, Boolean> LAST_SPRINTING = new ConcurrentHashMap<>();

    /** Queued delayed bonus hits. */
    private static final List<DelayedHit> PENDING_HITS = new ArrayList<>();
    /**
     * The target is held directly, and dueTick is measured on the target's own level clock.
     */
    private record DelayedHit(net.minecraft.world.entity.LivingEntity target, float amount, long dueTick) {}

    private static boolean isWearing(net.minecraft.world.entity.LivingEntity entity) {
        return LolEquipmentEffects.hasEquipped(entity, LolItemsGenerated.LICH_BANE.get());
    }

    /** Whether this player currently has the sprint bonus armed. */
    public static boolean hasSprintBonus(Player player) {
        // A player with no entry reads as false.
        return Boolean.TRUE.equals(SPRINT_BONUS_PENDING.get(player.m_20148_()));
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().f_46443_) return;
        UUID uuid = player.m_20148_();
        if (player.m_21224_()) {
            // The panel is synced only if a bonus was actually armed.
            boolean hadPending = SPRINT_BONUS_PENDING.remove(uuid) != null;
            LAST_SPRINTING.remove(uuid);
            if (hadPending) notifyPanel(player);
            return;
        }
        boolean wearing = isWearing(player);
        boolean sprinting = player.m_20142_();
        // Recorded before the wearing check. Returns the previous tick's value, or null on the
        // first tick after not wearing.
        Boolean lastSprinting = LAST_SPRINTING.put(uuid, sprinting);

        if (!wearing) {
            if (SPRINT_BONUS_PENDING.remove(uuid) != null) notifyPanel(player);
            // History is forgotten when unequipped, so the first tick while wearing can't arm,
            // since lastSprinting is null.
            LAST_SPRINTING.remove(uuid);
            return;
        }

        // Sprinting again clears any armed bonus.
        if (sprinting) {
            if (SPRINT_BONUS_PENDING.remove(uuid) != null) notifyPanel(player);
            return;
        }

        // Arm the bonus when the wearer stops sprinting.
        if (Boolean.TRUE.equals(lastSprinting)) {
            SPRINT_BONUS_PENDING.put(uuid, Boolean.TRUE);
            notifyPanel(player);
        }
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        net.minecraft.world.entity.LivingEntity victim = event.getEntity();
        float amount = event.getAmount();
        if (amount <= 0) return;
        if (!(event.getSource().m_7639_() instanceof ServerPlayer attacker)) return;
        if (attacker == victim) return;
        if (!isWearing(attacker)) return;
        // remove both checks and consumes the bonus in one step. An armed 8 damage hit queues 14,
        // dealt 10 ticks later.
        if (SPRINT_BONUS_PENDING.remove(attacker.m_20148_()) == null) return;
        // Sent directly because attacker is already a ServerPlayer.
        LolNetwork.sendTempBonusSync(attacker);

        // Queue the extra 1.75x as a separate hit a few ticks later.
        PENDING_HITS.add(new DelayedHit(victim, amount * EXTRA_DAMAGE_RATIO,
                victim.m_9236_().m_46467_() + EXTRA_DAMAGE_DELAY_TICKS));
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || PENDING_HITS.isEmpty()) return;
        List<DelayedHit> dueHits = null;
        Iterator<DelayedHit> iterator = PENDING_HITS.iterator();
        while (iterator.hasNext()) {
            DelayedHit hit = iterator.next();
            // Compared on each target's own level clock, matching how dueTick was stamped.
            if (hit.target().m_9236_().m_46467_() >= hit.dueTick()) {
                if (dueHits == null) dueHits = new ArrayList<>();
                dueHits.add(hit);
                iterator.remove();
            }
        }
        // Due hits are collected first and dealt after iteration, so anything added to
        // PENDING_HITS while damage is dealt can't disturb the iterator. Such additions wait for a
        // later tick.
        if (dueHits == null) return;
        for (DelayedHit hit : dueHits) {
            // A due hit on a target failing m_6084_() is dropped, not requeued.
            if (hit.target().m_6084_() && !hit.target().m_9236_().f_46443_) {
                LolExtraDamage.forceHurt(hit.target(), hit.amount());
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Queued PENDING_HITS entries are kept and still land after the attacker leaves.
        UUID uuid = event.getEntity().m_20148_();
        SPRINT_BONUS_PENDING.remove(uuid);
        LAST_SPRINTING.remove(uuid);
    }

    private static void notifyPanel(Player player) {
        if (player instanceof ServerPlayer serverPlayer) {
            LolNetwork.sendTempBonusSync(serverPlayer);
        }
    }
}
