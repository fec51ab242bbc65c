/*
 * Applies the ICEBORN_GAUNTLET effect through Forge event handlers that share static maps keyed by
 * player UUID or by entity. On each end-of-tick player pass, the handler adds or removes the armor
 * and max-health modifiers. The same pass records the sprint flag and arms a one-shot bonus when
 * that flag goes from true to false while the item is equipped. The damage handler spends that
 * bonus on the wearer's next qualifying hit: it slows the victim and queues a delayed extra hit.
 * The server tick pass then delivers due hits, expires slows and spawns particles, while death and
 * logout strip the player's state and modifiers.
 */
package com.fenronex.effect;

import com.fenronex.item.LolItemsGenerated;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Vector3f;

/**
 * 【冰雪征服者】效果（按 ICEBORN_GAUNTLET 装备判定）：
 * <ul>
 *   <li>装备后：护甲 +{@link #ARMOR_BONUS}，最大生命 +{@link #MAX_HEALTH_BONUS}。</li>
 *   <li>玩家从奔跑转为停止奔跑的瞬间：获得一次
 *       "下一次命中附加伤害 + 减速" 的蓄力；再次奔跑时蓄力失效。</li>
 *   <li>命中获得蓄力的目标时：附加 {@link #EXTRA_DAMAGE_RATIO} 比例的额外伤害（结算延迟 0.5 秒）
 *       + {@link #SLOW_RATIO} 比例减速（持续 3 秒）；蓄力消耗。</li>
 *   <li>未装备时移除属性修饰符。</li>
 * </ul>
 */
public final class IcebornGauntletHandler {
    public static final double MAX_HEALTH_BONUS = 6.0;
    public static final double ARMOR_BONUS = 5.0;
    public static final float EXTRA_DAMAGE_RATIO = 1.0f;
    public static final int EXTRA_DAMAGE_DELAY_TICKS = 10; // 0.5 秒
    public static final double SLOW_RATIO = 0.35;
    public static final int SLOW_TICKS = 60; // 3 秒

    /**
     * Fixed UUIDs let tickAttributes find an already-applied modifier by lookup and remove exactly
     * that one later, so repeated ticks never stack a second copy.
     */
    private static final UUID MAX_HEALTH_UUID = UUID.fromString("1a2b3c4d-5e6f-4a7b-8c9d-0e1f2a3b4c5d");
    private static final UUID ARMOR_UUID = UUID.fromString("6d5c4b3a-2f1e-4d0c-9b8a-7f6e5d4c3b2a");

    /**
     * Only the presence of a key matters: the stored Boolean is never read, and onLivingDamage
     * treats a non-null result from remove as "bonus was armed".
     */
    private static final Map<UUID, Boolean> SPRINT_BONUS_PENDING = new ConcurrentHashMap<>();
    /**
     * Sprint flag from the previous end-of-tick pass, needed to detect the moment the flag
     * switches from true to false.
     */
    private static final Map<UUID, Boolean> LAST_SPRINTING = new ConcurrentHashMap<>();
    /**
     * Each entry stores the random modifier UUID so that exact slow modifier can be removed on
     * expiry or on reapplication.
     */
    private static final Map<LivingEntity, SlowState> SLOWED = new ConcurrentHashMap<>();

    /**
     * Appended by onLivingDamage and drained by onServerTick once an entry's dueTick is reached.
     */
    private static final List<DelayedHit> PENDING_HITS = new ArrayList<>();

    private IcebornGauntletHandler() { }

    private static Item item() { return LolItemsGenerated.ICEBORN_GAUNTLET.get(); }

    private static boolean isWearing(Player player) {
        return LolEquipmentEffects.hasEquipped(player, item());
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, so each player is processed once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().f_46443_) return;
        UUID uuid = player.m_20148_();
        // A player for whom m_21224_() is true is cleaned up instead of updated, and returning
        // here keeps tickAttributes from re-adding the modifiers.
        if (player.m_21224_()) {
            cleanupPlayer(player);
            return;
        }
        tickAttributes(player);
        boolean wearing = isWearing(player);
        boolean sprinting = player.m_20142_();
        // The put happens before the wearing check so prev holds last tick's value; when not
        // wearing, both entries are dropped, so the first tick after equipping sees prev as null
        // and cannot arm a bonus.
        Boolean prev = LAST_SPRINTING.put(uuid, sprinting);
        if (!wearing) {
            SPRINT_BONUS_PENDING.remove(uuid);
            LAST_SPRINTING.remove(uuid);
            return;
        }
        // Example: sprinting on tick t stores true; stopping on t+1 sees prev TRUE and arms the
        // bonus; staying stopped leaves it armed, because prev is now false; sprinting again
        // removes it.
        if (sprinting) {
            SPRINT_BONUS_PENDING.remove(uuid);
        } else if (Boolean.TRUE.equals(prev)) {
            SPRINT_BONUS_PENDING.put(uuid, Boolean.TRUE);
        }
    }

    /**
     * Touches a modifier only when its presence differs from whether the item is worn, so calling
     * this every tick changes nothing while the state is steady.
     */
    private static void tickAttributes(Player player) {
        AttributeInstance hp = player.m_21051_(Attributes.f_22276_);
        if (hp != null) {
            boolean has = hp.m_22111_(MAX_HEALTH_UUID) != null;
            boolean want = isWearing(player);
            if (want && !has) {
                hp.m_22118_(new AttributeModifier(MAX_HEALTH_UUID,
                        "fenronex_iceborn_gauntlet_maxhp", MAX_HEALTH_BONUS, AttributeModifier.Operation.ADDITION));
                // Health is raised by the bonus when the modifier is first added, capped at the
                // new maximum: 14 with a maximum now of 26 becomes 20.
                player.m_21153_(Math.min(player.m_21233_(), player.m_21223_() + (float) MAX_HEALTH_BONUS));
            } else if (!want && has) {
                // Max-health removal goes through LolEquipmentEffects.removeMaxHealth, while armor
                // removal below just drops the modifier by UUID.
                LolEquipmentEffects.removeMaxHealth(player, hp, MAX_HEALTH_UUID);
            }
        }
        AttributeInstance armor = player.m_21051_(Attributes.f_22284_);
        if (armor != null) {
            boolean has = armor.m_22111_(ARMOR_UUID) != null;
            boolean want = isWearing(player);
            if (want && !has) {
                armor.m_22118_(new AttributeModifier(ARMOR_UUID,
                        "fenronex_iceborn_gauntlet_armor", ARMOR_BONUS, AttributeModifier.Operation.ADDITION));
            } else if (!want && has) {
                armor.m_22120_(ARMOR_UUID);
            }
        }
    }

    /**
     * The checks run before the bonus is consumed, so zero damage, a non-player source,
     * self-damage or an unequipped attacker leaves an armed bonus untouched.
     */
    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        LivingEntity victim = event.getEntity();
        float amount = event.getAmount();
        if (amount <= 0f) return;
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        if (player == victim) return;
        if (!isWearing(player)) return;
        // remove both tests and consumes the bonus in one step, so only one hit per arming
        // qualifies.
        if (SPRINT_BONUS_PENDING.remove(player.m_20148_()) == null) return;

        applySlow(victim);
        // The extra amount scales the final damage of this event: 8 damage times
        // EXTRA_DAMAGE_RATIO 1.0 queues 8 more, due 10 ticks after the victim's current tick.
        PENDING_HITS.add(new DelayedHit(victim, amount * EXTRA_DAMAGE_RATIO,
                serverTickNow(victim) + EXTRA_DAMAGE_DELAY_TICKS));
    }

    /**
     * Replaces rather than stacks: any previous slow modifier is removed before a new one with a
     * fresh random UUID is added, so a repeat proc resets the 60-tick timer and keeps a single
     * -35% penalty.
     */
    private static void applySlow(LivingEntity entity) {
        AttributeInstance attr = entity.m_21051_(Attributes.f_22279_);
        if (attr == null) return;
        SlowState old = SLOWED.remove(entity);
        if (old != null) {
            attr.m_22120_(old.modifierUuid);
        }
        UUID uuid = UUID.randomUUID();
        attr.m_22118_(new AttributeModifier(uuid,
                "fenronex_iceborn_gauntlet_slow", -SLOW_RATIO, AttributeModifier.Operation.MULTIPLY_TOTAL));
        SLOWED.put(entity, new SlowState(uuid, serverTickNow(entity) + SLOW_TICKS));
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = event.getServer();
        if (server == null) return;
        // now only drives the particle cadence; due and expiry checks compare against each
        // target's own m_9236_().m_46467_() value.
        long now = server.m_129783_().m_46467_();

        // Due hits are collected first and applied after the loop, so a forceHurt that triggers
        // onLivingDamage and adds to PENDING_HITS does not modify the list while it is being
        // iterated.
        List<DelayedHit> dueHits = null;
        Iterator<DelayedHit> hi = PENDING_HITS.iterator();
        while (hi.hasNext()) {
            DelayedHit h = hi.next();
            if (h.target.m_9236_().m_46467_() >= h.dueTick) {
                if (dueHits == null) dueHits = new ArrayList<>();
                dueHits.add(h);
                hi.remove();
            }
        }
        if (dueHits != null) {
            for (DelayedHit h : dueHits) {
                // A due hit whose target fails these checks is still dropped from the queue, not
                // retried.
                if (h.target.m_6084_() && !h.target.m_9236_().f_46443_) {
                    LolExtraDamage.forceHurt(h.target, h.amount);
                }
            }
        }

        // Particles run on every fourth tick, for example ticks 0, 4 and 8.
        boolean particleTick = (now % 4L) == 0L;
        Iterator<Map.Entry<LivingEntity, SlowState>> si = SLOWED.entrySet().iterator();
        while (si.hasNext()) {
            Map.Entry<LivingEntity, SlowState> entry = si.next();
            LivingEntity target = entry.getKey();
            SlowState state = entry.getValue();
            if (!target.m_6084_()) {
                si.remove();
                continue;
            }
            // On expiry, the stored UUID removes exactly the modifier applyslow added for this
            // entity.
            if (target.m_9236_().m_46467_() >= state.expireTick) {
                AttributeInstance attr = target.m_21051_(Attributes.f_22279_);
                if (attr != null) attr.m_22120_(state.modifierUuid);
                si.remove();
                continue;
            }
            // Six dust particles with color (0, 0, 1) and scale 1, spread 0.3, 0.25 and 0.3 with
            // speed 0, placed at 0.6 of the value from m_20206_() above the base position.
            if (particleTick && target.m_9236_() instanceof ServerLevel sl) {
                sl.m_8767_(new DustParticleOptions(new Vector3f(0.0f, 0.0f, 1.0f), 1.0f),
                        target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.6, target.m_20189_(),
                        6, 0.3, 0.25, 0.3, 0.0);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            cleanupPlayer(player);
        }
    }

    /**
     * Shared by the death path in onPlayerTick and by logout; every removal is unconditional, so
     * calling it with nothing applied is harmless.
     */
    private static void cleanupPlayer(Player player) {
        UUID uuid = player.m_20148_();
        SPRINT_BONUS_PENDING.remove(uuid);
        LAST_SPRINTING.remove(uuid);
        AttributeInstance hp = player.m_21051_(Attributes.f_22276_);
        if (hp != null) LolEquipmentEffects.removeMaxHealth(player, hp, MAX_HEALTH_UUID);
        AttributeInstance armor = player.m_21051_(Attributes.f_22284_);
        if (armor != null) armor.m_22120_(ARMOR_UUID);
    }

    /**
     * Per-entity tick value used for both DelayedHit.dueTick and SlowState.expireTick, so those
     * comparisons in onServerTick use the same source.
     */
    private static long serverTickNow(LivingEntity entity) {
        return entity.m_9236_().m_46467_();
    }

    private record SlowState(UUID modifierUuid, long expireTick) { }

    private record DelayedHit(LivingEntity target, float amount, long dueTick) { }
}
