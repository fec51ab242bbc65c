/*
 * Stores, per player UUID in ACTIVE_UNTIL, the game time at which the lifesteal window ends. The
 * damage handler opens or extends the window and heals. The player tick handler closes it and
 * starts the item cooldown once the time passes or the item is no longer equipped. Logout and
 * m_21224_ clear the entry. Times come from now(), which reads m_46467_ on the level returned by
 * m_129783_, not on the player's own level.
 */
package com.fenronex.effect;

import com.fenronex.cooldown.LolCooldownConfig;
import com.fenronex.cooldown.LolCooldownManager;
import com.fenronex.item.LolItemsGenerated;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Maw of Malmortius &mdash; cooldown-triggered active. The active window is
 * started when the wearer, off cooldown, lands an attack while below 35% HP.
 * For the next 8 seconds, every attack heals for 75% of the damage dealt and
 * refreshes the window. When the window ends the cooldown starts.
 */
public final class MawOfMalmortiusHandler {

    public static final float HEALTH_THRESHOLD_RATIO = 0.35f;
    public static final float LIFESTEAL_RATIO = 0.75f;
    public static final int DAMAGE_WINDOW_TICKS = 8 * 20;

    private static final Map<UUID, Long> ACTIVE_UNTIL = new ConcurrentHashMap<>();

    private MawOfMalmortiusHandler() {
    }

    private static Item item() {
        return LolItemsGenerated.MAW_OF_MALMORTIUS.get();
    }

    private static long now(Player player) {
        // Falls back to 0 when m_20194_ is null.
        return player.m_20194_() == null ? 0L : player.m_20194_().m_129783_().m_46467_();
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        LivingEntity victim = event.getEntity();
        float raw = event.getAmount();
        if (raw <= 0f) return;
        if (!(event.getSource().m_7639_() instanceof ServerPlayer attacker)) return;
        if (attacker == victim) return;
        if (!LolEquipmentEffects.hasEquipped(attacker, item())) return;

        UUID id = attacker.m_20148_();
        long now = now(attacker);
        long until = ACTIVE_UNTIL.getOrDefault(id, 0L);
        // The comparison is strict: when now equals until, the window counts as over.
        boolean active = until > now;

        if (!active) {
            // Opening a new window needs no cooldown state for the item, and m_21223_ must be
            // under 0.35 × m_21233_, e.g. below 7 when that is 20. An open window skips both
            // checks.
            if (LolCooldownManager.state(attacker, item()) != null) return;
            if (attacker.m_21223_() >= attacker.m_21233_() * HEALTH_THRESHOLD_RATIO) return;
        }

        // Every qualifying hit moves the end to now + 160 and restarts the active state in
        // LolCooldownManager, so chained hits keep the window open.
        ACTIVE_UNTIL.put(id, now + DAMAGE_WINDOW_TICKS);
        LolCooldownManager.startActive(attacker, item(), DAMAGE_WINDOW_TICKS);

        // Heals 75% of the amount in the event, e.g. 8 damage heals 6.
        float heal = raw * LIFESTEAL_RATIO;
        if (heal > 0f) attacker.m_5634_(heal);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().f_46443_) return;
        UUID id = player.m_20148_();

        if (player.m_21224_()) {
            ACTIVE_UNTIL.remove(id);
            LolCooldownManager.removeCooldown(player, item());
            return;
        }

        Long until = ACTIVE_UNTIL.get(id);
        if (until == null) return;
        long now = now(player);
        // The entry is kept while time remains and the item is worn; unequipping early ends the
        // window on the next tick.
        if (now < until && LolEquipmentEffects.hasEquipped(player, item())) return;

        // Removing the entry first makes this run once per window. The next activation then has to
        // pass the cooldown check in onLivingDamage.
        ACTIVE_UNTIL.remove(id);
        LolCooldownManager.startCooldown(player, item(),
                LolCooldownConfig.mawOfMalmortiusCooldownTicks());
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Logout leaves the item's state in LolCooldownManager as it is.
        ACTIVE_UNTIL.remove(event.getEntity().m_20148_());
    }
}
