/*
 * Grows a stored max-health bonus on each owned instance when a wearer kills an enemy, and keeps
 * one max-health modifier on the player equal to the sum of those stored values. Each qualifying
 * kill adds 0.30 to every owned instance, saves and broadcasts the store, then starts the item
 * cooldown so kills during it change nothing. Every server-side player tick re-derives the
 * modifier from the store, and death or logout strips it; a later tick adds it back if the item is
 * worn and the sum is positive.
 */
package com.fenronex.effect;

import com.fenronex.cooldown.LolCooldownConfig;
import com.fenronex.cooldown.LolCooldownManager;
import com.fenronex.item.LolItemsGenerated;
import com.fenronex.network.LolNetwork;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class HeartsteelHandler {

    /**
     * Added to each owned instance per kill, so two owned instances raise the summed bonus by
     * 0.60.
     */
    public static final float KILL_HEALTH_BONUS = 0.30F;
    /**
     * Fixed id of the single modifier this handler manages, used to find, replace and remove it
     * across ticks.
     */
    private static final UUID MAX_HEALTH_UUID = UUID.fromString("4a5b6c7d-8e9f-4a0b-b1c2-d3e4f5a6b7c8");

    private HeartsteelHandler() {}

    private static String itemId() {
        return LolItemDataStore.itemId(LolItemsGenerated.HEARTSTEEL.get());
    }

    /**
     * Sums value 0 of every entry owned by the player's UUID string, counting negatives as zero;
     * entries of 1.50 and 0.90 give 2.40, and no entries give 0.
     */
    public static float bonusFor(ServerPlayer player) {
        float sum = 0.0F;
        for (LolItemDataStore.Entry entry : LolItemDataStore.listOwnedBy(itemId(), player.m_20148_().toString())) {
            sum += Math.max(0.0F, LolItemDataStore.floatAt(entry, 0, 0.0F));
        }
        return sum;
    }

    private static boolean isWearing(Player player) {
        return LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.HEARTSTEEL.get());
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }
        if (!(event.getEntity() instanceof Enemy)) {
            return;
        }
        if (!(event.getSource().m_7639_() instanceof ServerPlayer killer)) {
            return;
        }
        if (!isWearing(killer)) {
            return;
        }
        if (LolCooldownManager.isOnCooldown(killer, LolItemsGenerated.HEARTSTEEL.get())) {
            return;
        }

        LolInstanceStateTracker.reconcile(killer);

        List<LolItemDataStore.Entry> equipped = LolItemDataStore.listOwnedBy(itemId(), killer.m_20148_().toString());
        if (equipped.isEmpty()) {
            return;
        }

        for (LolItemDataStore.Entry entry : equipped) {
            // Locale.ROOT keeps a dot as the decimal separator in the stored text; a stored 1.20
            // becomes "1.50".
            float bonus = Math.max(0.0F, LolItemDataStore.floatAt(entry, 0, 0.0F)) + KILL_HEALTH_BONUS;
            LolItemDataStore.setValuesQuiet(entry.instanceId,
                    List.of(String.format(Locale.ROOT, "%.2f", bonus)));
        }
        LolItemDataStore.save();
        // Resyncs at once, so the kill's bonus shows without waiting for the next tick.
        syncAttributes(killer);
        LolCooldownManager.startCooldown(killer, LolItemsGenerated.HEARTSTEEL.get(), LolCooldownConfig.heartsteelCooldownTicks());

        MinecraftServer server = killer.m_20194_();
        if (server != null) {
            LolNetwork.broadcastInstanceData(server);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        // A dead player has the modifier removed instead of synced.
        if (player.m_21224_()) {
            cleanupPlayer(player);
            return;
        }

        syncAttributes(player);
    }

    /** Ensures the player's MAX_HEALTH modifier matches the desired state. */
    private static void syncAttributes(ServerPlayer player) {
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        if (maxHealth == null) return;

        float bonus = bonusFor(player);
        // Unequipping removes the modifier but leaves the stored value, so wearing the item again
        // restores the same bonus.
        boolean want = isWearing(player) && bonus > 0.0F;
        AttributeModifier existing = maxHealth.m_22111_(MAX_HEALTH_UUID);

        if (!want) {
            if (existing != null) {
                LolEquipmentEffects.removeMaxHealth(player, maxHealth, MAX_HEALTH_UUID);
                // Lowering the maximum can leave current health above it, so health is pulled
                // down.
                if (player.m_21223_() > player.m_21233_()) {
                    player.m_21153_(player.m_21233_());
                }
            }
            return;
        }

        double current = existing == null ? 0.0 : existing.m_22218_();
        // The tolerance avoids a remove and re-add every tick when the float bonus and the
        // modifier's double amount differ only by rounding.
        if (existing == null || Math.abs(current - bonus) > 1.0e-4F) {
            float before = player.m_21233_();
            if (existing != null) {
                maxHealth.m_22120_(MAX_HEALTH_UUID);
            }
            maxHealth.m_22118_(new AttributeModifier(
                    MAX_HEALTH_UUID, "fenronex_heartsteel_maxhp", bonus, AttributeModifier.Operation.ADDITION));
            // Heals by the rise in maximum, capped at the new maximum: 20.30 to 20.60 with health
            // 15 gives 15.30; a lower bonus gives a negative delta and no heal.
            float delta = player.m_21233_() - before;
            if (delta > 0.0F) {
                player.m_21153_(Math.min(player.m_21233_(), player.m_21223_() + delta));
            }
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
