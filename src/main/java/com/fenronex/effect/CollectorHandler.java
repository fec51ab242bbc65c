package com.fenronex.effect;

import com.fenronex.item.LolItemsGenerated;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * The Collector:
 *
 * 1. Execute: a hit that would leave the target at or below 10% of its max HP is
 *    raised to the target's current health.
 * 2. Experience dropped for a player wearing it is increased by 35%.
 */
public final class CollectorHandler {
    public static final float ARMOR_PENETRATION = 3f;
    public static final float EXECUTE_THRESHOLD = 0.10f;   // <=10% max HP
    /** Extra share of dropped experience for the wearer. */
    public static final float EXPERIENCE_BONUS_RATIO = 0.35f;

    private CollectorHandler() {}

    public static boolean isWearing(LivingEntity entity) {
        return LolEquipmentEffects.hasEquipped(entity, LolItemsGenerated.THE_COLLECTOR.get());
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        LivingEntity target = event.getEntity();
        float dealt = event.getAmount();
        if (dealt <= 0) return;
        // Any LivingEntity attacker can execute, not only players.
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) return;
        if (attacker == target) return;
        if (!isWearing(attacker)) return;

        // Execute: anything that ends at or below the threshold becomes lethal.
        float newHealth = target.m_21223_() - dealt;
        if (newHealth <= target.m_21233_() * EXECUTE_THRESHOLD) {
            float lethalFinish = target.m_21223_();
            if (event.getAmount() < lethalFinish) event.setAmount(lethalFinish);
        }
    }

    @SubscribeEvent
    public static void onLivingExperienceDrop(LivingExperienceDropEvent event) {
        Player player = event.getAttackingPlayer();
        if (player == null || !isWearing(player)) return;
        int original = event.getOriginalExperience();
        if (original <= 0) return;
        // +35% experience, rounded.
        int boosted = Math.round(original * 1.35F);
        // Never lowers the drop.
        if (boosted > original) event.setDroppedExperience(boosted);
    }
}
