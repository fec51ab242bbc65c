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
 * Abyssal Mask: +2 maximum health while worn, applied once per server tick through
 * an attribute modifier with a fixed UUID.
 */
public final class AbyssalMaskHandler {
    private AbyssalMaskHandler() {}

    /** Flat maximum-health granted while worn: +2 (1 heart). */
    public static final double MAX_HEALTH_BONUS = 2.0D;
    public static final double AMPLIFIER_BONUS = 0.4D;
    public static final double REDUCTION_BONUS = 0.25D;

    /**
     * The modifier is looked up by this fixed id, so it is added at most once and removal finds it
     * whichever stack added it.
     */
    private static final UUID MAX_HEALTH_UUID =
            UUID.fromString("ab5a1a50-1c2d-4e3f-a4b5-c6d7e8f90123");

    /** True whenever the player has the Abyssal Mask equipped. */
    public static boolean isWearing(Player player) {
        return LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.ABYSSAL_MASK.get());
    }

    /** True iff the entity is outside the overworld AND has the Abyssal Mask equipped. */
    public static boolean isActive(LivingEntity entity) {
        // Always false in Level.f_46428_, even when the mask is worn.
        if (entity.m_9236_().m_46472_().equals(Level.f_46428_)) return false;
        return LolEquipmentEffects.hasEquipped(entity, LolItemsGenerated.ABYSSAL_MASK.get());
    }

    /**
     * Server-side once-per-tick driver: keeps the max-health modifier in sync with
     * whether the mask is worn, and removes it once the player is dead or dying.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        // Skipped when f_46443_ is true.
        if (player.m_9236_().f_46443_) return;
        // While m_21224_ is true the modifier is removed and not re-added. It returns on a later
        // tick if the mask is still worn.
        if (player.m_21224_()) { cleanupPlayer(player); return; }
        tickAttributes(player);
    }

    /**
     * Keep the mask's max-health +2 attribute modifier applied while worn,
     * detach when unworn. Uses a fixed UUID so switching items can't leave an orphan modifier.
     */
    private static void tickAttributes(Player player) {
        AttributeInstance maxHp = player.m_21051_(Attributes.f_22276_);
        if (maxHp == null) return;
        boolean hasModifier = maxHp.m_22111_(MAX_HEALTH_UUID) != null;
        boolean shouldHave = isWearing(player);
        if (shouldHave && !hasModifier) {
            // Added only when the modifier goes from absent to present, so the 2 HP gift below
            // happens once per equip, not every tick.
            maxHp.m_22118_(new AttributeModifier(MAX_HEALTH_UUID,
                    "fenronex_abyssal_mask_maxhp", MAX_HEALTH_BONUS,
                    AttributeModifier.Operation.ADDITION));
            // Gift the matching 2 HP so a full-bar player still sees +2 (1 heart) right away.
            player.m_21153_(Math.min(player.m_21233_(), player.m_21223_() + (float) MAX_HEALTH_BONUS));
        } else if (!shouldHave && hasModifier) {
            // Removal takes the 2 HP back.
            LolEquipmentEffects.removeMaxHealth(player, maxHp, MAX_HEALTH_UUID);
        }
    }

    /** Clean up the modifier when the player disconnects so nothing persists across sessions. */
    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // The next login starts without the modifier, so wearing the mask again grants the 2 HP
        // gift again.
        cleanupPlayer(event.getEntity());
    }

    private static void cleanupPlayer(Player player) {
        AttributeInstance maxHp = player.m_21051_(Attributes.f_22276_);
        if (maxHp != null) LolEquipmentEffects.removeMaxHealth(player, maxHp, MAX_HEALTH_UUID);
    }
}
