/*
 * Keeps a per-instance attack-power value for the Hubris item in the item data store: kills of
 * enemies add to every owned instance, and the wearer's own death cuts each positive value by a
 * ratio with a floor. Both handlers reconcile the player's instances, rewrite the values as
 * two-decimal text, save the store and broadcast instance data to all players. Nothing here
 * applies an attribute; bonusFor only reads the summed stored value.
 */
package com.fenronex.effect;

import com.fenronex.item.LolItemsGenerated;
import com.fenronex.network.LolNetwork;

import java.util.List;
import java.util.Locale;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Hubris — itemstack ability:
 * <ul>
 *   <li>On killing an enemy: +0.3 Attack Power per equipped instance.</li>
 *   <li>On death: lose 80% (minimum 4.5) Attack Power, never below 0.</li>
 *   <li>No cooldown.</li>
 * </ul>
 */
public final class HubrisHandler {

    /**
     * Added per owned instance on each qualifying kill; there is no cooldown, so every kill
     * counts.
     */
    public static final float KILL_ATTACK_POWER = 0.3F;
    public static final float DEATH_LOSS_RATIO = 0.8F;
    /**
     * Floor on the loss, so small values are wiped out entirely rather than shrinking by 80%.
     */
    public static final float MIN_DEATH_LOSS = 4.5F;

    private HubrisHandler() {}

    private static String itemId() {
        return LolItemDataStore.itemId(LolItemsGenerated.HUBRIS.get());
    }

    public static float bonusFor(ServerPlayer player) {
        float sum = 0.0F;
        for (LolItemDataStore.Entry entry : LolItemDataStore.listOwnedBy(itemId(), player.m_20148_().toString())) {
            sum += Math.max(0.0F, LolItemDataStore.floatAt(entry, 0, 0.0F));
        }
        return sum;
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
        if (!LolEquipmentEffects.hasEquipped(killer, LolItemsGenerated.HUBRIS.get())) {
            return;
        }

        LolInstanceStateTracker.reconcile(killer);

        List<LolItemDataStore.Entry> equipped = LolItemDataStore.listOwnedBy(itemId(), killer.m_20148_().toString());
        if (equipped.isEmpty()) {
            return;
        }

        for (LolItemDataStore.Entry entry : equipped) {
            float bonus = Math.max(0.0F, LolItemDataStore.floatAt(entry, 0, 0.0F)) + KILL_ATTACK_POWER;
            LolItemDataStore.setValuesQuiet(entry.instanceId,
                    List.of(String.format(Locale.ROOT, "%.2f", bonus)));
        }
        LolItemDataStore.save();

        MinecraftServer server = killer.m_20194_();
        if (server != null) {
            LolNetwork.broadcastInstanceData(server);
        }
    }

    /**
     * HIGHEST priority makes this run before listeners at default priority on the same death
     * event.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.HUBRIS.get())) {
            return;
        }

        LolInstanceStateTracker.reconcile(player);

        List<LolItemDataStore.Entry> equipped = LolItemDataStore.listOwnedBy(itemId(), player.m_20148_().toString());
        boolean changed = false;
        for (LolItemDataStore.Entry entry : equipped) {
            float bonus = Math.max(0.0F, LolItemDataStore.floatAt(entry, 0, 0.0F));
            // Instances already at zero are skipped, so a death with nothing to lose triggers no
            // save or broadcast.
            if (bonus <= 0.0F) continue;
            // Loss is the larger of 80% and 4.5, and the result never goes below 0: a value of 10
            // loses 8 and keeps 2.00, while 3 loses 4.5 and drops to 0.00.
            float loss = Math.max(bonus * DEATH_LOSS_RATIO, MIN_DEATH_LOSS);
            float remaining = Math.max(0.0F, bonus - loss);
            LolItemDataStore.setValuesQuiet(entry.instanceId,
                    List.of(String.format(Locale.ROOT, "%.2f", remaining)));
            changed = true;
        }
        if (changed) {
            LolItemDataStore.save();
            MinecraftServer server = player.m_20194_();
            if (server != null) {
                LolNetwork.broadcastInstanceData(server);
            }
        }
    }
}
