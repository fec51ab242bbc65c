/*
 * Detects two damaging hits by the same wearer on the same target within WINDOW_TICKS and, if
 * Eclipse is off cooldown, deals bonus damage scaled by the target's m_21233_ value, gives the
 * wearer a timed shield and starts the cooldown. LAST_HITS is shared by every handler here:
 * onLivingDamage writes it, onPlayerTick prunes stale entries every 100 ticks of the player's
 * f_19797_ counter, and the death and logout handlers drop the outer entry keyed by that entity's
 * own UUID.
 */
package com.fenronex.effect;

import com.fenronex.cooldown.LolCooldownConfig;
import com.fenronex.cooldown.LolCooldownManager;
import com.fenronex.item.LolItemsGenerated;
import com.fenronex.shield.ShieldManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Eclipse: two hits on the same target within the window deal bonus damage
 * and grant a shield, then the item goes on cooldown.
 */
public final class EclipseHandler {

    public static final float ATTACK_POWER = 3.0F;
    public static final int WINDOW_TICKS = 60;
    public static final float EXTRA_DAMAGE_RATIO = 0.05F;
    public static final float SHIELD_RATIO = 0.10F;
    public static final int SHIELD_DURATION_TICKS = 160;

    /**
     * Outer key is the attacker's UUID and inner key the target's UUID; the value is the m_46467_
     * time of that attacker's latest qualifying hit on that target. It is a plain HashMap.
     */
    private static final Map<UUID, Map<UUID, Long>> LAST_HITS = new HashMap<>();

    private EclipseHandler() {
    }

    private static boolean isWearing(LivingEntity e) {
        return LolEquipmentEffects.hasEquipped(e, LolItemsGenerated.ECLIPSE.get());
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        // Skips events whose level reports f_46443_, and skips zero or negative damage.
        if (event.getEntity().m_9236_().f_46443_) return;
        if (event.getAmount() <= 0) return;

        LivingEntity target = event.getEntity();
        // Only ServerPlayer attackers from m_7639_ count, and damage to oneself never starts or
        // completes a pair.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        if (player == target) return;
        if (!isWearing(player)) return;

        long now = target.m_9236_().m_46467_();

        // The new time is stored before the window and cooldown checks, so every hit restarts the
        // window, including hits made during cooldown.
        Map<UUID, Long> playerHits = LAST_HITS.computeIfAbsent(player.m_20148_(), k -> new HashMap<>());
        Long prev = playerHits.get(target.m_20148_());
        playerHits.put(target.m_20148_(), now);

        // A first hit on a target only records its time.
        if (prev == null) return;
        long dt = now - prev;
        // The window is half-open. Hits at 100 and 150 give dt 50 and trigger; hits at 100 and 160
        // give dt 60 and do not. A negative dt means the clock value went backwards, and it is
        // ignored.
        if (dt < 0 || dt >= WINDOW_TICKS) return;

        if (LolCooldownManager.isOnCooldown(player, LolItemsGenerated.ECLIPSE.get())) return;

        trigger(player, target);
    }

    /**
     * The LAST_HITS entry is kept after a trigger, so only the cooldown stops a third quick hit
     * from triggering again. For example, a target with a max of 40 takes 2.0 bonus damage, and a
     * wearer with a max of 20 gets a 2.0 shield for 160 ticks.
     */
    private static void trigger(ServerPlayer player, LivingEntity target) {
        // (1) bonus damage from the target's max HP
        LolExtraDamage.forceHurt(target, target.m_21233_() * EXTRA_DAMAGE_RATIO);

        // (2) shield from the wearer's max HP
        ShieldManager.addShield(player, LolItemsGenerated.ECLIPSE.get(),
                player.m_21233_() * SHIELD_RATIO, SHIELD_DURATION_TICKS);

        // (3) cooldown
        LolCooldownManager.startCooldown(player,
                LolItemsGenerated.ECLIPSE.get(),
                LolCooldownConfig.eclipseCooldownTicks());
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        LAST_HITS.remove(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        LAST_HITS.remove(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().f_46443_) return;

        Map<UUID, Long> playerHits = LAST_HITS.get(player.m_20148_());
        if (playerHits == null || playerHits.isEmpty()) return;
        // Pruning runs only when f_19797_ is a multiple of 100. Entries at least WINDOW_TICKS old
        // can no longer complete a pair, so removing them changes no outcome.
        if ((player.f_19797_ % 100) != 0) return;

        long now = player.m_9236_().m_46467_();
        playerHits.values().removeIf(t -> now - t >= WINDOW_TICKS);
        if (playerHits.isEmpty()) {
            LAST_HITS.remove(player.m_20148_());
        }
    }
}
