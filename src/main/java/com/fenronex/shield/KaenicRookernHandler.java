package com.fenronex.shield;

import com.fenronex.cooldown.LolCooldownConfig;
import com.fenronex.cooldown.LolCooldownManager;
import com.fenronex.effect.LolEquipmentEffects;
import com.fenronex.item.LolItemsGenerated;

import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Kaenic Rookern passive: while equipped the bearer gains 4 extra maximum
 * health (via an attribute modifier that is removed when the item is taken
 * off) and holds a shield worth 25% of their maximum health. Each grant or
 * refill starts the item cooldown; once it expires, the shield is granted
 * again (or refilled to full if it still exists).
 *
 * <p><b>Config:</b> Shield cooldown in {@link LolCooldownConfig#kaenicRookernCooldownTicks()};
 * bonus max health is the fixed {@link #MAX_HEALTH_BONUS} and the shield ratio
 * is the fixed {@link #SHIELD_RATIO}.
 */
public final class KaenicRookernHandler {

    private KaenicRookernHandler() {
    }

    /** Fixed bonus max health granted while wearing (4 extra maximum HP). */
    public static final double MAX_HEALTH_BONUS = 4.0D;

    /** Shield value as a fraction of the bearer's maximum health (25%). */
    public static final float SHIELD_RATIO = 0.25f;

    /**
     * Fixed UUID lets tickMaxHealth find and remove this exact modifier on later ticks. It must
     * stay distinct from the Steraks Gage UUID, or the two items would share one modifier.
     */
    private static final UUID MAX_HEALTH_UUID = UUID.fromString("2f8a9b3c-4d5e-4f6a-8b7c-9d0e1f2a3b4c");

    public static Item item() {
        return LolItemsGenerated.KAENIC_ROOKERN.get();
    }

    public static boolean isWearing(Player player) {
        return LolEquipmentEffects.hasEquipped(player, item());
    }

    public static float shieldAmount(Player player) {
        // Worked example: if m_21233_() returns 24, the shield is 24 * 0.25 = 6.
        return player.m_21233_() * SHIELD_RATIO;
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().f_46443_) return;

        // Dropping the cooldown here leaves cd at or below 0 on the next cycle, so a fresh shield
        // is granted on the first tick tickShieldCycle runs again.
        if (player.m_21224_()) {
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
                    MAX_HEALTH_UUID, "fenronex_kaenic_rookern_maxhp",
                    MAX_HEALTH_BONUS, AttributeModifier.Operation.ADDITION));
            // Runs only on the tick the modifier is added, so the +4 top-up happens once per
            // equip. Math.min keeps the result no higher than m_21233_().
            player.m_21153_(Math.min(player.m_21233_(), player.m_21223_() + (float) MAX_HEALTH_BONUS));
        } else if (!want && has) {
            LolEquipmentEffects.removeMaxHealth(player, maxHealth, MAX_HEALTH_UUID);
        }
    }

    private static void tickShieldCycle(Player player) {
        boolean wearing = isWearing(player);
        boolean hasShield = ShieldManager.hasShieldFrom(player, item());
        int cd = LolCooldownManager.remainingTicks(player, item());

        if (!wearing) {
            // The cooldown is left running, so re-equipping does not grant a shield until it
            // expires.
            if (hasShield) ShieldManager.removeShield(player, item());
            return;
        }

        if (hasShield) {
            // Once the cooldown runs out, refresh the shield to its current full value.
            if (cd <= 0) {
                // The shield is refilled every cooldown period even when already full. Restarting
                // the cooldown each time keeps that fixed cadence.
                ShieldManager.refillShield(player, item(), shieldAmount(player));
                LolCooldownManager.startCooldown(player, item(), LolCooldownConfig.kaenicRookernCooldownTicks());
            }
        } else {
            // No shield (never granted, or it was broken): grant a fresh one
            // only once the cooldown has expired.
            if (cd <= 0) {
                // A duration of 0 means no expiry. Only depletion, unequipping, death or logout
                // removes this shield.
                ShieldManager.addShield(player, item(), shieldAmount(player), 0);
                LolCooldownManager.startCooldown(player, item(), LolCooldownConfig.kaenicRookernCooldownTicks());
            }
        }
    }
}
