/*
 * Keeps fixed max-health and armor modifiers on a player only while LolEquipmentEffects reports
 * the Sunfire Aegis equipped, and for wearers damages nearby Enemy entities and spawns dust
 * particles on a tick counter. onPlayerTick drives everything: it first reconciles the modifiers
 * through tickAttributes, which both adds and removes them, and only then runs the aura and the
 * particles for a wearer. cleanup strips both modifiers by their fixed UUIDs and runs when
 * m_21224_ is true or the player logs out.
 */
package com.fenronex.effect;

import com.fenronex.item.LolItemsGenerated;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Vector3f;

/**
 * 화염방패(Sunfire Aegis).
 * 아이템 착용 중에만 작동, 해제 시 모디파이어 전부 정리.
 * - 최대 HP/방어력 상시 고정 (ADDITION)
 * - 3블록 오라: 1초마다 적대 대상에게 대상 맥스HP 비율 약한 직격
 */
public final class SunfireAegisHandler {
    private SunfireAegisHandler() {}

    public static final double MAX_HEALTH_BONUS = 3.0D;
    public static final double ARMOR_BONUS = 5.0D;
    /** 오라 반경 (블록). */
    public static final double AREA_RADIUS = 3.0D;
    /** 오라 직격 = 맥스HP * 비율. */
    public static final float MAX_HEALTH_DAMAGE_RATIO = 0.01F;
    /**
     * Aura damage fires when f_19797_ is a multiple of 20 and particles when it is a multiple of
     * 4, so at 0, 20 and 40 both fire on the same tick, while 4, 8, 12 and 16 bring particles
     * alone.
     */
    public static final int DAMAGE_INTERVAL_TICKS = 20;
    public static final int PARTICLE_INTERVAL_TICKS = 4;

    /**
     * These fixed UUIDs are how tickAttributes tells whether a modifier is already present and how
     * cleanup removes exactly these ones; changing them would stop both from finding modifiers
     * added under the old values.
     */
    private static final UUID MAX_HEALTH_UUID = UUID.fromString("6f708192-a3b4-4dc5-de36-0f4b5c6d7e8f");
    private static final UUID ARMOR_UUID = UUID.fromString("708192a3-b4c5-4ed6-8f47-1a5c6d7e8f90");

    private static boolean wearing(Player player) {
        return LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.SUNFIRE_AEGIS.get());
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Player player = event.player;
        if (player.m_9236_().f_46443_) {
            return;
        }
        if (player.m_21224_()) {
            cleanup(player);
            return;
        }
        // Runs before the wearing check so a player who just took the item off still reaches the
        // removal branch.
        tickAttributes(player);
        if (!wearing(player)) {
            return;
        }
        if (player.f_19797_ % DAMAGE_INTERVAL_TICKS == 0) {
            dealAuraDamage(player);
        }
        if (player.f_19797_ % PARTICLE_INTERVAL_TICKS == 0) {
            spawnParticles(player);
        }
    }

    private static void tickAttributes(Player player) {
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        if (maxHealth != null) {
            boolean has = maxHealth.m_22111_(MAX_HEALTH_UUID) != null;
            boolean want = wearing(player);
            if (want && !has) {
                maxHealth.m_22118_(new AttributeModifier(MAX_HEALTH_UUID,
                    "fenronex_sunfire_maxhp", MAX_HEALTH_BONUS, AttributeModifier.Operation.ADDITION));
                // Raises current health by the same 3 points the modifier adds, capped at
                // m_21233_, so 14 becomes 17.
                player.m_21153_(Math.min(player.m_21233_(), player.m_21223_() + (float) MAX_HEALTH_BONUS));
            } else if (!want && has) {
                LolEquipmentEffects.removeMaxHealth(player, maxHealth, MAX_HEALTH_UUID);
                // Once the bonus is gone, health above the new m_21233_ is lowered to it.
                if (player.m_21223_() > player.m_21233_()) {
                    player.m_21153_(player.m_21233_());
                }
            }
        }
        AttributeInstance armor = player.m_21051_(Attributes.f_22284_);
        if (armor != null) {
            boolean has = armor.m_22111_(ARMOR_UUID) != null;
            boolean want = wearing(player);
            if (want && !has) {
                armor.m_22118_(new AttributeModifier(ARMOR_UUID,
                    "fenronex_sunfire_armor", ARMOR_BONUS, AttributeModifier.Operation.ADDITION));
            } else if (!want && has) {
                armor.m_22120_(ARMOR_UUID);
            }
        }
    }

    /** 3블록 내 적대 대상에게 대상 맥스HP 비율 약한 직격 (LolExtraDamage 경유). */
    private static void dealAuraDamage(Player player) {
        // The grown box is only a coarse query; the m_20280_ check against radiusSqr (9, that is 3
        // squared) below trims it to a sphere, so entities in the box corners are skipped.
        AABB area = player.m_20191_().m_82400_(AREA_RADIUS);
        List<LivingEntity> targets = player.m_9236_().m_6443_(LivingEntity.class, area,
            e -> e instanceof Enemy && e.m_6084_());
        double radiusSqr = AREA_RADIUS * AREA_RADIUS;
        for (LivingEntity target : targets) {
            if (player.m_20280_(target) > radiusSqr) {
                continue;
            }
            // Damage scales with each target's own m_21233_, not the wearer's: a value of 20 gives
            // 0.2 per pulse and 100 gives 1.0.
            LolExtraDamage.forceHurt(target, target.m_21233_() * MAX_HEALTH_DAMAGE_RATIO);
        }
    }

    /** 오라 주변 붉은 화염 먼지 파티클. */
    private static void spawnParticles(Player player) {
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        // Twelve orange-red dust particles at scale 1 spread 2.5 on both horizontal axes and 0.1
        // vertically, 0.15 above m_20186_, with zero speed; the cast above supplies the
        // ServerLevel this call is made on.
        serverLevel.m_8767_(
            new DustParticleOptions(new Vector3f(1.0F, 0.4F, 0.1F), 1.0F),
            player.m_20185_(), player.m_20186_() + 0.15D, player.m_20189_(),
            12, 2.5D, 0.1D, 2.5D, 0.0D);
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        cleanup(event.getEntity());
    }

    private static void cleanup(Player player) {
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        if (maxHealth != null) {
            LolEquipmentEffects.removeMaxHealth(player, maxHealth, MAX_HEALTH_UUID);
        }
        AttributeInstance armor = player.m_21051_(Attributes.f_22284_);
        if (armor != null) {
            armor.m_22120_(ARMOR_UUID);
        }
    }
}
