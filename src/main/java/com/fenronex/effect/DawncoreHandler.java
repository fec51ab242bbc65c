/*
 * Heals a player who has DAWN_CORE equipped by DAYLIGHT_HEAL once every HEAL_INTERVAL_TICKS while
 * the day check passes; isDaylightActive is public and also gates the heal in onPlayerTick.
 */
package com.fenronex.effect;

import com.fenronex.item.LolItemsGenerated;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** 晨曦星核：白天持有时每秒回复生命。 */
public final class DawncoreHandler {
    public static final double DAYLIGHT_AMPLIFIER = 0.15;
    public static final float DAYLIGHT_HEAL = 2.0F;
    public static final int HEAL_INTERVAL_TICKS = 20;

    private DawncoreHandler() {}

    public static boolean isDaylightActive(LivingEntity entity) {
        Level level = entity.m_9236_();
        // Returns false whenever m_63967_ on the m_6042_ value is true, before equipment is
        // checked.
        if (level.m_6042_().m_63967_()) return false;
        if (!LolEquipmentEffects.hasEquipped(entity, LolItemsGenerated.DAWN_CORE.get())) return false;
        // The double modulo keeps the result in 0..23999 even for a negative m_46468_; e.g. -1000
        // gives 23000, which fails the under-12000 test.
        long timeOfDay = ((level.m_46468_() % 24000L) + 24000L) % 24000L;
        return timeOfDay < 12000L;
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().f_46443_) return;
        if (player.m_21224_()) return;
        if (!isDaylightActive(player)) return;
        // Heals only when f_19797_ is a multiple of 20.
        if (player.f_19797_ % HEAL_INTERVAL_TICKS == 0) {
            player.m_5634_(DAYLIGHT_HEAL);
        }
    }
}
