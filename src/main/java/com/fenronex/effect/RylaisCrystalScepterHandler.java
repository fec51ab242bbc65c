/*
 * Gives a wearer of RYLAIS_CRYSTAL_SCEPTER a flat MAX_HEALTH_BONUS modifier on f_22276_, and slows
 * whatever that wearer damages. The per-player tick compares the worn state with the modifier and
 * adds or removes it only when the two disagree. Logout, or m_21224_ returning true, strips the
 * modifier. A damage event from a wearing ServerPlayer puts a MULTIPLY_TOTAL modifier on the
 * victim's f_22279_ and records an expiry tick in SLOWED. The server tick then flashes particles
 * on each slowed target and takes the modifier off once that tick is reached.
 */
package com.fenronex.effect;

import com.fenronex.item.LolItemsGenerated;

import java.util.Iterator;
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
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Vector3f;

/**
 * 海克斯青玉法杖——
 *
 * 装备者：
 *   - +4 最大生命（一次性 ADDITION modifier，离身自动移除）
 *
 * 攻击命中任意生物：
 *   - 目标 20 tick 内 -35% 移速
 *   - 期间每 4 tick 在目标身上生成一次粒子
 */
public final class RylaisCrystalScepterHandler {

    /** 最大生命加成（相对装备前的 baseline 值）。 */
    public static final double MAX_HEALTH_BONUS = 4.0;
    /** 攻击命中后的减速比例。 */
    public static final double SLOW_RATIO = 0.35;
    /** 常规攻击命中减速时长（ticks）。 */
    public static final int    SLOW_TICKS = 20;

    /** 装备时的最大血量属性 modifier UUID。 */
    private static final UUID MAX_HEALTH_UUID = UUID.fromString("8192a3b4-c5d6-4fe7-9a58-2b6d7e8f9012");
    /** 被我们施加"减速"时使用的 move speed modifier UUID（避免覆盖装备上的永久 modifier）。 */
    private static final UUID SLOW_UUID       = UUID.fromString("92a3b4c5-d6e7-40f8-ab69-3c7e8f901223");

    /** 被 scepter 减速的目标 → 到期 tick（用于 server tick 端清除）。 */
    private static final Map<LivingEntity, Long> SLOWED = new ConcurrentHashMap<>();

    private RylaisCrystalScepterHandler() {}

    // =====================================================================
    //  玩家同步：佩戴 → 加 +4 最大血量；脱下 / 死亡 → 清理
    // =====================================================================

    private static boolean isWearing(Player player) {
        return LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.RYLAIS_CRYSTAL_SCEPTER.get());
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase acts, so the reconcile runs once per player tick. When f_46443_ is
        // true the tick is skipped, so the modifier only changes on the other side.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().f_46443_) return;

        // While m_21224_ is true the modifier is stripped instead of reconciled. Once it turns
        // false, a later tick adds the modifier back if the item is still worn.
        if (player.m_21224_()) {
            cleanupPlayer(player);
            return;
        }

        tickAttributes(player);
    }

    private static void tickAttributes(Player player) {
        AttributeInstance max = player.m_21051_(Attributes.f_22276_);
        if (max == null) return;

        // Comparing has with want means the modifier changes only on a transition. When they
        // agree, the tick costs just this lookup and isWearing.
        boolean has = max.m_22111_(MAX_HEALTH_UUID) != null;
        boolean want = isWearing(player);

        if (want && !has) {
            max.m_22118_(new AttributeModifier(MAX_HEALTH_UUID, "fenronex_rylais_scepter_maxhp",
                    MAX_HEALTH_BONUS, AttributeModifier.Operation.ADDITION));
            // After adding, m_21153_ gets m_21223_ plus the bonus, capped at m_21233_ as read with
            // the modifier in place. At 20 of 20 the cap becomes 24 and the value goes to 24; at
            // 10 of 20 it goes to 14.
            float maxHp = player.m_21233_();
            player.m_21153_(Math.min(maxHp, player.m_21223_() + (float) MAX_HEALTH_BONUS));
        } else if (!want && has) {
            // Removing the bonus takes it back from m_21223_, which is then clamped to the lowered
            // m_21233_.
            LolEquipmentEffects.removeMaxHealth(player, max, MAX_HEALTH_UUID);
            if (player.m_21223_() > player.m_21233_()) {
                player.m_21153_(player.m_21233_());
            }
        }
    }

    // =====================================================================
    //  命中 → 减速
    // =====================================================================

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        // Zero or negative amounts never slow. The attacker must be a ServerPlayer other than the
        // victim, and must be wearing the scepter.
        if (event.getAmount() <= 0) return;

        LivingEntity victim = event.getEntity();
        if (!(event.getSource().m_7639_() instanceof ServerPlayer attacker)) return;
        if (attacker == victim) return;
        if (!isWearing(attacker)) return;

        applySlow(victim);
    }

    private static void applySlow(LivingEntity target) {
        AttributeInstance speed = target.m_21051_(Attributes.f_22279_);
        if (speed == null) return;

        // The modifier is added at most once per target, so repeated hits never stack it.
        // MULTIPLY_TOTAL at -0.35 multiplies the final f_22279_ value by 0.65, so 0.1 becomes
        // 0.065.
        if (speed.m_22111_(SLOW_UUID) == null) {
            speed.m_22118_(new AttributeModifier(SLOW_UUID, "fenronex_rylais_scepter_slow",
                    -SLOW_RATIO, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
        // Every hit overwrites the expiry with the target level's current time plus SLOW_TICKS.
        // Hits at times 100 and 110 leave an expiry of 130.
        SLOWED.put(target, target.m_9236_().m_46467_() + SLOW_TICKS);
    }

    // =====================================================================
    //  服务端 tick：解除减速 + 粒子闪烁
    // =====================================================================

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = event.getServer();
        if (server == null) return;
        // With no slowed targets the tick ends before any time is read.
        if (SLOWED.isEmpty()) return;

        long now = server.m_129783_().m_46467_();
        // Particle cadence uses the time of the level from m_129783_, so all targets flash on the
        // same ticks, one in every four.
        boolean particleTick = (now % 4) == 0;

        Iterator<Map.Entry<LivingEntity, Long>> it = SLOWED.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<LivingEntity, Long> e = it.next();
            LivingEntity target = e.getKey();
            // Entries whose target has m_6084_ false leave the map here without any call to
            // m_22120_.
            if (!target.m_6084_()) { it.remove(); continue; }
            // Expiry is checked against the target's own level time, the same clock applySlow
            // used. Removing through the iterator while looping is supported by ConcurrentHashMap.
            if (target.m_9236_().m_46467_() >= e.getValue()) {
                AttributeInstance speed = target.m_21051_(Attributes.f_22279_);
                if (speed != null) speed.m_22120_(SLOW_UUID);
                it.remove();
                continue;
            }
            if (particleTick && target.m_9236_() instanceof ServerLevel level) {
                // 水晶蓝-白颗粒在被减速目标身上一闪一闪
                DustParticleOptions dust = new DustParticleOptions(new Vector3f(0.55f, 0.75f, 1.0f), 1.0f);
                // Six dust particles appear at 0.6 of m_20206_ above m_20186_, spread 0.3, 0.25
                // and 0.3 on the three axes, with speed 0.
                level.m_8767_(dust,
                        target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.6,
                        target.m_20189_(),
                        6, 0.3, 0.25, 0.3, 0.0);
            }
        }
    }

    // =====================================================================
    //  下线：清理最大生命修饰
    // =====================================================================

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Logout strips the modifier through the same cleanupPlayer path used when m_21224_ is
        // true.
        if (event.getEntity() instanceof ServerPlayer sp) cleanupPlayer(sp);
    }

    private static void cleanupPlayer(Player player) {
        AttributeInstance max = player.m_21051_(Attributes.f_22276_);
        // A null instance means nothing is removed. Otherwise removeMaxHealth is given the
        // instance and this handler's UUID.
        if (max != null) LolEquipmentEffects.removeMaxHealth(player, max, MAX_HEALTH_UUID);
        // SLOWED 内不按玩家索引——失效的目标由服务端 tick 中的 m_6084_ 判断移除。
    }
}
