package com.fenronex.effect;

import com.fenronex.cooldown.LolCooldownManager;
import com.fenronex.item.LolItemsGenerated;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Axiom Arc: when a player wearing it kills an entity, all of that player's
 * cooldowns are reduced via {@link LolCooldownManager#reduceAllCooldowns}.
 * Event-driven, no tick.
 */
public final class AxiomArcHandler {
    /** 4 s per kill. */
    public static final int COOLDOWN_REDUCTION_TICKS = 80;

    private AxiomArcHandler() {}

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Skipped when f_46443_ is true.
        if (event.getEntity().m_9236_().f_46443_) return;
        if (!(event.getSource().m_7639_() instanceof ServerPlayer killer)) return;
        if (!LolEquipmentEffects.hasEquipped(killer, LolItemsGenerated.AXIOM_ARC.get())) return;
        // Any killed entity counts, not only enemies. Each kill takes 80 ticks off every cooldown.
        LolCooldownManager.reduceAllCooldowns(killer, COOLDOWN_REDUCTION_TICKS);
    }
}
