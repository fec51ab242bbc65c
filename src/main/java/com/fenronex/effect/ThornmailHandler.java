/*
 * Applies max-health and armor modifiers to a player while LolEquipmentEffects reports Thornmail
 * equipped and removes them otherwise, and reflects half of the health a wearing ServerPlayer
 * loses back onto the living source of that damage. onPlayerTick reconciles the modifiers in each
 * END phase where f_46443_ is false, while onLivingDamage works on its own from the damage event.
 * cleanupPlayer removes both modifiers by their fixed UUIDs when m_21224_ is true or on logout.
 */
package com.fenronex.effect;

import com.fenronex.item.LolItemsGenerated;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 가시갑옷. 아이템 착용 중에만 작동 + 해제 시 정리.
 * - 최대 HP +2 / 방어력 +7 (ADDITION).
 * - 받은 데미지의 50%를 공격자에게 반사 (LolExtraDamage.forceHurt).
 */
public final class ThornmailHandler {
    private ThornmailHandler() {}

    public static final double MAX_HEALTH_BONUS = 2.0D;
    public static final double ARMOR_BONUS = 7.0D;
    /** 받은 데미지의 반사 비율 (50%). */
    public static final float REFLECT_RATIO = 0.5F;

    /**
     * tickAttributes checks for these fixed UUIDs before adding, so each modifier is present at
     * most once and is removed by the same key.
     */
    private static final UUID MAX_HEALTH_UUID = UUID.fromString("d7e8f9a0-1b2c-4d3e-8f4a-5b6c7d8e9f01");
    private static final UUID ARMOR_UUID = UUID.fromString("e8f9a0b1-2c3d-4e4f-9a5b-6c7d8e8f0123");

    /**
     * Shared by tickAttributes and onLivingDamage; each call asks LolEquipmentEffects again, so
     * the result follows the current equipment.
     */
    public static boolean isWearing(Player player) {
        return LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.THORNMAIL.get());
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
            cleanupPlayer(player);
            return;
        }
        tickAttributes(player);
    }

    private static void tickAttributes(Player player) {
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        if (maxHealth != null) {
            boolean has = maxHealth.m_22111_(MAX_HEALTH_UUID) != null;
            boolean want = isWearing(player);
            if (want && !has) {
                maxHealth.m_22118_(new AttributeModifier(MAX_HEALTH_UUID,
                    "fenronex_thornmail_maxhp", MAX_HEALTH_BONUS, AttributeModifier.Operation.ADDITION));
                // Adds the 2 bonus points to current health as well, capped at m_21233_, so 15
                // becomes 17.
                player.m_21153_(Math.min(player.m_21233_(), player.m_21223_() + (float) MAX_HEALTH_BONUS));
            } else if (!want && has) {
                LolEquipmentEffects.removeMaxHealth(player, maxHealth, MAX_HEALTH_UUID);
            }
        }
        AttributeInstance armor = player.m_21051_(Attributes.f_22284_);
        if (armor != null) {
            boolean has = armor.m_22111_(ARMOR_UUID) != null;
            boolean want = isWearing(player);
            if (want && !has) {
                armor.m_22118_(new AttributeModifier(ARMOR_UUID,
                    "fenronex_thornmail_armor", ARMOR_BONUS, AttributeModifier.Operation.ADDITION));
            } else if (!want && has) {
                armor.m_22120_(ARMOR_UUID);
            }
        }
    }

    /**
     * 받은 데미지의 50%를 공격자(데미지 원인 엔티티)에게 반사.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingDamage(LivingDamageEvent event) {
        // LOWEST priority makes this listener run after the event's higher-priority listeners, so
        // the amount read below already includes their changes.
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer player) || !isWearing(player)) {
            return;
        }
        float amount = event.getAmount();
        if (amount <= 0.0F) {
            return;
        }
        // 공격자: 데미지 원인 생명체 (자기 자신 제외)
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker) || attacker == player) {
            return;
        }
        // 실제 체력 감소량 기준으로 반사 (남은 체력으로 제한)
        float healthLoss = Math.min(amount, player.m_21223_());
        // Exits when the player has no health left, since healthLoss is then zero or below.
        if (healthLoss <= 0.0F) {
            return;
        }
        // With 10 damage against 4 remaining health the loss is 4 and the attacker takes 2; with 6
        // damage against 20 health the attacker takes 3.
        float reflect = healthLoss * REFLECT_RATIO;
        // The reflected hit goes to any LivingEntity source, not only to players.
        LolExtraDamage.forceHurt(attacker, reflect);
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        cleanupPlayer(event.getEntity());
    }

    private static void cleanupPlayer(Player player) {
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
