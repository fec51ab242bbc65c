package com.fenronex.effect;

import com.fenronex.item.LolItemsGenerated;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Kraken Slayer: every 3 hits deals bonus damage equal to a third of the summed damage of those
 * hits.
 *
 * <p>Tracks per attacker the damage of the hits landed since the last trigger. Once 3 hits are
 * recorded, the bonus is dealt to the current target and the record is cleared.
 */
public final class KrakenSlayerHandler {

    /**
     * Static-only holder for event handlers; never instantiated.
     */
    private KrakenSlayerHandler() {}

    /** Required hits before the bonus fires. */
    public static final int REQUIRED_HITS = 3;

    /** Factor applied to the summed damage of the recorded hits. */
    public static final float EXTRA_DAMAGE_RATIO = 1.0f / 3.0f;

    /** Per-attacker damage of hits since last trigger; cleaned up on death/logout. */
    private static final Map<UUID, List<Float>> HITS = new ConcurrentHashMap<>();

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        float amount = event.getAmount();
        if (amount <= 0) return;
        LivingEntity target = event.getEntity();
        // Only hits whose m_7639_() source is a LivingEntity count, and self-inflicted damage is
        // skipped next.
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) return;
        if (attacker == target) return;
        if (!LolEquipmentEffects.hasEquipped(attacker, LolItemsGenerated.KRAKEN_SLAYER.get())) return;

        // One list per attacker, shared across targets. The bonus lands on whoever takes the third
        // hit, no matter which targets took the first two.
        List<Float> hits = HITS.computeIfAbsent(attacker.m_20148_(), u -> new ArrayList<>());
        hits.add(amount);
        if (hits.size() >= REQUIRED_HITS) {
            float total = 0f;
            for (float h : hits) total += h;
            // Hits of 6, 6 and 9 sum to 21 and add 7.
            float extra = total * EXTRA_DAMAGE_RATIO;
            if (extra > 0f) {
                LolExtraDamage.forceHurt(target, extra);
            }
            // Cleared after every trigger, so the list never holds more than REQUIRED_HITS
            // entries.
            hits.clear();
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(net.minecraftforge.event.entity.living.LivingDeathEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        // Removes only the dying entity's own list as an attacker.
        HITS.remove(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        HITS.remove(event.getEntity().m_20148_());
    }
}
