package com.fenronex.shield;

import com.fenronex.cooldown.LolCooldownConfig;
import com.fenronex.cooldown.LolCooldownManager;
import com.fenronex.effect.LolEquipmentEffects;
import com.fenronex.item.LolItemsGenerated;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Steraks Gage passive: while equipped the bearer gains 6 extra maximum
 * health (via an attribute modifier that is removed when the item is taken
 * off) and gains a shield worth 75% of their maximum health when their health
 * falls below 35%. The shield lasts a fixed 8 seconds (160 ticks); once that
 * time has passed, the item goes on cooldown before it can trigger again.
 *
 * <p><b>Config:</b> the total refresh time is
 * {@link LolCooldownConfig#steraksGageRefreshTicks()}; the shield's own
 * duration ({@link #SHIELD_DURATION_TICKS}) counts toward it, so the cooldown
 * started after the shield ends is the remainder. Bonus max health is the
 * fixed {@link #MAX_HEALTH_BONUS}, and the shield values are the fixed
 * {@link #SHIELD_RATIO}, {@link #HEALTH_THRESHOLD_RATIO} and
 * {@link #SHIELD_DURATION_TICKS}.
 */
public final class SteraksGageHandler {

    private SteraksGageHandler() {
    }

    /** Fixed bonus max health granted while wearing (6 extra maximum HP). */
    public static final double MAX_HEALTH_BONUS = 6.0D;

    /** Shield value as a fraction of the bearer's maximum health (75%). */
    public static final float SHIELD_RATIO = 0.75f;

    /** Health fraction below which the shield triggers (35%). */
    public static final float HEALTH_THRESHOLD_RATIO = 0.35f;

    /** Shield duration in ticks (8 seconds). */
    public static final int SHIELD_DURATION_TICKS = 160;

    /**
     * Fixed UUID lets tickMaxHealth find and remove this exact modifier. It must stay distinct
     * from the Kaenic Rookern UUID, or the two items would share one modifier.
     */
    private static final UUID MAX_HEALTH_UUID = UUID.fromString("7d3c1f9e-5a2b-4c8d-9e0f-1a2b3c4d5e6f");

    /** Shield expiry timestamps keyed by player UUID, tracked for refresh logic. */
    private static final Map<UUID, Long> ACTIVE_UNTIL = new ConcurrentHashMap<>();

    private static Item item() {
        return LolItemsGenerated.STERAKS_GAGE.get();
    }

    private static long now(Player player) {
        // Without a server this returns 0, so a stored expiry would never be reached.
        return player.m_20194_() == null ? 0L : player.m_20194_().m_129783_().m_46467_();
    }

    public static boolean isWearing(Player player) {
        return LolEquipmentEffects.hasEquipped(player, item());
    }

    public static float shieldAmount(Player player) {
        return player.m_21233_() * SHIELD_RATIO;
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().f_46443_) return;

        if (player.m_21224_()) {
            // Dropping both the timer and the cooldown lets the gage trigger again as soon as the
            // threshold is crossed after this.
            ACTIVE_UNTIL.remove(player.m_20148_());
            LolCooldownManager.removeCooldown(player, item());
            return;
        }

        tickMaxHealth(player);
        tickShieldCycle(player);
    }

    private static void tickMaxHealth(Player player) {
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        if (maxHealth == null) return;

        boolean want = isWearing(player);
        boolean has = maxHealth.m_22111_(MAX_HEALTH_UUID) != null;
        if (want && !has) {
            maxHealth.m_22118_(new AttributeModifier(
                    MAX_HEALTH_UUID, "fenronex_steraks_gage_maxhp",
                    MAX_HEALTH_BONUS, AttributeModifier.Operation.ADDITION));
            player.m_21153_(Math.min(player.m_21233_(), player.m_21223_() + (float) MAX_HEALTH_BONUS));
        } else if (!want && has) {
            LolEquipmentEffects.removeMaxHealth(player, maxHealth, MAX_HEALTH_UUID);
        }
    }

    private static void tickShieldCycle(Player player) {
        UUID uuid = player.m_20148_();
        boolean wearing = isWearing(player);

        // No return here: the expiry check below still runs, so an activation cut short by
        // unequipping still leads into the cooldown.
        if (!wearing) {
            if (ShieldManager.hasShieldFrom(player, item())) {
                ShieldManager.removeShield(player, item());
            }
        }

        // Expire the active timer once the shield has run its full duration.
        Long activeUntil = ACTIVE_UNTIL.get(uuid);
        // Worked example: a refresh of 600 ticks minus the 160-tick shield gives a 440-tick
        // cooldown, 600 in total since the trigger. A refresh shorter than 160 clamps to 0.
        if (activeUntil != null && now(player) >= activeUntil) {
            ACTIVE_UNTIL.remove(uuid);
            // The activation timer already consumed part of the long cooldown;
            // keep only the remainder.
            LolCooldownManager.startCooldown(
                    player, item(),
                    Math.max(0, LolCooldownConfig.steraksGageRefreshTicks() - SHIELD_DURATION_TICKS));
        }

        // A non-null state(...) blocks triggering, as does a shield from this item that still
        // exists.
        if (!wearing || LolCooldownManager.state(player, item()) != null
                || ShieldManager.hasShieldFrom(player, item())) {
            return;
        }

        float maxHp = player.m_21233_();
        // Strict comparison. Example: if m_21233_() returns 26, the threshold is 9.1; health 9
        // triggers a shield of 19.5.
        if (player.m_21223_() < maxHp * HEALTH_THRESHOLD_RATIO) {
            ShieldManager.addShield(player, item(), shieldAmount(player), SHIELD_DURATION_TICKS);
            // This timer, not the shield's own expiry, decides when the cooldown starts. Depleting
            // the shield early does not shorten it.
            ACTIVE_UNTIL.put(uuid, now(player) + SHIELD_DURATION_TICKS);
            // Show the shield's lifetime as the gage's "ACTIVE" duration; the
            // cooldown is started by the expiry path above.
            LolCooldownManager.startActive(player, item(), SHIELD_DURATION_TICKS);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // With the timer dropped on logout, the expiry path never starts the cooldown for this
        // activation.
        ACTIVE_UNTIL.remove(event.getEntity().m_20148_());
    }
}
