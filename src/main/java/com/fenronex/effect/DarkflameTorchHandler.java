/*
 * Tracks living entities hit by players who have DARKFLAME_TORCH equipped, keyed by target UUID,
 * with a separate expiry for each marking player. onLivingDamage creates or refreshes a mark, and
 * onServerTick at END phase prunes dead, removed or expired marks, spawns particles and deals
 * forced damage of 2% of m_21233_ every DAMAGE_INTERVAL_TICKS. After each event the count of live
 * marks per player goes through syncBonusIfChanged, which sends only when the count differs from
 * the value stored in LAST_SYNCED_BONUS. Both maps are plain static HashMaps shared by every
 * handler here.
 */
package com.fenronex.effect;

import com.fenronex.item.LolItemsGenerated;
import com.fenronex.network.LolNetwork;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** 暗焰火炬：持有者命中目标后标记 24 秒，标记期间每 4 秒造成 2% 最大生命伤害，并向持有者同步被标记目标数。 */
public final class DarkflameTorchHandler {
    /**
     * 480 ticks; each hit by a player resets that player's expiry to the current time plus this.
     */
    public static final int MARK_DURATION_TICKS = 24 * 20;
    public static final int DAMAGE_INTERVAL_TICKS = 4 * 20;
    public static final float MAX_HEALTH_DAMAGE_PERCENT = 0.02F;
    public static final double BONUS_DAMAGE_AMPLIFIER = 0.06;

    /**
     * One entry per marked target UUID; onServerTick removes it once the entity is gone or no
     * player's mark remains.
     */
    private static final Map<UUID, MarkedTarget> MARKED_TARGETS = new HashMap<>();
    /**
     * Last count sent per player UUID, compared before each send so an unchanged count causes no
     * packet.
     */
    private static final Map<UUID, Integer> LAST_SYNCED_BONUS = new HashMap<>();

    private DarkflameTorchHandler() {}

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        LivingEntity target = event.getEntity();
        // Skips when f_46443_ is set on the target's level, and skips zero or negative damage, so
        // only positive hits place marks.
        if (target.m_9236_().f_46443_ || event.getAmount() <= 0.0F) return;
        // Only a ServerPlayer returned by m_7639_ counts, and hitting oneself is excluded.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player) || player == target) return;
        if (!LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.DARKFLAME_TORCH.get())) return;

        long expiresAt = target.m_9236_().m_46467_() + MARK_DURATION_TICKS;
        // A new MarkedTarget schedules its first pulse DAMAGE_INTERVAL_TICKS after creation; an
        // existing one keeps its schedule, so repeated hits extend the expiry without resetting
        // the 80-tick cadence.
        MarkedTarget marked = MARKED_TARGETS.computeIfAbsent(target.m_20148_(), ignored -> new MarkedTarget(target));
        // Rebinds the stored reference to the entity instance from this event.
        marked.target = target;
        // Expiries are independent per player; e.g. a hit at time 1000 sets 1480 for this player
        // only.
        marked.expiresByPlayer.put(player.m_20148_(), expiresAt);
        syncBonusIfChanged(player, activeTargetCount(player));
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = event.getServer();
        // Time is read from the m_129783_ level, so every target is checked against this one clock
        // whatever level it is in.
        long gameTime = server.m_129783_().m_46467_();

        Iterator<Map.Entry<UUID, MarkedTarget>> targetIterator = MARKED_TARGETS.entrySet().iterator();
        while (targetIterator.hasNext()) {
            MarkedTarget marked = targetIterator.next().getValue();
            LivingEntity target = marked.target;
            // Drops marks whose entity is null, fails m_6084_ or passes m_213877_; removing
            // through the iterator keeps the map iteration valid.
            if (target == null || !target.m_6084_() || target.m_213877_()) {
                targetIterator.remove();
                continue;
            }

            // A player's mark lapses at its expiry, or as soon as that player is not found online
            // or no longer has the torch equipped.
            marked.expiresByPlayer.entrySet().removeIf(entry ->
                    entry.getValue() <= gameTime || !hasTorchEquippedOnline(server, entry.getKey()));
            if (marked.expiresByPlayer.isEmpty()) {
                targetIterator.remove();
                continue;
            }

            // Particles every 10 ticks, and only when the target's level is a ServerLevel.
            if (gameTime % 10L == 0L && target.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123771_, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.55, target.m_20189_(),
                        3, target.m_20205_() * 0.35, target.m_20206_() * 0.35, target.m_20205_() * 0.35, 0.02);
            }

            // nextDamageAt is set from the current time rather than the old schedule, so a late
            // pulse is not made up.
            if (gameTime >= marked.nextDamageAt) {
                marked.nextDamageAt = gameTime + DAMAGE_INTERVAL_TICKS;
                // E.g. an m_21233_ of 20 gives 0.4 per pulse; a target gets one pulse however many
                // players marked it.
                float dot = target.m_21233_() * MAX_HEALTH_DAMAGE_PERCENT;
                if (dot > 0.0F) {
                    LolExtraDamage.forceHurt(target, dot);
                }
            }
        }

        // Resyncs every online player each tick so counts drop as marks lapse; syncBonusIfChanged
        // filters out unchanged values.
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            syncBonusIfChanged(player, activeTargetCount(player));
        }
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            syncBonusIfChanged(player, activeTargetCount(player));
        }
    }

    /**
     * Counts targets where this player's expiry is still in the future and the entity is present
     * and passes m_6084_; returns 0 outright without the torch, so unequipping drops the count
     * before the tick prunes the marks.
     */
    public static int activeTargetCount(ServerPlayer player) {
        if (!LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.DARKFLAME_TORCH.get())) return 0;
        long now = player.m_9236_().m_46467_();
        UUID playerId = player.m_20148_();
        int count = 0;
        for (MarkedTarget marked : MARKED_TARGETS.values()) {
            Long expiresAt = marked.expiresByPlayer.get(playerId);
            if (expiresAt != null && expiresAt > now && marked.target != null && marked.target.m_6084_() && !marked.target.m_213877_()) {
                count++;
            }
        }
        return count;
    }

    private static boolean hasTorchEquippedOnline(MinecraftServer server, UUID playerId) {
        // A null lookup result from m_11259_ means the player is not online, which ends their
        // marks.
        ServerPlayer player = server.m_6846_().m_11259_(playerId);
        return player != null && LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.DARKFLAME_TORCH.get());
    }

    private static void syncBonusIfChanged(ServerPlayer player, int targetCount) {
        Integer previous = LAST_SYNCED_BONUS.put(player.m_20148_(), targetCount);
        // Sends for the first value seen for a player (previous null) and on any change, e.g. 2
        // then 3 sends, 3 then 3 does not.
        if (previous == null || previous != targetCount) {
            LolNetwork.sendDarkflameTorchBonus(player, targetCount);
        }
    }

    private static final class MarkedTarget {
        private LivingEntity target;
        private final Map<UUID, Long> expiresByPlayer = new HashMap<>();
        private long nextDamageAt;

        private MarkedTarget(LivingEntity target) {
            this.target = target;
            this.nextDamageAt = target.m_9236_().m_46467_() + DAMAGE_INTERVAL_TICKS;
        }
    }
}
