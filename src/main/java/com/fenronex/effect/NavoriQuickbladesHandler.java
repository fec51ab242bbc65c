/*
 * Runs on the server only: when a wearer of this item deals a positive amount of damage to another
 * entity, it asks the cooldown manager to cut that player's cooldowns by a fixed fraction.
 */
package com.fenronex.effect;

import com.fenronex.cooldown.LolCooldownManager;
import com.fenronex.item.LolItemsGenerated;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Navori Quickblades: whenever the wearer deals damage to another
 * living entity, reduce every cooldown by 15%.
 */
public final class NavoriQuickbladesHandler {

    /**
     * A fraction, not a percent: 0.15 asks for a 15% cut on each qualifying hit.
     */
    public static final double COOLDOWN_REDUCTION_PERCENT = 0.15;

    private NavoriQuickbladesHandler() {
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        // Zero or negative amounts don't count as dealing damage, so they never trigger the cut.
        if (event.getAmount() <= 0) return;

        // Sources whose attacking entity is not a server player stop here.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer attacker)) return;
        if (attacker == event.getEntity()) return; // no self-proc

        if (!LolEquipmentEffects.hasEquipped(attacker, LolItemsGenerated.NAVORI_QUICKBLADES.get())) return;

        LolCooldownManager.reduceAllCooldownsPercent(attacker, COOLDOWN_REDUCTION_PERCENT);
    }
}
