/*
 * Gives a wearer of SHIXIANQI a timed buff when they damage another entity: four MULTIPLY_TOTAL
 * modifiers of ATTRIBUTE_BONUS on f_22276_, f_22281_, f_22284_ and f_22285_. ACTIVE_UNTIL, keyed
 * by player UUID, holds the end time, and each qualifying hit pushes it DAMAGE_WINDOW_TICKS ahead
 * and calls startActive. The player tick ends the buff when the window lapses or the item comes
 * off, then starts a cooldown. A fresh activation is blocked until LolCooldownManager.state
 * returns null. While the buff is active, every third tick lowers all of the player's cooldowns by
 * one.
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
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class ShixianqiHandler {
    public static final double ATTRIBUTE_BONUS = 0.25;
    /**
     * The window is 160 ticks: a hit at time 1000 sets the end to 1160, and a further hit at 1100
     * moves it to 1260.
     */
    public static final int DAMAGE_WINDOW_TICKS = 8 * 20;
    public static final int CDR_TICK_INTERVAL = 3;

    private static final UUID MAX_HEALTH_UUID = UUID.fromString("5a6b7c8d-9e0f-4a1b-8c2d-3e4f50617283");
    private static final UUID ATTACK_DAMAGE_UUID = UUID.fromString("6b7c8d9e-0f1a-4b2c-9d3e-4f5061728394");
    private static final UUID ARMOR_UUID = UUID.fromString("7c8d9e0f-1a2b-4c3d-ae4f-5061728394a5");
    private static final UUID ARMOR_TOUGHNESS_UUID = UUID.fromString("8d9e0f1a-2b3c-4d4e-bf50-61728394a5b6");

    private static final Map<UUID, Long> ACTIVE_UNTIL = new ConcurrentHashMap<>();

    private ShixianqiHandler() {}

    private static Item item() { return LolItemsGenerated.SHIXIANQI.get(); }

    private static long now(Player player) {
        // A null m_20194_ gives 0. Otherwise time comes from m_129783_, so every player is
        // measured on one clock.
        return player.m_20194_() == null ? 0L : player.m_20194_().m_129783_().m_46467_();
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        LivingEntity victim = event.getEntity();
        float amount = event.getAmount();
        if (amount <= 0.0f) return;
        if (!(event.getSource().m_7639_() instanceof ServerPlayer attacker)) return;
        if (attacker == victim) return;
        if (!LolEquipmentEffects.hasEquipped(attacker, item())) return;

        UUID uuid = attacker.m_20148_();
        long now = now(attacker);
        // A missing entry counts as 0, so a first hit never counts as active.
        boolean active = ACTIVE_UNTIL.getOrDefault(uuid, 0L) > now;
        if (!active) {
            // Only a fresh activation checks the cooldown. Hits inside an open window skip this
            // check and just extend the window.
            if (LolCooldownManager.state(attacker, item()) != null) return;
            applyBuff(attacker);
        }
        ACTIVE_UNTIL.put(uuid, now + DAMAGE_WINDOW_TICKS);
        // startActive is called on every hit with the full window, matching the refreshed end
        // time.
        LolCooldownManager.startActive(attacker, item(), DAMAGE_WINDOW_TICKS);
    }

    private static void applyBuff(Player player) {
        AttributeInstance maxHp = player.m_21051_(Attributes.f_22276_);
        // The f_22276_ modifier is added only if absent. With 0.25 under MULTIPLY_TOTAL, a value
        // of 20 becomes 25, and m_21153_ then adds the 5-point difference to m_21223_, capped at
        // 25.
        if (maxHp != null && maxHp.m_22111_(MAX_HEALTH_UUID) == null) {
            float before = player.m_21233_();
            maxHp.m_22118_(new AttributeModifier(MAX_HEALTH_UUID, "fenronex_shixianqi_maxhp", ATTRIBUTE_BONUS,
                    AttributeModifier.Operation.MULTIPLY_TOTAL));
            float after = player.m_21233_();
            if (after > before) player.m_21153_(Math.min(after, player.m_21223_() + (after - before)));
        }
        addModifier(player, Attributes.f_22281_, ATTACK_DAMAGE_UUID, "fenronex_shixianqi_attack");
        addModifier(player, Attributes.f_22284_, ARMOR_UUID, "fenronex_shixianqi_armor");
        addModifier(player, Attributes.f_22285_, ARMOR_TOUGHNESS_UUID, "fenronex_shixianqi_toughness");
    }

    private static void addModifier(Player player, Attribute attribute, UUID uuid, String name) {
        AttributeInstance instance = player.m_21051_(attribute);
        // Skips when the modifier already exists, so reapplying never stacks.
        if (instance == null || instance.m_22111_(uuid) != null) return;
        instance.m_22118_(new AttributeModifier(uuid, name, ATTRIBUTE_BONUS,
                AttributeModifier.Operation.MULTIPLY_TOTAL));
    }

    private static void removeBuff(Player player) {
        removeModifier(player, Attributes.f_22276_, MAX_HEALTH_UUID);
        removeModifier(player, Attributes.f_22281_, ATTACK_DAMAGE_UUID);
        removeModifier(player, Attributes.f_22284_, ARMOR_UUID);
        removeModifier(player, Attributes.f_22285_, ARMOR_TOUGHNESS_UUID);
        // After the modifiers come off, m_21223_ is clamped to the lowered m_21233_.
        if (player.m_21223_() > player.m_21233_()) player.m_21153_(player.m_21233_());
    }

    private static void removeModifier(Player player, Attribute attribute, UUID uuid) {
        AttributeInstance instance = player.m_21051_(attribute);
        if (instance != null) instance.m_22120_(uuid);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().f_46443_) return;
        UUID uuid = player.m_20148_();
        // On m_21224_ the window, the modifiers and the cooldown are all cleared, so no cooldown
        // follows.
        if (player.m_21224_()) {
            ACTIVE_UNTIL.remove(uuid);
            removeBuff(player);
            LolCooldownManager.removeCooldown(player, item());
            return;
        }
        Long until = ACTIVE_UNTIL.get(uuid);
        // Players without an open window do nothing further here.
        if (until == null) return;
        long now = now(player);
        // Either the window lapsing or the item coming off ends the buff and starts a cooldown of
        // actualizerCooldownTicks.
        if (now >= until || !LolEquipmentEffects.hasEquipped(player, item())) {
            ACTIVE_UNTIL.remove(uuid);
            removeBuff(player);
            LolCooldownManager.startCooldown(player, item(), LolCooldownConfig.actualizerCooldownTicks());
            return;
        }
        // Taking f_19797_ modulo 3 picks one tick in three, so a full 160-tick window applies
        // roughly 53 one-tick reductions.
        if (player.f_19797_ % CDR_TICK_INTERVAL == 0) {
            LolCooldownManager.reduceAllCooldowns(player, 1);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Logout removes the window and the modifiers but starts no cooldown.
        Player player = event.getEntity();
        ACTIVE_UNTIL.remove(player.m_20148_());
        removeBuff(player);
    }
}
