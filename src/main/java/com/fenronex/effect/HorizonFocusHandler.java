package com.fenronex.effect;

import com.fenronex.cooldown.LolCooldownConfig;
import com.fenronex.cooldown.LolCooldownManager;
import com.fenronex.item.LolItemsGenerated;
import com.fenronex.network.LolNetwork;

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
 * Horizon Focus — after the wearer stops sprinting, the next hit deals extra damage equal to
 * a share of the victim's max health.
 *
 * <p>The buff activates when the wearer stops sprinting and is consumed on the first
 * {@link LivingDamageEvent} in which the wearer is the attacker and the item is not on cooldown.</p>
 */
public final class HorizonFocusHandler {

    public static final float MAX_HEALTH_DAMAGE_RATIO = 0.18F;

    /** Tracks the sprint state from the previous server tick for each player. */
    private static final Map<UUID, Boolean> LAST_SPRINTING = new ConcurrentHashMap<>();

    /** Players who have finished sprinting and hold one pending horizon bonus hit. */
    private static final Map<UUID, Boolean> SPRINT_BONUS_PENDING = new ConcurrentHashMap<>();

    private HorizonFocusHandler() {}

    private static Item item() {
        return LolItemsGenerated.HORIZON_FOCUS.get();
    }

    public static boolean isWearing(Player player) {
        return LolEquipmentEffects.hasEquipped(player, item());
    }

    /** Returns {@code true} if the player currently holds a pending horizon-sprint bonus. */
    public static boolean hasSprintBonus(Player player) {
        return Boolean.TRUE.equals(SPRINT_BONUS_PENDING.get(player.m_20148_()));
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().f_46443_) return;

        UUID uuid = player.m_20148_();

        if (player.m_21224_()) {
            // Clears the pending bonus, sprint history and cooldown together. A client sync is
            // sent only if a bonus was actually dropped.
            boolean hadPending = SPRINT_BONUS_PENDING.remove(uuid) != null;
            LAST_SPRINTING.remove(uuid);
            LolCooldownManager.removeCooldown(player, item());
            if (hadPending && player instanceof ServerPlayer sp) {
                LolNetwork.sendTempBonusSync(sp);
            }
            return;
        }

        boolean wearing = isWearing(player);
        boolean sprinting = player.m_20142_();
        // Put returns the previous tick's value. It is null after the entry was removed, so no
        // transition can fire on that tick.
        Boolean lastSprinting = LAST_SPRINTING.put(uuid, sprinting);

        if (!wearing) {
            if (SPRINT_BONUS_PENDING.remove(uuid) != null && player instanceof ServerPlayer sp) {
                LolNetwork.sendTempBonusSync(sp);
            }
            // Removed again when the item is not worn. The wearer must sprint for a tick while
            // wearing it before stopping grants anything.
            LAST_SPRINTING.remove(uuid);
            return;
        }

        if (sprinting) {
            // Player is currently sprinting — clear any existing bonus.
            if (SPRINT_BONUS_PENDING.remove(uuid) != null && player instanceof ServerPlayer sp) {
                LolNetwork.sendTempBonusSync(sp);
            }
        } else if (Boolean.TRUE.equals(lastSprinting)) {
            // Transition from sprinting to not-sprinting: grant the bonus.
            SPRINT_BONUS_PENDING.put(uuid, Boolean.TRUE);
            if (player instanceof ServerPlayer sp) {
                LolNetwork.sendTempBonusSync(sp);
            }
        }
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;

        LivingEntity victim = event.getEntity();
        // Hits with no damage neither use up the bonus nor start the cooldown.
        if (event.getAmount() <= 0.0F) return;

        if (!(event.getSource().m_7639_() instanceof ServerPlayer attacker) || attacker == victim) return;
        if (!isWearing(attacker)) return;
        if (!Boolean.TRUE.equals(SPRINT_BONUS_PENDING.get(attacker.m_20148_()))) return;
        // Any cooldown state, not just an active cooldown, blocks the bonus. The bonus stays
        // pending until the state clears.
        if (LolCooldownManager.state(attacker, item()) != null) return;

        // The bonus is cleared and the cooldown started before the extra damage. Any damage event
        // raised while applying it finds no pending bonus.
        SPRINT_BONUS_PENDING.remove(attacker.m_20148_());
        LolNetwork.sendTempBonusSync(attacker);
        LolCooldownManager.startCooldown(attacker, item(), LolCooldownConfig.horizonFocusCooldownTicks());
        // Scales with the victim's maximum. A victim with 40 max takes 7.2 extra.
        LolExtraDamage.forceHurt(victim, victim.m_21233_() * MAX_HEALTH_DAMAGE_RATIO);
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        UUID uuid = event.getEntity().m_20148_();
        SPRINT_BONUS_PENDING.remove(uuid);
        LAST_SPRINTING.remove(uuid);
    }
}
