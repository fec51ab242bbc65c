/*
 * Keeps max-health, armor, toughness and attack-speed modifiers on a player while
 * LolEquipmentEffects reports Trinity Force equipped. All of these except max health are doubled
 * during a window that restarts on each tick where m_20142_ is true. onPlayerTick refreshes that
 * window in SPRINT_EXPIRE, derives the active flag, rewrites the modifiers through tickAttributes
 * and setModifier, and syncs the client panel through LolNetwork only when the flag changes. Both
 * maps are keyed by player UUID and cleared on m_21224_, on logout and when the item is
 * unequipped.
 */
package com.fenronex.effect;

import com.fenronex.item.LolItemsGenerated;
import com.fenronex.network.LolNetwork;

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
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 삼위일체(Trinity Force). 아이템 착용 중에만 작동 + 해제 시 정리.
 * - 최대 HP +8.3, 방어력/방어 강도 +5.3, 공격속도 +33% (MULTIPLY_TOTAL).
 * - 달리기 후 SPRINT_WINDOW_TICKS 동안 방어력/방어 강도/공격속도 보너스 2배.
 * - 달리기 창 상태가 바뀌면 클라이언트 패널 동기화.
 */
public final class TrinityForceHandler {
    private TrinityForceHandler() {}

    public static final float ATTACK_POWER = 5.3F;
    public static final double ARMOR_BONUS = 5.3D;
    public static final double TOUGHNESS_BONUS = 5.3D;
    public static final double ATTACK_SPEED_BONUS = 0.33D;
    public static final double AMPLIFIER_BONUS = 0.053D;
    public static final double MAX_HEALTH_BONUS = 8.3D;
    /** 달리기 중단 후 강화 유지 창 (틱). */
    public static final int SPRINT_WINDOW_TICKS = 20;

    private static final UUID HEALTH_UUID = UUID.fromString("a3b4c5d6-e7f8-4901-bc7a-4d8f90123456");
    private static final UUID ARMOR_UUID = UUID.fromString("b4c5d6e7-f809-4a12-cd8b-5e9012345678");
    private static final UUID TOUGHNESS_UUID = UUID.fromString("c5d6e7f8-091a-4b23-de9c-6f0123456789");
    private static final UUID ATTACK_SPEED_UUID = UUID.fromString("d6e7f809-1a2b-4c34-ef0d-701234567890");

    /**
     * Maps a player UUID to the m_46467_ value at which its window ends; an entry exists from a
     * sprinting tick until that value is reached or the player is cleaned up.
     */
    private static final Map<UUID, Long> SPRINT_EXPIRE = new ConcurrentHashMap<>();
    /**
     * Holds the last active flag synced per player; a missing entry counts as false, so the first
     * tick with an inactive window sends nothing.
     */
    private static final Map<UUID, Boolean> LAST_ACTIVE = new ConcurrentHashMap<>();

    private static boolean isWearing(Player player) {
        return LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.TRINITY_FORCE.get());
    }

    /**
     * Returns false for any entity with no entry; a last sprint at 100 stores 120, so the window
     * is active through 119 and inactive from 120.
     */
    public static boolean isSprintWindowActive(LivingEntity entity) {
        Long expire = SPRINT_EXPIRE.get(entity.m_20148_());
        return expire != null && entity.m_9236_().m_46467_() < expire;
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
        UUID uuid = player.m_20148_();
        if (player.m_21224_()) {
            cleanup(player);
            return;
        }
        long now = player.m_9236_().m_46467_();

        if (!isWearing(player)) {
            // 미장착: 상태와 모디파이어 정리, 직전에 활성 상태였으면 패널 갱신
            boolean wasActive = LAST_ACTIVE.getOrDefault(uuid, false);
            SPRINT_EXPIRE.remove(uuid);
            LAST_ACTIVE.remove(uuid);
            removeAttributes(player);
            if (wasActive) {
                notifyPanel(player);
            }
            return;
        }

        if (player.m_20142_()) {
            // Refreshing on every sprinting tick keeps the expiry 20 ahead of now, so the window
            // covers the sprint plus 20 ticks after it stops.
            SPRINT_EXPIRE.put(uuid, now + SPRINT_WINDOW_TICKS);
        }
        Long expire = SPRINT_EXPIRE.get(uuid);
        // Drops the expired entry so the map keeps no finished windows; isSprintWindowActive would
        // already report false at this point.
        if (expire != null && now >= expire) {
            SPRINT_EXPIRE.remove(uuid);
        }
        boolean active = isSprintWindowActive(player);

        tickAttributes(player, active);

        boolean previous = LAST_ACTIVE.getOrDefault(uuid, false);
        // Sync goes out only on a change, so once when the window opens and once when it closes,
        // not on every tick.
        if (previous != active) {
            LAST_ACTIVE.put(uuid, active);
            notifyPanel(player);
        }
    }

    private static void tickAttributes(Player player, boolean active) {
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        // Added only when absent and never rescaled, so current health gets the 8.3 bonus just
        // once, capped at m_21233_; 12 becomes 20.3.
        if (maxHealth != null && maxHealth.m_22111_(HEALTH_UUID) == null) {
            maxHealth.m_22118_(new AttributeModifier(HEALTH_UUID,
                "fenronex_trinity_force_maxhp", MAX_HEALTH_BONUS, AttributeModifier.Operation.ADDITION));
            player.m_21153_(Math.min(player.m_21233_(), player.m_21223_() + (float) MAX_HEALTH_BONUS));
        }

        // The window gives 10.6 armor and toughness and 0.66 attack speed, against 5.3 and 0.33
        // otherwise; attack speed uses MULTIPLY_TOTAL, so it scales the total instead of adding a
        // flat amount.
        double armorBonus = active ? ARMOR_BONUS * 2.0D : ARMOR_BONUS;
        setModifier(player.m_21051_(Attributes.f_22284_), ARMOR_UUID,
            "fenronex_trinity_force_armor", armorBonus, AttributeModifier.Operation.ADDITION);

        double toughnessBonus = active ? TOUGHNESS_BONUS * 2.0D : TOUGHNESS_BONUS;
        setModifier(player.m_21051_(Attributes.f_22285_), TOUGHNESS_UUID,
            "fenronex_trinity_force_toughness", toughnessBonus, AttributeModifier.Operation.ADDITION);

        // 달리기 창 동안 2배
        double attackSpeedBonus = active ? ATTACK_SPEED_BONUS * 2.0D : ATTACK_SPEED_BONUS;
        setModifier(player.m_21051_(Attributes.f_22283_), ATTACK_SPEED_UUID,
            "fenronex_trinity_force_attackspeed", attackSpeedBonus, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    private static void setModifier(AttributeInstance instance, UUID uuid, String name,
                                    double amount, AttributeModifier.Operation operation) {
        if (instance == null) {
            return;
        }
        AttributeModifier existing = instance.m_22111_(uuid);
        // Exact equality holds because each amount is built from the same constants every tick, so
        // an unchanged value skips the rewrite; a changed one, such as 5.3 turning into 10.6,
        // removes the old modifier first, so each UUID has one modifier at most.
        if (existing != null && existing.m_22218_() == amount) {
            return;
        }
        if (existing != null) {
            instance.m_22120_(uuid);
        }
        instance.m_22118_(new AttributeModifier(uuid, name, amount, operation));
    }

    private static void removeAttributes(Player player) {
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        if (maxHealth != null) {
            LolEquipmentEffects.removeMaxHealth(player, maxHealth, HEALTH_UUID);
            // Health above the lowered m_21233_ is clamped down once the 8.3 bonus is removed.
            if (player.m_21223_() > player.m_21233_()) {
                player.m_21153_(player.m_21233_());
            }
        }
        AttributeInstance armor = player.m_21051_(Attributes.f_22284_);
        if (armor != null) {
            armor.m_22120_(ARMOR_UUID);
        }
        AttributeInstance toughness = player.m_21051_(Attributes.f_22285_);
        if (toughness != null) {
            toughness.m_22120_(TOUGHNESS_UUID);
        }
        AttributeInstance attackSpeed = player.m_21051_(Attributes.f_22283_);
        if (attackSpeed != null) {
            attackSpeed.m_22120_(ATTACK_SPEED_UUID);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        cleanup(event.getEntity());
    }

    private static void cleanup(Player player) {
        // Clearing both maps keeps an old window or flag from carrying over under the same UUID.
        SPRINT_EXPIRE.remove(player.m_20148_());
        LAST_ACTIVE.remove(player.m_20148_());
        removeAttributes(player);
    }

    private static void notifyPanel(Player player) {
        if (player instanceof ServerPlayer serverPlayer) {
            LolNetwork.sendTempBonusSync(serverPlayer);
        }
    }
}
