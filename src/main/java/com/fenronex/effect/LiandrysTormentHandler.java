/*
 * Applies a timed damage-over-time effect to entities hit by a wearer of the item, and gives the
 * wearer a flat max-health modifier. onLivingDamage registers or refreshes a per-target state in
 * TORMENTED, and onServerTick walks that map and deals each due hit through
 * LolExtraDamage.forceHurt. Both read the same server clock, so nextHitTick values set in one
 * compare correctly in the other. onPlayerTick keeps the max-health modifier in step with what is
 * equipped, and a player that fails the m_21224_() check or logs out has it stripped.
 */
package com.fenronex.effect;

import com.fenronex.item.LolItemsGenerated;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Liandry's Torment: 6 max-health bonus for the wearer; per direct hit on a target, apply 3 hits
 * over 3s each dealing percent-max-health damage. Further hits reset the remaining hit count.
 */
public final class LiandrysTormentHandler {

    private LiandrysTormentHandler() {}

    public static final double MAX_HEALTH_BONUS = 6.0;
    public static final float DAMAGE_MAX_HEALTH_RATIO = 0.015f;
    public static final float MIN_DAMAGE = 1.5f;
    public static final int HIT_COUNT = 3;
    public static final int HIT_INTERVAL_TICKS = 20;
    /**
     * With both delays at 20, a hit landed at tick T deals damage at T+20, T+40 and T+60.
     */
    public static final int FIRST_HIT_DELAY_TICKS = 20;

    /**
     * A fixed id lets tickAttributes find, add and remove exactly this modifier, and the has check
     * keeps it from being added twice.
     */
    private static final UUID MAX_HEALTH_UUID =
            UUID.fromString("d5e6f7a8-b9c0-4d1e-8f2a-3b4c5d6e7f80");

    /**
     * Holds the target entity itself, so the tick loop can damage it without looking it up by
     * UUID.
     */
    private static final class TormentState {
        private LivingEntity target;
        private long nextHitTick;
        private int remainingHits;
    }

    /** target UUID -> state. */
    private static final Map<UUID, TormentState> TORMENTED = new HashMap<>();

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        if (event.getAmount() <= 0) return;
        LivingEntity target = event.getEntity();
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) return;
        if (attacker == target) return;
        if (!LolEquipmentEffects.hasEquipped(attacker, LolItemsGenerated.LIANDRYS_TORMENT.get())) return;
        net.minecraft.server.MinecraftServer server = attacker.m_20194_();
        if (server == null) return;
        long now = server.m_129783_().m_46467_();
        TormentState state = TORMENTED.get(target.m_20148_());
        // State is created only when absent, so a repeat hit keeps the existing nextHitTick
        // instead of pushing the next damage tick back.
        if (state == null) {
            state = new TormentState();
            state.target = target;
            state.nextHitTick = now + FIRST_HIT_DELAY_TICKS;
            TORMENTED.put(target.m_20148_(), state);
        }
        // Each qualifying hit restores the full count: a re-hit at T+30 leaves damage due at T+40,
        // T+60 and T+80.
        state.remainingHits = HIT_COUNT;
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        net.minecraft.server.MinecraftServer server = event.getServer();
        if (server == null || TORMENTED.isEmpty()) return;
        long now = server.m_129783_().m_46467_();
        Iterator<Map.Entry<UUID, TormentState>> iterator = TORMENTED.entrySet().iterator();
        while (iterator.hasNext()) {
            TormentState state = iterator.next().getValue();
            LivingEntity target = state.target;
            // Targets that are null, fail m_6084_() or pass m_213877_() are dropped through the
            // iterator, which lets the map shrink during the loop.
            if (target == null || !target.m_6084_() || target.m_213877_()) {
                iterator.remove();
                continue;
            }
            if (now < state.nextHitTick) continue;
            // A target whose m_21233_() is 40 takes max(1.5, 0.6) = 1.5, while one at 200 takes 3.
            float damage = Math.max(MIN_DAMAGE, target.m_21233_() * DAMAGE_MAX_HEALTH_RATIO);
            LolExtraDamage.forceHurt(target, damage);
            state.remainingHits--;
            // The next hit is timed from the tick this one landed, not from the scheduled tick.
            state.nextHitTick = now + HIT_INTERVAL_TICKS;
            // The entry is removed after its last hit, so a later hit by a wearer starts a fresh
            // state with the first-hit delay.
            if (state.remainingHits <= 0) {
                iterator.remove();
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().f_46443_) return;
        if (player.m_21224_()) {
            cleanupPlayer(player);
            return;
        }
        tickAttributes(player);
    }

    private static void tickAttributes(Player player) {
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        if (maxHealth == null) return;
        // Whether the modifier is present, not a separate flag, is the record of the bonus being
        // applied.
        boolean has = maxHealth.m_22111_(MAX_HEALTH_UUID) != null;
        boolean want = LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.LIANDRYS_TORMENT.get());
        if (want && !has) {
            maxHealth.m_22118_(new AttributeModifier(MAX_HEALTH_UUID,
                    "fenronex_liandrys_torment_maxhp", MAX_HEALTH_BONUS, AttributeModifier.Operation.ADDITION));
            // Raises m_21223_() by the bonus, clamped to m_21233_(), so equipping grants the added
            // health at once. Removing the modifier below takes it back.
            player.m_21153_(Math.min(player.m_21233_(), player.m_21223_() + (float) MAX_HEALTH_BONUS));
        } else if (!want && has) {
            LolEquipmentEffects.removeMaxHealth(player, maxHealth, MAX_HEALTH_UUID);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        cleanupPlayer(event.getEntity());
    }

    private static void cleanupPlayer(Player player) {
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        if (maxHealth != null) {
            LolEquipmentEffects.removeMaxHealth(player, maxHealth, MAX_HEALTH_UUID);
        }
    }
}
