package com.fenronex.effect;

import com.fenronex.item.LolItemsGenerated;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Equipment lookup helper plus the simple on-hit and healing passives of Jak'Sho, Bloodthirster
 * and Spirit Visage.
 */
public final class LolEquipmentEffects {

    private LolEquipmentEffects() {}

    public static final float BLOODTHIRSTER_LIFESTEAL = 0.35f;
    public static final float BLOODTHIRSTER_OVERHEAL_TO_SHIELD = 0.50f;
    public static final float BLOODTHIRSTER_SHIELD_CAP = 0.50f;
    public static final float JAKSHO_BONUS_DAMAGE = 6.0f;
    public static final float SPIRIT_VISAGE_HEAL_AMPLIFIER = 0.25f;

    /**
     * True if any slot holds exactly this Item, compared by identity. Stack size and data are not
     * checked, and a missing handler gives false.
     */
    public static boolean hasEquipped(LivingEntity entity, net.minecraft.world.item.Item item) {
        var handler = com.fenronex.cap.LolEquipmentCapability.getHandler(entity);
        if (handler == null) return false;
        for (int i = 0; i < handler.getSlots(); i++) {
            if (handler.getStackInSlot(i).m_41720_() == item) return true;
        }
        return false;
    }

    /**
     * Removes a max-health modifier and takes back the health its adding granted, so taking an
     * item off and on again heals nothing. Health 10 of 26 becomes 4 of 20. It never drops below
     * 1 this way, and health at 0 stays 0.
     */
    public static void removeMaxHealth(LivingEntity entity,
                                       net.minecraft.world.entity.ai.attributes.AttributeInstance maxHealth,
                                       java.util.UUID uuid) {
        float before = entity.m_21233_();
        maxHealth.m_22120_(uuid);
        float health = entity.m_21223_();
        entity.m_21153_(Math.max(Math.min(health, 1.0F), health - (before - entity.m_21233_())));
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        float amount = event.getAmount();
        if (amount <= 0) return;

        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) return;
        if (attacker == event.getEntity()) return;

        // Jak'Sho: +6 flat damage on the hit while the attacker is above half health.
        boolean hasJaksho = hasEquipped(attacker, LolItemsGenerated.JAKSHO.get());
        // Strictly above half, so at exactly half there is no bonus.
        if (hasJaksho && attacker.m_21223_() > attacker.m_21233_() / 2f) {
            amount += JAKSHO_BONUS_DAMAGE;
            // amount is updated here so the lifesteal below uses the boosted value: a 10 hit
            // becomes 16 and heals 5.6.
            event.setAmount(amount);
        }

        // Bloodthirster: 35% lifesteal. Healing beyond max health converts (x50%) into a
        // Bloodthirster shield on the wearer, capped at 50% of max HP.
        if (hasEquipped(attacker, LolItemsGenerated.BLOODTHIRSTER.get())) {
            float heal = amount * BLOODTHIRSTER_LIFESTEAL;
            if (heal > 0) {
                // Read before m_5634_ so the gap reflects health before the heal.
                float missing = attacker.m_21233_() - attacker.m_21223_();
                // Overheal is the heal beyond the gap, never negative. With m_21233_() 20,
                // m_21223_() 18 and heal 7, missing is 2 and overheal is 5, giving 2.5 shield.
                float overheal = Math.max(0, heal - Math.max(0, missing));
                attacker.m_5634_(heal);
                // Non-player attackers heal but get no shield.
                if (overheal > 0 && attacker instanceof net.minecraft.world.entity.player.Player wearer) {
                    float cap = attacker.m_21233_() * BLOODTHIRSTER_SHIELD_CAP;
                    float current = com.fenronex.shield.ShieldManager.shieldCurrent(wearer, LolItemsGenerated.BLOODTHIRSTER.get());
                    // addShield receives the capped new total, not the increment: current 8 plus
                    // 2.5 with a cap of 10 passes 10.
                    float total = Math.min(cap, current + overheal * BLOODTHIRSTER_OVERHEAL_TO_SHIELD);
                    if (total > 0) {
                        com.fenronex.shield.ShieldManager.addShield(wearer, LolItemsGenerated.BLOODTHIRSTER.get(), total, 0);
                    }
                }
            }
        }

    }

    /** Spirit Visage: +25% increased healing received. */
    @SubscribeEvent
    public static void onLivingHeal(net.minecraftforge.event.entity.living.LivingHealEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        if (hasEquipped(event.getEntity(), LolItemsGenerated.SPIRIT_VISAGE.get())) {
            // Applies to every heal event for the wearer: 4 becomes 5.
            event.setAmount(event.getAmount() * (1.0f + SPIRIT_VISAGE_HEAL_AMPLIFIER));
        }
    }

}
