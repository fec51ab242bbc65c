/*
 * Applies DEAD_MANS_PLATE effects per player: fixed health and armor modifiers while worn, a
 * knockback modifier while a sprint window is open, and a one-shot 75% increase on the first hit
 * after sprinting stops. onPlayerTick at END phase runs a small state machine over four UUID-keyed
 * maps: LAST_SPRINTING detects the stop edge, SPRINT_EXPIRE holds the window end,
 * SPRINT_BONUS_PENDING holds the unspent bonus and LAST_GUARD holds the last reported window
 * state. onLivingDamage spends the pending bonus, while death, unequipping and logout clear all
 * four maps and remove the modifiers. Panel syncs are sent only when the bonus or window state
 * changes.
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
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** 亡者之铠：额外生命与护甲，冲刺中及停下后短时间内获得击退抗性；
 *  冲刺停下后的下一次攻击伤害额外增加 75%。*/
public final class DeadMansPlateHandler {
    /**
     * Added with ADDITION; current health is raised by the same amount when the modifier is first
     * applied.
     */
    public static final double MAX_HEALTH_BONUS = 8.0;
    public static final double ARMOR_BONUS = 8.0;
    public static final float EXTRA_DAMAGE_RATIO = 0.75F; // 额外伤害 = 本次伤害 ×75%
    public static final int SPRINT_WINDOW_TICKS = 20;     // 停下后冲刺状态保留 1 秒
    /**
     * Fixed modifier IDs let each modifier be looked up, skipped if present and removed by ID on
     * later ticks.
     */
    private static final UUID HEALTH_UUID = UUID.fromString("f1a2b3c4-d5e6-4f70-8a91-0b1c2d3e4f50");
    private static final UUID ARMOR_UUID = UUID.fromString("0b1c2d3e-4f50-4a61-9b82-1c2d3e4f5061");
    private static final UUID KNOCKBACK_UUID = UUID.fromString("1c2d3e4f-5061-4a72-8c93-2d3e4f506172");
    /**
     * Per player, the time at which the sprint window ends; absent when no window is open.
     */
    private static final Map<UUID, Long> SPRINT_EXPIRE = new ConcurrentHashMap<>();
    /** 冲刺→停后的待消费标记；下一次造成攻击伤害时结算为一次增伤并清除。 */
    private static final Map<UUID, Boolean> SPRINT_BONUS_PENDING = new ConcurrentHashMap<>();
    /**
     * Sprint state from the previous tick; put returns it so the stop edge is found in one step.
     */
    private static final Map<UUID, Boolean> LAST_SPRINTING = new ConcurrentHashMap<>();
    /** 上次 tick 的冲刺窗口状态，用于边沿检测以推送面板刷新。 */
    private static final Map<UUID, Boolean> LAST_GUARD = new ConcurrentHashMap<>();

    private DeadMansPlateHandler() {}

    private static boolean isWearing(LivingEntity entity) {
        return LolEquipmentEffects.hasEquipped(entity, LolItemsGenerated.DEAD_MANS_PLATE.get());
    }

    /** 是否处于「冲刺后可触发下次攻击增伤」的待消费状态。*/
    public static boolean hasSprintBonus(Player player) {
        // Boolean.TRUE.equals treats a missing entry as false.
        return Boolean.TRUE.equals(SPRINT_BONUS_PENDING.get(player.m_20148_()));
    }

    /** 冲刺窗口是否开启（冲刺中或停后 SPRINT_WINDOW_TICKS 内）。*/
    public static boolean isSprintGuardActive(LivingEntity entity) {
        Long expire = SPRINT_EXPIRE.get(entity.m_20148_());
        // Closes once the current time reaches expire; e.g. expire 1020 is active at 1019 and
        // closed at 1020.
        return expire != null && entity.m_9236_().m_46467_() < expire;
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        // Returns when f_46443_ is set, so state changes only where it is clear.
        if (player.m_9236_().f_46443_) return;

        UUID uuid = player.m_20148_();
        // 死亡 / 脱下护甲：移除状态与属性
        if (player.m_21224_()) {
            // Captured before the maps are cleared, so the panel is told only if a bonus or window
            // had been reported.
            boolean hadPending = SPRINT_BONUS_PENDING.remove(uuid) != null;
            boolean guardWas = LAST_GUARD.getOrDefault(uuid, false);
            SPRINT_EXPIRE.remove(uuid);
            LAST_SPRINTING.remove(uuid);
            LAST_GUARD.remove(uuid);
            removeAttributes(player);
            if (hadPending || guardWas) notifyPanel(player);
            return;
        }
        // Same cleanup as the death branch; it runs every tick while not worn, but the maps are
        // already empty afterwards so notifyPanel fires only on the first such tick.
        if (!isWearing(player)) {
            boolean hadPending = SPRINT_BONUS_PENDING.remove(uuid) != null;
            boolean guardWas = LAST_GUARD.getOrDefault(uuid, false);
            SPRINT_EXPIRE.remove(uuid);
            LAST_SPRINTING.remove(uuid);
            LAST_GUARD.remove(uuid);
            removeAttributes(player);
            if (hadPending || guardWas) notifyPanel(player);
            return;
        }

        long now = player.m_9236_().m_46467_();
        boolean notify = false;

        // 冲刺检测：冲刺中 → 刷新冲刺窗口并作废待消费增伤；停后 → 上一 tick 仍在冲刺才到本 tick 视为「刚停」，布置一次性增伤。
        boolean sprinting = player.m_20142_();
        // On a player's first tick put returns null, which counts as not sprinting, so no bonus is
        // set then.
        Boolean lastSprinting = LAST_SPRINTING.put(uuid, sprinting);
        if (sprinting) {
            // The window end slides forward each sprinting tick; after the last sprinting tick at
            // time t it stays open until t+20.
            SPRINT_EXPIRE.put(uuid, now + SPRINT_WINDOW_TICKS);
            if (SPRINT_BONUS_PENDING.remove(uuid) != null) notify = true;  // 重新冲刺作废此前积压的标记
        } else if (Boolean.TRUE.equals(lastSprinting)) {
            // Only the first tick after sprinting ends sets the bonus; later idle ticks see
            // lastSprinting false and leave it as is.
            SPRINT_BONUS_PENDING.put(uuid, Boolean.TRUE);
            notify = true;
        }
        Long expire = SPRINT_EXPIRE.get(uuid);
        // Drops a reached expiry so closed windows are not kept in the map.
        if (expire != null && now >= expire) SPRINT_EXPIRE.remove(uuid);

        boolean guardActive = isSprintGuardActive(player);
        // Edge detection: notify only when the window state flips, not on every tick it stays
        // open.
        if (LAST_GUARD.getOrDefault(uuid, false) != guardActive) {
            LAST_GUARD.put(uuid, guardActive);
            notify = true;
        }

        // Runs every tick; tickAttributes adds or removes a modifier only when its presence
        // differs, so repeated calls change nothing once settled.
        tickAttributes(player, guardActive);
        if (notify) notifyPanel(player);
    }

    private static void tickAttributes(Player player, boolean guardActive) {
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        // Guarded by the modifier being absent, so the health top-up below happens once per
        // application rather than every tick.
        if (maxHealth != null && maxHealth.m_22111_(HEALTH_UUID) == null) {
            maxHealth.m_22118_(new AttributeModifier(HEALTH_UUID, "fenronex_dead_mans_plate_maxhp",
                    MAX_HEALTH_BONUS, AttributeModifier.Operation.ADDITION));
            // Raises current health by 8, capped at m_21233_; e.g. 14 with an m_21233_ of 28
            // becomes 22, while 25 becomes 28.
            player.m_21153_(Math.min(player.m_21233_(), player.m_21223_() + (float) MAX_HEALTH_BONUS));
        }
        AttributeInstance armor = player.m_21051_(Attributes.f_22284_);
        if (armor != null && armor.m_22111_(ARMOR_UUID) == null) {
            armor.m_22118_(new AttributeModifier(ARMOR_UUID, "fenronex_dead_mans_plate_armor",
                    ARMOR_BONUS, AttributeModifier.Operation.ADDITION));
        }
        // 击退抗性：冲刺窗口内开启，窗口结束后移除。
        AttributeInstance knockback = player.m_21051_(Attributes.f_22278_);
        if (knockback != null) {
            boolean has = knockback.m_22111_(KNOCKBACK_UUID) != null;
            if (guardActive && !has) {
                // Adds 1.0 by ADDITION only while the window is open.
                knockback.m_22118_(new AttributeModifier(KNOCKBACK_UUID,
                        "fenronex_dead_mans_plate_knockback",
                        1.0, AttributeModifier.Operation.ADDITION));
            } else if (!guardActive && has) {
                knockback.m_22120_(KNOCKBACK_UUID);
            }
        }
    }

    private static void removeAttributes(Player player) {
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        if (maxHealth != null) {
            // After removal through LolEquipmentEffects.removeMaxHealth, current health is clamped
            // so it does not exceed m_21233_.
            LolEquipmentEffects.removeMaxHealth(player, maxHealth, HEALTH_UUID);
            if (player.m_21223_() > player.m_21233_()) player.m_21153_(player.m_21233_());
        }
        AttributeInstance armor = player.m_21051_(Attributes.f_22284_);
        if (armor != null) armor.m_22120_(ARMOR_UUID);
        AttributeInstance knockback = player.m_21051_(Attributes.f_22278_);
        if (knockback != null) knockback.m_22120_(KNOCKBACK_UUID);
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        // Returns when f_46443_ is set on the victim's level, and for non-positive damage.
        if (event.getEntity().m_9236_().f_46443_) return;
        float amount = event.getAmount();
        if (amount <= 0.0F) return;
        // 增伤：攻击者持有效果，待消费的冲刺标记存在 → 本次伤害额外增加 75%（一次性结算，消费即止）。
        if (event.getSource().m_7639_() instanceof LivingEntity attacker && attacker != event.getEntity()) {
            // A non-wearing attacker ends the handler with the amount unchanged.
            if (!isWearing(attacker)) return;
            if (!Boolean.TRUE.equals(SPRINT_BONUS_PENDING.get(attacker.m_20148_()))) return;
            // Removed before the amount is changed, so the bonus is spent on exactly this one hit.
            SPRINT_BONUS_PENDING.remove(attacker.m_20148_());
            if (attacker instanceof ServerPlayer sp) {
                LolNetwork.sendTempBonusSync(sp); // 增伤已结算，同步面板
            }
            // E.g. 8 damage becomes 8 + 6 = 14.
            float extra = amount * EXTRA_DAMAGE_RATIO;
            event.setAmount(amount + extra);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Clears all four maps and the modifiers, so a rejoining player starts with no pending
        // bonus or open window.
        if (event.getEntity() instanceof ServerPlayer player) {
            UUID uuid = player.m_20148_();
            SPRINT_EXPIRE.remove(uuid);
            SPRINT_BONUS_PENDING.remove(uuid);
            LAST_SPRINTING.remove(uuid);
            LAST_GUARD.remove(uuid);
            removeAttributes(player);
        }
    }

    private static void notifyPanel(Player player) {
        // Instances that are not ServerPlayer are ignored.
        if (player instanceof ServerPlayer sp) LolNetwork.sendTempBonusSync(sp);
    }
}
