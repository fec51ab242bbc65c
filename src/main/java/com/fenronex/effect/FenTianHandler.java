/*
 * Grants the wearer a max-health modifier and, on damage dealt, a heal that each target can give
 * only once until its timed mark runs out. onLivingDamage checks isMarked, writes the expiry tick
 * into MARK_EXPIRY and heals the attacker. Both isMarked and onServerTick evict expired marks.
 * Marks are shared by all attackers, so a target marked by one wearer gives no heal to another
 * until the mark expires. Player ticks keep the modifier matched to isWearing, and death or logout
 * strips it through cleanupPlayer.
 */
package com.fenronex.effect;

import com.fenronex.item.LolItemsGenerated;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 焚天
 * <ul>
 *   <li>佩戴：最大生命 +4。</li>
 *   <li>攻击命中未被标记的目标：
 *     <ul>
 *       <li>持有者回复 20% 已损失生命（下限 1）</li>
 *       <li>且给目标打上 6 秒标记，记录到 {@link #MARK_EXPIRY}（仅服务端）</li>
 *     </ul>
 *   </li>
 * </ul>
 */
public final class FenTianHandler {

    public static final float BASE_ATTACK_POWER = 2.0f;
    public static final double MAX_HEALTH_BONUS = 4.0;

    /**
     * That is 120 ticks: a target hit at tick 1000 can heal a wearer again from tick 1120.
     */
    public static final long MARK_DURATION_TICKS = 6L * 20L;
    public static final float FIRST_HIT_HEAL_LOST_PERCENT = 0.20f;
    public static final float MIN_HEAL = 1.0f;

    /**
     * The fixed UUID lets tickMaxHealth detect an applied bonus with m_22111_ and lets cleanup
     * remove this one modifier.
     */
    private static final UUID MAX_HEALTH_UUID =
            UUID.fromString("a1b2c3d4-e5f6-4a7b-8c9d-1e2f3a4b5c6d");

    /** 服务端：目标 → 标记结束的 game tick；仅存于内存，不持久化 */
    private static final Map<LivingEntity, Long> MARK_EXPIRY = new ConcurrentHashMap<>();

    private FenTianHandler() {}

    private static boolean isWearing(LivingEntity entity) {
        return LolEquipmentEffects.hasEquipped(entity, LolItemsGenerated.FEN_TIAN.get());
    }

    /**
     * Expiry is checked lazily: a mark set at 1000 reads true through tick 1119, and at 1120 it is
     * removed here and reported false, even before onServerTick sweeps it.
     */
    public static boolean isMarked(LivingEntity target) {
        Long expiry = MARK_EXPIRY.get(target);
        if (expiry == null) return false;
        if (target.m_9236_().m_46467_() >= expiry) {
            MARK_EXPIRY.remove(target);
            return false;
        }
        return true;
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        LivingEntity victim = event.getEntity();
        if (event.getAmount() <= 0f) return;
        // Only damage whose m_7639_() is a living entity other than the victim counts, so
        // self-damage never marks or heals.
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker) || attacker == victim) return;
        if (!isWearing(attacker)) return;
        if (isMarked(victim)) return;

        MARK_EXPIRY.put(victim, victim.m_9236_().m_46467_() + MARK_DURATION_TICKS);
        float lost = attacker.m_21233_() - attacker.m_21223_();
        // The heal is 20% of m_21233_() minus m_21223_(), floored at MIN_HEAL: missing 15 gives 3,
        // missing 2 gives 0.4 raised to 1, and at full health the attacker still gets 1.
        float heal = Math.max(MIN_HEAL, lost * FIRST_HIT_HEAL_LOST_PERCENT);
        attacker.m_5634_(heal);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (MARK_EXPIRY.isEmpty()) return;
        Iterator<Map.Entry<LivingEntity, Long>> it = MARK_EXPIRY.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<LivingEntity, Long> e = it.next();
            LivingEntity target = e.getKey();
            // Drops entries whose target fails m_6084_() or has reached its tick, so entities that
            // are never queried again do not stay in the map.
            if (!target.m_6084_() || target.m_9236_().m_46467_() >= e.getValue()) {
                it.remove();
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().f_46443_) return;

        // When m_21224_() is true the bonus is stripped and the wearing check is skipped for this
        // tick.
        if (player.m_21224_()) {
            cleanupPlayer(player);
            return;
        }
        tickMaxHealth(player);
    }

    private static void tickMaxHealth(Player player) {
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        if (maxHealth == null) return;
        boolean want = isWearing(player);
        boolean has = maxHealth.m_22111_(MAX_HEALTH_UUID) != null;
        // Adding the bonus also raises current health by 4, capped at m_21233_() read after the
        // add. For example, 10 of 20 becomes 14 of 24.
        if (want && !has) {
            maxHealth.m_22118_(new AttributeModifier(
                    MAX_HEALTH_UUID, "fenronex_fen_tian_maxhp",
                    MAX_HEALTH_BONUS, AttributeModifier.Operation.ADDITION));
            player.m_21153_(Math.min(player.m_21233_(), player.m_21223_() + (float) MAX_HEALTH_BONUS));
        } else if (!want && has) {
            LolEquipmentEffects.removeMaxHealth(player, maxHealth, MAX_HEALTH_UUID);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) cleanupPlayer(sp);
    }

    private static void cleanupPlayer(Player player) {
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        if (maxHealth != null) LolEquipmentEffects.removeMaxHealth(player, maxHealth, MAX_HEALTH_UUID);
    }
}
