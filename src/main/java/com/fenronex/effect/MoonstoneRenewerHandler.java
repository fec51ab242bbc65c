package com.fenronex.effect;

import com.fenronex.item.LolItemsGenerated;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Moonstone Renewer: +2 max health while equipped, +1 HP every
 * second at night. Attribute modifier is kept in sync in {@link #tickAttributes}
 * — equip-state is re-checked every tick; the modifier is also removed on
 * death and logout.
 */
public final class MoonstoneRenewerHandler {

    public static final double MAX_HEALTH_BONUS = 2.0;
    public static final float NIGHT_HEAL = 1.0f;
    /**
     * The heal fires when the tick counter is a multiple of 20, so 1 HP per 20 ticks.
     */
    public static final int HEAL_INTERVAL_TICKS = 20; // +1 HP per second

    /**
     * This UUID must never change: the presence check and every removal look the modifier up by
     * it.
     */
    private static final UUID MAX_HEALTH_UUID =
            UUID.fromString("7e8f9a0b-1c2d-4e3f-a5b6-c7d8e9f0a1b2");

    private MoonstoneRenewerHandler() {
    }

    private static boolean isWearing(Player p) {
        return LolEquipmentEffects.hasEquipped(p, LolItemsGenerated.MOONSTONE_RENEWER.get());
    }

    /**
     * True when {@code entity} is equipped with the Moonstone Renewer AND
     * the current dimension has no fixed time AND it is night (time-of-day
     * in the 12000..24000 band).
     */
    public static boolean isNightActive(LivingEntity entity) {
        Level level = entity.m_9236_();
        // A fixed-time dimension never permits night regen.
        if (level.m_6042_().m_63967_()) return false;
        if (!LolEquipmentEffects.hasEquipped(entity, LolItemsGenerated.MOONSTONE_RENEWER.get())) return false;
        // The remainder is negated when the day time is negative. Example: -1000 % 24000 = -1000,
        // corrected to 23000, which counts as night.
        long tod = level.m_46468_() % 24000L;
        if (tod < 0) tod += 24000L;
        // Night band starts right after sunset (~13000) and ends just before
        // sunrise (~23000). We use the simpler 12000..24000 rule.
        return tod >= 12000L;
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;
        Player p = e.player;
        if (p.m_9236_().f_46443_) return;
        // A dead player loses the max-health modifier and gets no heal that tick.
        if (p.m_21224_()) {
            cleanupPlayer(p);
            return;
        }
        tickAttributes(p);
        if (isNightActive(p) && (p.f_19797_ % HEAL_INTERVAL_TICKS) == 0) {
            p.m_5634_(NIGHT_HEAL);
        }
    }

    private static void tickAttributes(Player p) {
        AttributeInstance hp = p.m_21051_(Attributes.f_22276_);
        if (hp == null) return;
        boolean want = isWearing(p);
        // The modifier is added only when it is missing, so ticking never stacks it.
        boolean has = hp.m_22111_(MAX_HEALTH_UUID) != null;
        if (want && !has) {
            hp.m_22118_(new AttributeModifier(MAX_HEALTH_UUID,
                    "fenronex_moonstone_renewer_maxhp", MAX_HEALTH_BONUS,
                    AttributeModifier.Operation.ADDITION));
            // Nudge current health up by the bonus, clamped to the new max.
            p.m_21153_(Math.min(p.m_21233_(), p.m_21223_() + (float) MAX_HEALTH_BONUS));
        } else if (!want && has) {
            // Removing the modifier takes the bonus back from current health.
            LolEquipmentEffects.removeMaxHealth(p, hp, MAX_HEALTH_UUID);
        }
    }

    private static void cleanupPlayer(Player p) {
        AttributeInstance hp = p.m_21051_(Attributes.f_22276_);
        if (hp != null) LolEquipmentEffects.removeMaxHealth(p, hp, MAX_HEALTH_UUID);
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent e) {
        cleanupPlayer(e.getEntity());
    }
}
